package com.quataro.app.miaozhi.view.mine;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.base.RxBaseActivity_ViewBinding;

/**
 * Binds five views (area, sex, auth, avatar image and nickname rows) to UserInfoAct.onClick. The
 * handler must branch on the clicked view's id.
 */
public final class UserInfoAct_ViewBinding extends RxBaseActivity_ViewBinding {
  private UserInfoAct target;

  private View lyChooseAreaView;

  private View lySexView;

  private View lyAuthView;

  private View userImgView;

  private View lyNicknameView;

  public UserInfoAct_ViewBinding(UserInfoAct target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in order after the base binding, and the first missing id throws, leaving the
   * remaining views without listeners.
   */
  public UserInfoAct_ViewBinding(final UserInfoAct target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lyChooseArea, "method 'onClick'");
    lyChooseAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_sex, "method 'onClick'");
    lySexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_auth, "method 'onClick'");
    lyAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The avatar image itself is clickable, not a row around it.
    view = Utils.findRequiredView(source, R.id.userImg, "method 'onClick'");
    userImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_nickname, "method 'onClick'");
    lyNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * All five listeners are removed so the views stop holding the activity. Then the base binding
   * is released, and a second call throws.
   */
  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    lyChooseAreaView.setOnClickListener(null);
    lyChooseAreaView = null;
    lySexView.setOnClickListener(null);
    lySexView = null;
    lyAuthView.setOnClickListener(null);
    lyAuthView = null;
    userImgView.setOnClickListener(null);
    userImgView = null;
    lyNicknameView.setOnClickListener(null);
    lyNicknameView = null;

    super.unbind();
  }
}
