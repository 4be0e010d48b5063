package com.quataro.app.miaozhi.view.publish;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.base.RxBaseActivity_ViewBinding;

/**
 * Routes five views to the activity's single onClick handler and keeps each view so that unbind
 * can detach its listener.
 */
public final class PublishServiceTypeAct_ViewBinding extends RxBaseActivity_ViewBinding {
    private PublishServiceTypeAct target;

    private View clickView1;
    private View clickView2;
    private View clickView3;
    private View clickView4;
    private View clickView5;

    public PublishServiceTypeAct_ViewBinding(PublishServiceTypeAct target) {
        // Ids are looked up in the window's decor view, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    public PublishServiceTypeAct_ViewBinding(final PublishServiceTypeAct target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredView throws if this id is absent, so every id bound here must exist in the
        // inflated layout.
        View clickView = Utils.findRequiredView(source, R.id.tv_date, "method 'onClick'");
        clickView1 = clickView;
        // The debouncing listener drops further taps until the main thread re-enables clicks, so a
        // quick double tap reaches onClick once.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        clickView = Utils.findRequiredView(source, R.id.tv_service_type, "method 'onClick'");
        clickView2 = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        clickView = Utils.findRequiredView(source, R.id.tv_publish_way, "method 'onClick'");
        clickView3 = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        clickView = Utils.findRequiredView(source, R.id.btn_save, "method 'onClick'");
        clickView4 = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        clickView = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        clickView5 = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
    }

    @Override
    public void unbind() {
        // Because target is cleared first, a second unbind call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Clearing the listeners drops the anonymous classes that capture target.
        clickView1.setOnClickListener(null);
        clickView1 = null;
        clickView2.setOnClickListener(null);
        clickView2 = null;
        clickView3.setOnClickListener(null);
        clickView3 = null;
        clickView4.setOnClickListener(null);
        clickView4 = null;
        clickView5.setOnClickListener(null);
        clickView5 = null;

        // The base class bindings are released last.
        super.unbind();
    }
}
