// Stand-in for EaseUI's com.hyphenate.easeui.widget.EaseContactList: the conversation/contact list widget, views built in
// code. Each row shows avatar, nickname, last message, its time and the unread count.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the given list itself and shows it through a BaseAdapter whose getView reuses a
 * passed-back Row or builds one in code, then binds avatar, nickname, last message, time and
 * unread badge. A changed list shows nothing new until init is called again, which notifies the
 * adapter. Counts above 99 show as 99+, and a count of zero hides the badge but keeps its space.
 */
public class EaseContactList extends FrameLayout {
    private final ListView listView;
    private final Adapter adapter = new Adapter();
    private List<EaseUser> users = new ArrayList<>();

    public EaseContactList(Context context) {
        this(context, null);
    }

    public EaseContactList(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /** Shows users (the list is kept and shown as it is; calling init again after changing it refreshes the rows). */
    public void init(List<EaseUser> users) {
        this.users = users == null ? new ArrayList<>() : users;
        adapter.notifyDataSetChanged();
    }

    /** This stand-in has no initial-letter side bar to show (the app only ever hides it). */
    public void setShowSiderBar(boolean show) {
    }

    public ListView getListView() {
        return listView;
    }

    private class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : new Row(parent.getContext());
            row.bind(users.get(position));
            return row;
        }
    }

    private class Row extends LinearLayout {
        final ImageView avatar;
        final TextView name, lastMsg, time, unread;

        Row(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            setPadding(dp(12), dp(10), dp(12), dp(10));
            avatar = new ImageView(context);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GradientDrawable placeholder = new GradientDrawable();
            placeholder.setShape(GradientDrawable.OVAL);
            placeholder.setColor(Color.parseColor("#CCCCCC"));
            avatar.setBackground(placeholder);
            addView(avatar, new LayoutParams(dp(44), dp(44)));

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setPadding(dp(10), 0, dp(10), 0);
            name = new TextView(context);
            name.setTextColor(Color.parseColor("#333333"));
            name.setTextSize(16);
            name.setTypeface(Typeface.DEFAULT_BOLD);
            name.setSingleLine(true);
            lastMsg = new TextView(context);
            lastMsg.setTextColor(Color.parseColor("#999999"));
            lastMsg.setTextSize(13);
            lastMsg.setSingleLine(true);
            lastMsg.setEllipsize(TextUtils.TruncateAt.END);
            texts.addView(name);
            texts.addView(lastMsg);
            addView(texts, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

            LinearLayout right = new LinearLayout(context);
            right.setOrientation(VERTICAL);
            right.setGravity(Gravity.END);
            time = new TextView(context);
            time.setTextColor(Color.parseColor("#999999"));
            time.setTextSize(12);
            unread = new TextView(context);
            unread.setTextColor(Color.WHITE);
            unread.setTextSize(11);
            unread.setGravity(Gravity.CENTER);
            unread.setMinWidth(dp(18));
            unread.setPadding(dp(4), 0, dp(4), 0);
            GradientDrawable badge = new GradientDrawable();
            badge.setCornerRadius(dp(9));
            badge.setColor(Color.parseColor("#F04848"));
            unread.setBackground(badge);
            right.addView(time);
            right.addView(unread);
            addView(right);
        }

        void bind(EaseUser user) {
            name.setText(user.getNickname());
            lastMsg.setText(user.getLastMsg());
            time.setText(user.getLastMsgTime());
            int count = user.getUnreadMsgCount();
            unread.setText(count > 99 ? "99+" : String.valueOf(count));
            unread.setVisibility(count > 0 ? VISIBLE : INVISIBLE);
            if (TextUtils.isEmpty(user.getAvatar())) {
                avatar.setImageDrawable(null);
            } else {
                Glide.with(avatar).load(user.getAvatar()).into(avatar);
            }
        }
    }
}
