package com.quataro.app.miaozhi.view.mine;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.base.RxBaseActivity_ViewBinding;

/**
 * Binds the type chooser, the front and back image rows and the submit button to
 * RealNameAuthAct.onClick.
 */
public final class RealNameAuthAct_ViewBinding extends RxBaseActivity_ViewBinding {
  private RealNameAuthAct target;

  private View tvChooseTypeView;

  private View lyFrontViewView;

  private View lyBackViewView;

  private View submitButtonView;

  public RealNameAuthAct_ViewBinding(RealNameAuthAct target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The base binding runs first with the same source view. Any of the four views missing from it
   * makes construction throw.
   */
  public RealNameAuthAct_ViewBinding(final RealNameAuthAct target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvChooseType, "method 'onClick'");
    tvChooseTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_front_view, "method 'onClick'");
    lyFrontViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_back_view, "method 'onClick'");
    lyBackViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The submit view is found by the same numeric literal as in FindPwdAct's binding, not by an
    // R.id constant. This layout must define that id.
    view = Utils.findRequiredView(source, 2131296397, "method 'onClick'");
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Releases four listeners, then the base activity binding. A repeat call throws.
   */
  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvChooseTypeView.setOnClickListener(null);
    tvChooseTypeView = null;
    lyFrontViewView.setOnClickListener(null);
    lyFrontViewView = null;
    lyBackViewView.setOnClickListener(null);
    lyBackViewView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;

    super.unbind();
  }
}
