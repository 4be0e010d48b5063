package com.quataro.app.miaozhi.view.login;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.base.RxBaseActivity_ViewBinding;

/**
 * Binds FindPwdAct's get-code and submit views to its single onClick handler, which has to tell
 * them apart by the clicked view's id.
 */
public final class FindPwdAct_ViewBinding extends RxBaseActivity_ViewBinding {
  private FindPwdAct target;

  private View btnGetCodeFindPwdView;

  private View submitButtonView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * when this runs.
   */
  public FindPwdAct_ViewBinding(FindPwdAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public FindPwdAct_ViewBinding(final FindPwdAct target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnGetCodeFindPwd, "method 'onClick'");
    btnGetCodeFindPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The submit view is looked up by a numeric literal rather than an R.id constant, and
    // construction throws if this layout lacks that id.
    view = Utils.findRequiredView(source, 2131296397, "method 'onClick'");
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnGetCodeFindPwdView.setOnClickListener(null);
    btnGetCodeFindPwdView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;

    super.unbind();
  }
}
