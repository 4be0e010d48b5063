package com.quataro.app.miaozhi.view.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quataro.app.miaozhi.R;

/**
 * Binds nine views, from the settings button to logout, to MineFragment.onClick. There is no
 * window-based constructor, so the caller must pass the fragment's root view.
 */
public final class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  private View btnSetView;

  private View userNameView;

  private View lyMyPublishView;

  private View lyLocalSaveView;

  private View lyMyCollectionView;

  private View lyMyDynamicView;

  private View lyFeedbackView;

  private View lyAboutUsView;

  private View btnLoginOutView;

  /**
   * Lookups run in field order, and the first missing id throws, leaving later views unbound. All
   * nine ids must be present in the layout.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_set, "method 'onClick'");
    btnSetView = view;
    // Because the debounce is shared across debounced views, tapping two rows in quick succession
    // runs only the first click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The user name text is clickable too and goes through the same handler as the rows.
    view = Utils.findRequiredView(source, R.id.userName, "method 'onClick'");
    userNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_my_publish, "method 'onClick'");
    lyMyPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_local_save, "method 'onClick'");
    lyLocalSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_my_collection, "method 'onClick'");
    lyMyCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_my_dynamic, "method 'onClick'");
    lyMyDynamicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_feedback, "method 'onClick'");
    lyFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_about_us, "method 'onClick'");
    lyAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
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
   * Must run when the fragment's view goes away. It removes all nine listeners so the views stop
   * holding the fragment, and a second call throws.
   */
  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnSetView.setOnClickListener(null);
    btnSetView = null;
    userNameView.setOnClickListener(null);
    userNameView = null;
    lyMyPublishView.setOnClickListener(null);
    lyMyPublishView = null;
    lyLocalSaveView.setOnClickListener(null);
    lyLocalSaveView = null;
    lyMyCollectionView.setOnClickListener(null);
    lyMyCollectionView = null;
    lyMyDynamicView.setOnClickListener(null);
    lyMyDynamicView = null;
    lyFeedbackView.setOnClickListener(null);
    lyFeedbackView = null;
    lyAboutUsView.setOnClickListener(null);
    lyAboutUsView = null;
    btnLoginOutView.setOnClickListener(null);
    btnLoginOutView = null;
  }
}
