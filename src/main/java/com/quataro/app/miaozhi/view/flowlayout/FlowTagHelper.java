/*
 * Turns string arrays into tag views for a TagFlowLayout and reads or sets which tags are
 * selected. The two addTagData overloads install an anonymous TagAdapter whose getView inflates
 * either a plain round button or a layout with a delete icon that reports back through
 * TagDeleteListener. The refresh methods split a comma-separated string, match each piece against
 * the text of every child's tv_tag view, and hand the matching positions to the adapter as the
 * selection. The private focus helper moves focus to a root view on touch or Enter, so the input
 * box loses its cursor.
 */
package com.quataro.app.miaozhi.view.flowlayout;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.util.LogUtil;
import com.quataro.app.miaozhi.widget.roundwidget.QMUIRoundButton;

import java.util.HashSet;

public class FlowTagHelper {
    public interface TagDeleteListener{
        void deleteTag(String tagText, RelativeLayout mtagView);
    }
    /**
     * Each adapter position inflates a fresh round button holding that position's text; a null
     * context yields a null view.
     */
    public static void addTagData(Activity context, TagFlowLayout tag, String[] tagTexts){
        tag.setAdapter(new TagAdapter<String>(tagTexts) {
            @Override
            public QMUIRoundButton getView(FlowLayout parent, int position, String tagText) {
                return getTextViewWithCustomBg(context, tag, tagText);
            }
        });
    }
    /**
     * The listener may be null, in which case tapping the delete icon only logs.
     */
    public static void addTagData(Activity context, TagFlowLayout tag, String[] tagTexts, TagDeleteListener listener){
        tag.setAdapter(new TagAdapter<String>(tagTexts) {
            @Override
            public RelativeLayout getView(FlowLayout parent, int position, String tagText) {
                return getTextViewWithCustomBg(context, tag, tagText,listener);
            }
        });
    }
    /**
     * @Description 生成带有删除button及自定义背景的textview
     */
    private static RelativeLayout getTextViewWithCustomBg(Activity context, TagFlowLayout tag, final String tagText, TagDeleteListener listener) {
        final RelativeLayout tagView;
        if (context != null) {
            // Inflating with attachToRoot false uses the flow layout only for layout parameters;
            // the layout adds the returned view itself.
            tagView = (RelativeLayout) context.getLayoutInflater().inflate(R.layout.tag_short, tag, false);
            final TextView mTextView = tagView.findViewById(R.id.tv_tag);
            ImageView delete = tagView.findViewById(R.id.delete);
            mTextView.setText(tagText);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.d("----点击---删除--------");
                    // The whole tag view is passed so the listener can tell which tag to remove,
                    // even when two tags share a text.
                    if(listener!=null)listener.deleteTag(tagText,tagView);
                }
            });
        } else {
            tagView = null;
        }
        return tagView;
    }
    /**
     * @Description 生成带有自定义背景的标签按钮
     */
    private static QMUIRoundButton getTextViewWithCustomBg(Activity context, TagFlowLayout tag, final String tagText) {
        if (context != null) {
            QMUIRoundButton tagView = (QMUIRoundButton) context.getLayoutInflater().inflate(R.layout.tag_short_search_history, tag, false);
            QMUIRoundButton mTextView =  tagView.findViewById(R.id.tv_tag);
            mTextView.setText(tagText);
            return tagView;
        }else {
            return null;
        }
    }
    /**
     * 固定标签时，根据逗号分隔的标签文字，在标签控件中寻找同名标签并选定
     * @param fixedTags 控件中包含的旧的标签，根据这些可以确定标签的数量
     * @param tags 用在根据标签选择新标签
     */
    public static void refreshFixedTagDataByTexts(TagFlowLayout fixedTags, String tags){
        // A null or empty string gives an empty array, so the current selection is left untouched;
        // a blank string such as a single space still splits to one piece, matches nothing and
        // clears the selection.
        refreshTagDataByTexts(false,fixedTags,(tags!=null&&!tags.isEmpty())? tags.split(","): new String[0]);
    }
    public static void refreshEditableTagDataByTexts(TagFlowLayout editableTags, String tags){
        // Here blank strings count as empty too, because the text is trimmed before the length
        // check.
        refreshTagDataByTexts(true,editableTags,(tags!=null&&tags.trim().length()!=0)? tags.split(","): new String[0]);
    }
    private static void refreshTagDataByTexts(boolean isAdd, TagFlowLayout tagLayout, String[] tagTexts){
        if(tagTexts==null||tagTexts.length==0){
            return;
        }
        if(tagLayout==null){
            return;
        }
        // In add mode the last child is skipped, so with 5 children only positions 0 to 3 are
        // compared.
        final int childCount = isAdd ? tagLayout.getChildCount() - 1 : tagLayout.getChildCount();
        HashSet<Integer> tagPos=new HashSet<Integer>();
        // Matching is exact and untrimmed: splitting "a, b" gives " b", which will not select a
        // tag reading "b"; a text repeated in the input adds its position only once because the
        // set drops duplicates.
        for (int i = 0; i < tagTexts.length; i++) {//遍历选择的Tag，当前工具中有的，加入获取的新标签的list,
            for (int j = 0; j < childCount; j++) {//寻找与此标签同名的子控件
                View childTag= tagLayout.getChildAt(j);
                TextView tagView=childTag.findViewById(R.id.tv_tag);
                if(tagView!=null&&tagView.getText()!=null&&tagView.getText().toString()!=null){
                    String tagText= tagView.getText().toString();
                    if(tagTexts[i].equals(tagText)){
                        tagPos.add(j);
                    }
                }
            }
        }
        // The set replaces the previous selection outright, so texts that match no child leave
        // nothing selected.
        tagLayout.getAdapter().setSelectedList(tagPos);
    }
    /**
     * 获取某个位置被选定的tag
     */
    public static String getSelectedTagText(TagFlowLayout tagView, int position){
        // Returns null when nothing is selected, before any index is read.
        if(null == tagView.getSelectedList() || 0 == tagView.getSelectedList().size()){
            return null;
        }
        // position indexes the selection set's iteration order, not the layout order, and must be
        // below the set's size or the array access throws.
        View view = tagView.getChildAt((Integer) tagView.getSelectedList().toArray()[position]);
        TextView textView = view.findViewById(R.id.tv_tag);
        return textView.getText().toString();
    }
    /**
     * 为标签输入框及根布局设置焦点相关的监听
     */
    private static void setUniqueEditableTagListener(Activity context,TagFlowLayout editableTags,EditText tagAdd,View myFocuables,String[] tagTexts,String tagAddImage) {
        //点击根布局时把焦点移到根布局，使输入框失去光标
        myFocuables.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                myFocuables.setFocusable(true);
                myFocuables.setFocusableInTouchMode(true);
                myFocuables.requestFocus();
                // Returning false lets the touch keep flowing to the root's other handlers after
                // focus is taken.
                return false;
            }
        });
        tagAdd.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter is consumed, so the input box never receives that
                // press; other keys pass through.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //回车时把焦点移到根布局
                    myFocuables.setFocusable(true);
                    myFocuables.setFocusableInTouchMode(true);
                    myFocuables.requestFocus();
                    return true;
                }
                return false;
            }
        });
        tagAdd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            private boolean isFocused = false;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText editText = (EditText) v;
                // The flag becomes true on gaining focus and false on losing it, so it always ends
                // up equal to hasFocus.
                if (hasFocus && !isFocused){
                    isFocused = true;
                }
                if (isFocused && !hasFocus) {
                    isFocused = false;
                }
            }
        });
    }

}
