// Stand-in for RxLifecycle 1.x components (com.trello:rxlifecycle-components), whose served build
// extends the old support library: the fragment component on androidx, for mvp.BaseFragment.
package com.trello.rxlifecycle.components.support;

import androidx.fragment.app.Fragment;

public class RxFragment extends Fragment {
}
