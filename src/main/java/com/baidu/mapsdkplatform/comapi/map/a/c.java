/*
 * Draws trace overlays on a map surface view or texture view and passes the map engine's trace
 * animation messages on to a TraceAnimationListener. A constructor adds one overlay object to the
 * given view and keeps that view's base map. a() then registers the inner handler for message
 * codes 65302 and 65303, and c() unregisters them, removes the overlay and marks the manager
 * released. a(TraceOptions) hands drawing to a task run through i.b(), and c(TraceOverlay)
 * converts the points to Mercator coordinates and passes a styled track item to the overlay.
 * Listener callbacks arrive through the handler, which is built on the main looper.
 */
package com.baidu.mapsdkplatform.comapi.map.a;

import android.os.Looper;
import android.os.Message;

import com.baidu.mapapi.map.track.TraceAnimationListener;
import com.baidu.mapapi.map.track.TraceOptions;
import com.baidu.mapapi.map.track.TraceOverlay;
import com.baidu.mapapi.model.CoordUtil;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.MapSurfaceView;
import com.baidu.platform.comapi.map.MapTextureView;
import com.baidu.platform.comapi.map.af;
import com.baidu.platform.comapi.map.ao;
import com.baidu.platform.comapi.map.aq;
import com.baidu.platform.comapi.util.h;
import com.baidu.platform.comapi.util.i;
import com.baidu.platform.comjni.engine.MessageProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹manager类
 */
public class c {

    /**
     * Selects which view c() removes the overlay from: 1 for the surface view, 2 for the texture
     * view.
     */
    private int hostViewType = 1;
    private MapSurfaceView g;
    private MapTextureView h;

    com.baidu.mapsdkplatform.comapi.map.d b;
    com.baidu.mapsdkplatform.comapi.map.a.a a;
    private a e = new a();
    private TraceAnimationListener d;
    private b f;
    /**
     * Volatile so that a d() call on another thread sees the flag that c() sets.
     */
    private volatile boolean released = false;

    /**
     * A null view leaves a and b null, so the methods that check a == null do nothing.
     * hostViewType stays at 1 with g null, so c() removes nothing.
     */
    public c(MapSurfaceView surfaceView) {
        if (surfaceView == null) {
            return;
        }

        a = new com.baidu.mapsdkplatform.comapi.map.a.a();
        this.g = surfaceView;
        b = surfaceView.getBaseMap();
        surfaceView.addOverlay(a);
        a.SetOverlayShow(true); // 首次添加Overlay，需要调用SetOverlayShow方法
        hostViewType = 1;
    }

    public c(MapTextureView textureView) {
        if (textureView == null) {
            return;
        }

        a = new com.baidu.mapsdkplatform.comapi.map.a.a();
        this.h = textureView;
        b = textureView.getBaseMap();
        textureView.addOverlay(a);
        a.SetOverlayShow(true); // 首次添加Overlay，需要调用SetOverlayShow方法
        hostViewType = 2;
    }

    /**
     * 注册监听
     */
    public void a() {
        // f is assigned only here, so overlays added by a(TraceOptions) before this call get a
        // null mListener.
        f = new d(this);
        MessageProxy.registerMessageHandler(65302, e);
        MessageProxy.registerMessageHandler(65303, e);
    }

    /**
     * 添加轨迹覆盖物
     * @param options 轨迹透传参数
     * @return 轨迹覆盖物
     */
    public TraceOverlay a(TraceOptions options) {
        if (options == null) {
            return null;
        }

        TraceOverlay traceOverlay = options.getOverlay();
        traceOverlay.mListener = f;
        // Drawing is handed to a task run through i.b(), so the overlay is returned at once,
        // before that task has run.
        i.b().execute(new e(this, traceOverlay));
        return traceOverlay;
    }

    /**
     * Static bridge that lets other classes reach the private a(TraceOverlay).
     */
    static boolean access$4900(c manager, TraceOverlay overlay) {
        return manager.a(overlay);
    }

    /**
     * Returns false without drawing when the overlay or a is null; otherwise it draws through
     * c(TraceOverlay) and returns true.
     */
    private boolean a(TraceOverlay overlay) {
        if (overlay == null || a == null) {
            return false;
        }

        c(overlay);
        return true;
    }

    /**
     * 清空轨迹覆盖物
     */
    public void b() {
        if (a == null) {
            return;
        }

        a.clear();
        a.a();
    }

    /**
     * Clears what a holds now and hands the overlay to a new task through i.b(), so the redraw
     * happens after this call returns.
     */
    final void b(TraceOverlay overlay) {
        if (overlay == null || a == null) {
            return;
        }
        a.clear();

        i.b().execute(new f(this, overlay));
    }

    final void c(TraceOverlay overlay) {
        if (a == null || overlay == null) {
            return ;
        }

        // The animate flag, start time, duration and type are set on a before the track item is
        // added.
        boolean showAlway = overlay.isAnimate();
        a.a(showAlway, overlay.getAnimationTime(), overlay.getAnimationDuration(),
                overlay.getAnimationType());

        af trackItem = new af(
                new ao().a(-15794282).b(14));
        // d(overlay) returns null when the overlay has no point list, so the item then gets a null
        // point list.
        trackItem.a(d(overlay));
        trackItem.a(
                new aq().d(1032).a(overlay.getColor())
                        .b(overlay.getWidth()));

        trackItem.c = overlay.isTrackMove(); // 轨迹是否需要移动
        a.a(trackItem);
    }

    private List<GeoPoint> d(TraceOverlay overlay) {
        if (overlay == null || overlay.getPoints() == null) {
            return null;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        List<GeoPoint> geoPoints = new ArrayList<>();
        // Each LatLng becomes a Mercator GeoPoint in the same order, giving one entry per input
        // point; an empty input gives an empty list.
        for (LatLng latlng : overlay.getPoints()) {
            geoPoints.add(CoordUtil.ll2mc(latlng));
            builder.include(latlng);
        }

        return geoPoints;
    }

    /**
     * 释放对象
     */
    public void c() {
        // Both handler registrations are undone before the overlay is removed, so later engine
        // messages no longer reach the listener.
        MessageProxy.unRegisterMessageHandler(65302, e);
        MessageProxy.unRegisterMessageHandler(65303, e);
        if (hostViewType == 1 && g != null) {
            g.removeOverlay(a);
        } else if (hostViewType == 2) {
            if (h != null) {
                h.removeOverlay(a);
            }
        }

        if (d != null) {
            d = null;
        }

        // Nothing here resets the flag, so d() reports true from now on.
        released = true;
    }

    public boolean d() {
        return released;
    }

    /**
     * 设置轨迹动画监听器
     * @param listener TraceAnimationListener
     */
    public void a(TraceAnimationListener listener) {
        d = listener;
    }

    /**
     * Main-looper handler for the two registered codes. Each listener call first checks that d is
     * set, so messages that arrive after c() clears it are dropped.
     */
    private class a extends h {

        a() {
            super(Looper.getMainLooper());
        }

        @Override
        public void a(Message msg) {
            if (msg.what == 65302) {
                // Only progress values from 1 to 1000 are passed on, divided by ten: arg1 550
                // reports 55, while 0 or 1001 reports nothing. arg2 equal to 1 signals the end,
                // even when arg1 is out of range.
                if (msg.arg1 > 0 && msg.arg1 <= 1000) {
                    if (c.this.d != null) {
                        c.this.d.onTraceAnimationUpdate(msg.arg1 / 10);
                    }
                }
                if (msg.arg2 == 1) {
                    if (c.this.d != null) {
                        c.this.d.onTraceAnimationFinish();
                    }
                }
            } else if (msg.what == 65303) {
                if (c.this.d != null) {
                    // The position arrives as two integers scaled by 100, with arg2 passed first.
                    // For example, arg2 1295000 and arg1 480000 give a GeoPoint built from 12950.0
                    // and 4800.0, which mc2ll turns back into a LatLng.
                    LatLng latLng = CoordUtil.mc2ll(
                            new GeoPoint(
                                    msg.arg2 / 100f,
                                    msg.arg1 / 100f
                            )
                    );
                    c.this.d.onTraceUpdatePosition(latLng);
                }
            }
        }

    }
}
