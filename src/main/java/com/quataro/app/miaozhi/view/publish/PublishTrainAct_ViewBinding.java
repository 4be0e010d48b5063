package com.quataro.app.miaozhi.view.publish;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.base.RxBaseActivity_ViewBinding;

/**
 * Binds five views to the activity's shared onClick handler, keeping each one so that unbind can
 * clear it.
 */
public final class PublishTrainAct_ViewBinding extends RxBaseActivity_ViewBinding {
    private PublishTrainAct target;

    private View clickView1;
    private View clickView2;
    private View clickView3;
    private View clickView4;
    private View clickView5;

    public PublishTrainAct_ViewBinding(PublishTrainAct target) {
        // Looks ids up in the whole window, so setContentView must have run first.
        this(target, target.getWindow().getDecorView());
    }

    public PublishTrainAct_ViewBinding(final PublishTrainAct target, View source) {
        super(target, source);

        this.target = target;

        // The id is given as a literal number, not an R.id field, so it must match the compiled
        // resources, or findRequiredView throws.
        View clickView = Utils.findRequiredView(source, 2131297252, "method 'onClick'");
        clickView1 = clickView;
        // Taps repeated before the main thread re-enables clicks are ignored, so onClick runs once
        // per burst.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        clickView = Utils.findRequiredView(source, R.id.tv_plan, "method 'onClick'");
        clickView2 = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        clickView = Utils.findRequiredView(source, 2131297371, "method 'onClick'");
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
        // Fails on a second unbind, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing listeners releases the references to target held by the anonymous classes.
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

        super.unbind();
    }
}
