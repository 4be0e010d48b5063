// Stand-in for EaseUI's com.hyphenate.easeui.ui.EaseContactListFragment. The app uses only its item-click listener
// type (the list itself is the EaseContactList widget).
package com.hyphenate.easeui.ui;

import com.hyphenate.easeui.domain.EaseUser;

public class EaseContactListFragment {
    private EaseContactListFragment() {
    }

    public interface EaseContactListItemClickListener {
        void onListItemClicked(EaseUser user);
    }
}
