package com.quataro.app.miaozhi.view.login;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.base.RxBaseActivity_ViewBinding;

/**
 * Binds the login link and the register button to RegisterAct.onClick. Both views must exist in
 * the layout.
 */
public final class RegisterAct_ViewBinding extends RxBaseActivity_ViewBinding {
  private RegisterAct target;

  private View tvLoginView;

  private View btnRegisterView;

  public RegisterAct_ViewBinding(RegisterAct target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The base binding runs first, against the same source view, before these two lookups.
   */
  public RegisterAct_ViewBinding(final RegisterAct target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvLogin, "method 'onClick'");
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRegister, "method 'onClick'");
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * This class's own views are released before super.unbind releases those held by the base
   * activity binding.
   */
  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;

    super.unbind();
  }
}
