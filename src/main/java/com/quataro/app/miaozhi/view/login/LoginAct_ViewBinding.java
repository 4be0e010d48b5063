package com.quataro.app.miaozhi.view.login;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.base.RxBaseActivity_ViewBinding;

/**
 * Routes clicks on the register, find-password, login and WeChat-login views to LoginAct.onClick.
 * One handler serves all four, so it must branch on v.getId().
 */
public final class LoginAct_ViewBinding extends RxBaseActivity_ViewBinding {
  private LoginAct target;

  private View btnRegisterView;

  private View btnFindPwdView;

  private View btnLoginView;

  private View btnWechatLoginView;

  public LoginAct_ViewBinding(LoginAct target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredView throws if its id is absent from source, so a layout missing any of the
   * four views fails here, not on the first click.
   */
  public LoginAct_ViewBinding(final LoginAct target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnRegister, "method 'onClick'");
    btnRegisterView = view;
    // Debounced listeners drop a click that arrives while an earlier debounced click is still
    // pending, so quick double taps act once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFindPwd, "method 'onClick'");
    btnFindPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLogin, "method 'onClick'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnWechatLogin, "method 'onClick'");
    btnWechatLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Removing each listener lets the views stop holding the activity. The base binding is released
   * last.
   */
  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    btnFindPwdView.setOnClickListener(null);
    btnFindPwdView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnWechatLoginView.setOnClickListener(null);
    btnWechatLoginView = null;

    super.unbind();
  }
}
