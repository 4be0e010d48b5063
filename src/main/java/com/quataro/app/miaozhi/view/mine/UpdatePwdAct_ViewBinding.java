package com.quataro.app.miaozhi.view.mine;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.base.RxBaseActivity_ViewBinding;

/**
 * Binds the find-password and confirm buttons to UpdatePwdAct.onClick. Both ids must be in the
 * layout or construction throws.
 */
public final class UpdatePwdAct_ViewBinding extends RxBaseActivity_ViewBinding {
  private UpdatePwdAct target;

  private View btnFindPwdView;

  private View btnSureView;

  public UpdatePwdAct_ViewBinding(UpdatePwdAct target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The base binding is set up first, using the same source view.
   */
  public UpdatePwdAct_ViewBinding(final UpdatePwdAct target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_find_pwd, "method 'onClick'");
    btnFindPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onClick'");
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Removes both listeners, then calls the base unbind. A repeat call throws.
   */
  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnFindPwdView.setOnClickListener(null);
    btnFindPwdView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;

    super.unbind();
  }
}
