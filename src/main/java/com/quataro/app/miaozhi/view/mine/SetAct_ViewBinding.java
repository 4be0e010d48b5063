package com.quataro.app.miaozhi.view.mine;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.base.RxBaseActivity_ViewBinding;

/**
 * Binds the account-safety, clear-cache and market rows and the logout button to SetAct.onClick.
 * R.id.lyAccountSafe is the same id that AccountSafeAct's binding looks up.
 */
public final class SetAct_ViewBinding extends RxBaseActivity_ViewBinding {
  private SetAct target;

  private View lyAccountSafeView;

  private View lyClearCacheView;

  private View lyMarketView;

  private View btnLoginOutView;

  public SetAct_ViewBinding(SetAct target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The base binding runs first against the same source view, and then every one of these four
   * lookups must succeed.
   */
  public SetAct_ViewBinding(final SetAct target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lyAccountSafe, "method 'onClick'");
    lyAccountSafeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lyClearCache, "method 'onClick'");
    lyClearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lyMarket, "method 'onClick'");
    lyMarketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Logout is reached through the same handler as the rows, so onClick must branch on the id.
    view = Utils.findRequiredView(source, R.id.btn_login_out, "method 'onClick'");
    btnLoginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clearing target first makes a second unbind throw. Each listener is dropped before the base
   * binding is released.
   */
  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    lyAccountSafeView.setOnClickListener(null);
    lyAccountSafeView = null;
    lyClearCacheView.setOnClickListener(null);
    lyClearCacheView = null;
    lyMarketView.setOnClickListener(null);
    lyMarketView = null;
    btnLoginOutView.setOnClickListener(null);
    btnLoginOutView = null;

    super.unbind();
  }
}
