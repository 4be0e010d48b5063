package com.quataro.app.miaozhi.view.publish;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.base.RxBaseActivity_ViewBinding;

/**
 * Five clickable views all share the activity's onClick; the stored views exist only so that
 * unbind can detach their listeners.
 */
public final class PublishWeedServiceAct_ViewBinding extends RxBaseActivity_ViewBinding {
    private PublishWeedServiceAct target;

    private View clickView1;
    private View clickView2;
    private View clickView3;
    private View clickView4;
    private View clickView5;

    public PublishWeedServiceAct_ViewBinding(PublishWeedServiceAct target) {
        // Searches the window's decor view, so this must run after the content view is set.
        this(target, target.getWindow().getDecorView());
    }

    public PublishWeedServiceAct_ViewBinding(final PublishWeedServiceAct target, View source) {
        super(target, source);

        this.target = target;

        // These two ids are literal numbers and must match the compiled resources;
        // findRequiredView throws if either is not found.
        View clickView = Utils.findRequiredView(source, 2131297345, "method 'onClick'");
        clickView1 = clickView;
        // Extra taps before the main thread re-enables clicks are discarded.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        clickView = Utils.findRequiredView(source, 2131297332, "method 'onClick'");
        clickView2 = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        clickView = Utils.findRequiredView(source, R.id.tv_set_range, "method 'onClick'");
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
        // A second unbind throws, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Nulling the listeners frees the anonymous classes that hold target.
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

        // The base bindings are cleared after this class's own.
        super.unbind();
    }
}
