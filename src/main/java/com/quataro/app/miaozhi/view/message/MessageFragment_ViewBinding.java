package com.quataro.app.miaozhi.view.message;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quataro.app.miaozhi.R;

/**
 * Implements Unbinder directly with no base binding. A fragment has no window of its own, so the
 * caller must pass the fragment's inflated root as source.
 */
public final class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  private View tvSystemNotifitionView;

  private View tvKefuNotifitionView;

  private View tvEavlueateNotifitionView;

  /**
   * The three notification rows share one handler, and the first missing id throws and leaves the
   * rest unbound.
   */
  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_system_notifition, "method 'onClick'");
    tvSystemNotifitionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_kefu_notifition, "method 'onClick'");
    tvKefuNotifitionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_eavlueate_notifition, "method 'onClick'");
    tvEavlueateNotifitionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Call this when the fragment's view is destroyed. A second call throws because target is
   * already null, and there is no parent binding to release.
   */
  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvSystemNotifitionView.setOnClickListener(null);
    tvSystemNotifitionView = null;
    tvKefuNotifitionView.setOnClickListener(null);
    tvKefuNotifitionView = null;
    tvEavlueateNotifitionView.setOnClickListener(null);
    tvEavlueateNotifitionView = null;
  }
}
