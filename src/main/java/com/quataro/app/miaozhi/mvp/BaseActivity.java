package com.quataro.app.miaozhi.mvp;

import android.os.Bundle;

import com.quataro.app.miaozhi.util.ActivityUtil;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * Creates the @RequiresPresenter presenter and attaches this activity to it in onCreate, before
 * the subclass continues (RxBaseActivity runs initViews after super.onCreate). The activity stays
 * attached until onDestroy and is kept in ActivityUtil's stack meanwhile.
 */
public abstract class BaseActivity<P extends BasePresenter> extends RxAppCompatActivity {
    private P presenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.getInstance().addActivity(this);
        presenter = BasePresenter.create(getClass());
        if (presenter != null) {
            presenter.takeView(this);
        }
    }

    public P getPresenter() {
        return presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.dropView();
        }
        ActivityUtil.getInstance().removeActivity(this);
    }
}
