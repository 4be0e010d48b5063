package com.quataro.app.miaozhi.view.publish;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.base.RxBaseActivity_ViewBinding;

/**
 * Binds four views to one onClick handler on the activity; the handler must tell them apart by
 * view id.
 */
public final class PublishTravelAct_ViewBinding extends RxBaseActivity_ViewBinding {
    private PublishTravelAct target;

    private View clickView1;
    private View clickView2;
    private View clickView3;
    private View clickView4;

    public PublishTravelAct_ViewBinding(PublishTravelAct target) {
        // Uses the decor view as the search root, so the layout must already be attached.
        this(target, target.getWindow().getDecorView());
    }

    public PublishTravelAct_ViewBinding(final PublishTravelAct target, View source) {
        super(target, source);

        this.target = target;

        // This literal id must exist in the layout; findRequiredView throws on a missing view.
        View clickView = Utils.findRequiredView(source, 2131297252, "method 'onClick'");
        clickView1 = clickView;
        // Debounced, so rapid repeat taps call onClick once.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        clickView = Utils.findRequiredView(source, R.id.tv_case, "method 'onClick'");
        clickView2 = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        clickView = Utils.findRequiredView(source, R.id.btn_save, "method 'onClick'");
        clickView3 = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        clickView = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        clickView4 = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
    }

    @Override
    public void unbind() {
        // A repeated unbind throws, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Detaching each listener drops the captured target before the base bindings are released.
        clickView1.setOnClickListener(null);
        clickView1 = null;
        clickView2.setOnClickListener(null);
        clickView2 = null;
        clickView3.setOnClickListener(null);
        clickView3 = null;
        clickView4.setOnClickListener(null);
        clickView4 = null;

        super.unbind();
    }
}
