package com.quataro.app.miaozhi.mvp;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Creates the @RequiresPresenter presenter and attaches this fragment to it in onCreate, which runs
 * before onCreateView / onViewCreated, and detaches it in onDestroy.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment {
    private P presenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = BasePresenter.create(getClass());
        if (presenter != null) {
            presenter.takeView(this);
        }
    }

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.dropView();
        }
    }
}
