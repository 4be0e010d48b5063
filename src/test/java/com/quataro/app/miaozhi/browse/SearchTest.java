/*
 * Drives the search screen opened from home, using listings published beforehand across two home
 * tabs. It runs two searches in a row, then checks three things: only the last keyword's results
 * show, and both keywords are kept as history in SpUtils under "SEARCH_HISTORY". A history tag
 * re-runs its search, and the delete icon empties the stored history. It ends by switching to
 * another tab before searching, so the results must come from the page that was just created.
 */
package com.quataro.app.miaozhi.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.StartTest;
import com.quataro.app.miaozhi.util.SpUtils;
import com.quataro.app.miaozhi.view.HomeAct;
import com.quataro.app.miaozhi.view.search.SearchAct;

import org.junit.Test;

/** J21: searching the home tabs' listings, with the kept history. */
public class SearchTest extends Browse {

    @Test
    public void aKeywordSearchesTheTabShownAndHistoryIsKeptTappedAndCleared() {
        loginAs(POSTER, PW);
        publishRecruit("仓库管理员");
        publishRecruit("销售代表");
        // This listing goes in through the generic publish call with a different formType and
        // category. It belongs to the "寻人寻物" tab and not to the recruiting one, so only a search
        // on that tab can find it.
        publish("formType", "findThings", "categoryId", "4", "title", "丢失钱包一个", "description", BLOCKS);
        HomeAct home = StartTest.startAndAgree();
        click(home, R.id.ly_search);
        SearchAct search = next(home, SearchAct.class);
        settle();
        // The recruit listing exists, yet the list is still empty before any search has been run.
        assertFalse(shown(search).contains("仓库管理员")); // nothing loads before a search
        EditText box = search.findViewById(R.id.et_content);
        // Two searches run back to back. The second keyword must replace the first one's results,
        // and both keywords go into history.
        for (String key : new String[]{"销售", "仓库"}) {
            box.setText(key);
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        waitShown(search, "仓库管理员");
        // The earlier keyword's match is gone, which shows the list holds only the last search's
        // results.
        assertFalse(shown(search).contains("销售代表"));
        // History is stored as a JSON array in the order the keywords were searched, oldest first.
        assertEquals("[\"销售\",\"仓库\"]", SpUtils.getString(search, "SEARCH_HISTORY"));

        box.getOnFocusChangeListener().onFocusChange(box, true); // tapping the field, which holds text: history replaces the list
        assertEquals(View.VISIBLE, search.findViewById(R.id.rl_history).getVisibility());
        // Tapping a history tag puts its keyword back in the box and searches with it again.
        withText(search.findViewById(R.id.tagFlowLayout), "销售").performClick();
        waitShown(search, "销售代表");
        assertEquals("销售", box.getText().toString());

        box.getOnFocusChangeListener().onFocusChange(box, true);
        click(search, R.id.iv_delete);
        // Clearing leaves the stored history as an empty string, and no tags are left in the flow
        // layout.
        assertEquals("", SpUtils.getString(search, "SEARCH_HISTORY"));
        assertTrue(texts(search.findViewById(R.id.tagFlowLayout)).isEmpty());

        withText(search.findViewById(R.id.mTabLayout), "寻人寻物").performClick(); // a jump: pages are created out of order
        box.setText("钱包");
        // The search must go to the newly shown tab's page, because only that page can list the
        // wallet post.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitShown(search, "丢失钱包一个");
    }
}
