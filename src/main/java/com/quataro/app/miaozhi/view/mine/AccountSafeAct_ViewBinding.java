package com.quataro.app.miaozhi.view.mine;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.base.RxBaseActivity_ViewBinding;

/**
 * Binds three rows to AccountSafeAct.OnClick, spelled with a capital O. The calls below depend on
 * that exact name.
 */
public final class AccountSafeAct_ViewBinding extends RxBaseActivity_ViewBinding {
  private AccountSafeAct target;

  private View lyAccountSafeView;

  private View lyUpdatePwdView;

  private View lyRevokeView;

  public AccountSafeAct_ViewBinding(AccountSafeAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountSafeAct_ViewBinding(final AccountSafeAct target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The description string names OnClick and is used in the exception message if this view is
    // missing.
    view = Utils.findRequiredView(source, R.id.lyAccountSafe, "method 'OnClick'");
    lyAccountSafeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_update_pwd, "method 'OnClick'");
    lyUpdatePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_revoke, "method 'OnClick'");
    lyRevokeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  /**
   * Each row's listener is removed so the views no longer reach the activity. A repeat call
   * throws.
   */
  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    lyAccountSafeView.setOnClickListener(null);
    lyAccountSafeView = null;
    lyUpdatePwdView.setOnClickListener(null);
    lyUpdatePwdView = null;
    lyRevokeView.setOnClickListener(null);
    lyRevokeView = null;

    super.unbind();
  }
}
