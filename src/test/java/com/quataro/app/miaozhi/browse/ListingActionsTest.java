/*
 * Tests favouriting, reporting and commenting on a second-hand market listing's detail, and that
 * the collect icon follows the server's answer. openMarketDetail publishes the listing as POSTER,
 * keeps its id and opens the detail as ME. icon reads which drawable resource the collect button
 * shows. Results are checked on screen and in StubServer's collects, reports and comments records.
 */
package com.quataro.app.miaozhi.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.StartTest;
import com.quataro.app.miaozhi.http.OperationModle;
import com.quataro.app.miaozhi.view.details.FindThingDetailAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import stubserver.StubServer;

/** J24 favourite, J25 report, J26 comments, on a listing's detail; and the collect toggle's rule. */
public class ListingActionsTest extends Browse {
    /**
     * Set by openMarketDetail and used to look up this listing's records.
     */
    private String id;

    private FindThingDetailAct openMarketDetail() {
        loginAs(POSTER, PW);
        id = publish("formType", "market", "categoryId", "50", "type", "0", "title", "二手手机出售", "price", "800", "description", BLOCKS);
        loginAs(ME, PW);
        return openDetail(StartTest.startAndAgree(), "10", id, FindThingDetailAct.class, "二手手机出售");
    }

    static int icon(FindThingDetailAct a) {
        // Robolectric's drawable shadow records the resource a drawable was created from, so the
        // icon can be compared with mipmap ids.
        return shadowOf(((ImageView) a.findViewById(R.id.btnCollection)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void favouriteThenUnfavouriteFollowsTheServer() {
        FindThingDetailAct detail = openMarketDetail();
        assertEquals(R.mipmap.ic_collection_normal, icon(detail));
        click(detail, R.id.btnCollection);
        settle();
        assertEquals("操作成功", toast());
        assertEquals(R.mipmap.ic_collection_sel, icon(detail));
        // One collect record exists after favouriting, and none after the second tap.
        assertEquals(1, StubServer.find("collects", "targetId", id).size());
        click(detail, R.id.btnCollection);
        settle();
        assertEquals(R.mipmap.ic_collection_normal, icon(detail));
        assertTrue(StubServer.find("collects", "targetId", id).isEmpty());
    }

    @Test
    public void theIconTakesTheServersNewStateNotTheScreensGuess() {
        FindThingDetailAct detail = openMarketDetail();
        // The server is told to collect from outside the detail, with isCollect "0" as the screen
        // would send while showing not collected; this puts the server ahead of the icon.
        HashMap<String, Object> other = new HashMap<>(); // collected meanwhile from another screen
        other.put("id", id);
        other.put("isCollect", "0");
        other.put("categoryId", "50");
        call(OperationModle.INSTANCE.collectInformation(other));
        click(detail, R.id.btnCollection); // the screen still shows "not collected"; the server toggles off
        settle();
        // The icon shows the server's new state, off, although the screen's own state pointed to
        // turning it on.
        assertEquals(R.mipmap.ic_collection_normal, icon(detail));
        click(detail, R.id.btnCollection);
        settle();
        assertEquals(R.mipmap.ic_collection_sel, icon(detail));
        assertEquals(1, StubServer.find("collects", "targetId", id).size());
    }

    @Test
    public void aReportNeedsAReasonThenIsSentAndTheDialogCloses() {
        FindThingDetailAct detail = openMarketDetail();
        click(detail, R.id.btnInfo);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With an empty reason a toast asks for one and the dialog stays open, so no report is
        // sent.
        dialog.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入举报原因", toast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_reason)).setText("虚假信息");
        dialog.findViewById(R.id.btn_sure).performClick();
        waitUntil(() -> !dialog.isShowing());
        assertEquals("操作成功", toast());
        assertEquals("虚假信息", stored("reports", "targetId", id, 0, "content"));
        settle(); // the detail reloads: its description shows once
        // After the reload the container holds the heading and a single description block; a
        // duplicated block would fail this check.
        assertEquals("[详情介绍, 详情描述块]", shown(detail.findViewById(R.id.ll_introduce_container)));
    }

    @Test
    public void aCommentIsPostedAndTheCommentsShow() {
        FindThingDetailAct detail = openMarketDetail();
        // The comment area is hidden while the listing has no comments.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_evalute_container).getVisibility());
        EditText box = detail.findViewById(R.id.et_evalue);
        box.setText("还能便宜吗");
        // The keyboard's send action posts the comment; no button is involved.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitUntil(() -> detail.findViewById(R.id.ll_evalute_container).getVisibility() == View.VISIBLE);
        assertEquals("评论成功", toast());
        // The box is cleared after a successful post.
        assertEquals("", box.getText().toString());
        assertTrue(shown(detail).contains("还能便宜吗"));
        assertFalse(shown(detail).contains("删除")); // listing comments have no delete request
        assertFalse(StubServer.find("comments", "targetId", id).isEmpty());
    }
}
