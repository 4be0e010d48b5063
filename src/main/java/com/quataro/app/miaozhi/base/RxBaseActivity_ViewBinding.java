package com.quataro.app.miaozhi.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quataro.app.miaozhi.R;

public class RxBaseActivity_ViewBinding implements Unbinder {
    private RxBaseActivity target;

    public RxBaseActivity_ViewBinding(RxBaseActivity target) {
        // Uses the window's decor view as the lookup root.
        this(target, target.getWindow().getDecorView());
    }

    public RxBaseActivity_ViewBinding(RxBaseActivity target, View source) {
        this.target = target;

        // Optional lookups: a missing id leaves the field null instead of throwing.
        target.mRlTabView = Utils.findOptionalViewAsType(source,
                R.id.rl_head, "field 'mRlTabView'", RelativeLayout.class);
        target.navBarBack = Utils.findOptionalViewAsType(source,
                R.id.nv_back_img, "field 'navBarBack'", ImageView.class);
        target.mTvBarTitle = Utils.findOptionalViewAsType(source,
                R.id.tv_bar_title, "field 'mTvBarTitle'", TextView.class);
        target.mTvBarRight = Utils.findOptionalViewAsType(source,
                R.id.tv_bar_right, "field 'mTvBarRight'", TextView.class);
    }

    @Override
    public void unbind() {
        RxBaseActivity target = this.target;
        // A second unbind throws. target is cleared first so that this check catches a repeat
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlTabView = null;
        target.navBarBack = null;
        target.mTvBarTitle = null;
        target.mTvBarRight = null;

    }
}
