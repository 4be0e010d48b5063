/*
 * Builds its whole layout in code: a title, a TagFlowLayout of chips, and an input row whose
 * EditText takes the width left beside the add button. Tags live in mList. Every add or delete
 * edits that list, and then refreshTags redraws all chips from it through FlowTagHelper.
 * initViewData must be called before any chip can appear, because drawing needs the activity.
 */
package com.quataro.app.miaozhi.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quataro.app.miaozhi.view.flowlayout.FlowTagHelper;
import com.quataro.app.miaozhi.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Titled tag editor: the user types a tag and adds it with the button (or the keyboard's done
 * key); each tag is shown as a chip with a delete button. Blank and repeated tags are not added.
 * getList() returns the current tags in the order they were added.
 */
public class CustomAddTagView extends LinearLayout {

    /**
     * Source of truth for the chips, in insertion order. getList hands out this same list, so
     * changes made by a caller show up at the next refresh.
     */
    private final ArrayList<String> mList = new ArrayList<>();
    private final TextView mTvTitle;
    private final TagFlowLayout mTagFlowLayout;
    private final EditText mEtTag;
    private Activity mActivity;

    public CustomAddTagView(Context context) {
        this(context, null);
    }

    public CustomAddTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = dp(12);
        mTvTitle = new TextView(context);
        mTvTitle.setTextColor(0xFF333333);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTvTitle.setPadding(pad, pad, pad, dp(6));
        addView(mTvTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mTagFlowLayout = new TagFlowLayout(context);
        mTagFlowLayout.setPadding(pad, 0, pad, 0);
        addView(mTagFlowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        inputRow.setPadding(pad, dp(6), pad, pad);
        mEtTag = new EditText(context);
        mEtTag.setSingleLine(true);
        mEtTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mEtTag.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The done key adds the tag just as the button does; returning true marks the editor
        // action as consumed.
        mEtTag.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                addTag();
                return true;
            }
            return false;
        });
        // Width 0 with weight 1 lets the EditText take whatever width the button leaves.
        inputRow.addView(mEtTag, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        Button btnAdd = new Button(context);
        btnAdd.setText("添加");
        btnAdd.setOnClickListener(v -> addTag());
        inputRow.addView(btnAdd, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(inputRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Sets the title (e.g. "兴趣爱好"), with the input hint "请输入" + title; the activity builds the
     * chips.
     */
    public void initViewData(Activity activity, String title) {
        mActivity = activity;
        mTvTitle.setText(title);
        mEtTag.setHint("请输入" + title);
        refreshTags();
    }

    /**
     * The tags added so far; empty, never null.
     */
    public List<String> getList() {
        return mList;
    }

    private void addTag() {
        // The text is trimmed, so "  tea " is stored as "tea". The duplicate check is an exact,
        // case-sensitive equals match, so "Tea" and "tea" are both kept.
        String tag = mEtTag.getText().toString().trim();
        if (tag.isEmpty() || mList.contains(tag)) {
            return;
        }
        mList.add(tag);
        // The input is cleared only when a tag is accepted, so a rejected duplicate stays in the
        // field for the user to edit.
        mEtTag.setText("");
        refreshTags();
    }

    private void refreshTags() {
        // Before initViewData there is no activity. Tags added then are kept in mList and drawn
        // when initViewData runs.
        if (mActivity == null) {
            return;
        }
        FlowTagHelper.addTagData(mActivity, mTagFlowLayout, mList.toArray(new String[0]),
                new FlowTagHelper.TagDeleteListener() {
                    @Override
                    public void deleteTag(String tagText, RelativeLayout mtagView) {
                        // Removes the first entry equal to the chip's text, which is the only one
                        // because duplicates are never added, then redraws.
                        mList.remove(tagText);
                        refreshTags();
                    }
                });
        // The chip area collapses while the list is empty.
        mTagFlowLayout.setVisibility(mList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private int dp(float value) {
        return DensityUtil.dip2px(getContext(), value);
    }
}
