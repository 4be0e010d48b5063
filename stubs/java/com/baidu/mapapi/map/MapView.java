// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapView: a plain area where the map would be drawn (nothing is
// rendered here), holding the BaiduMap state.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#E9E5DC"));
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Nothing renders, so there is no drawing to resume. */
    public void onResume() {
    }

    /** Nothing renders, so there is no drawing to pause. */
    public void onPause() {
    }

    /** The map is released: later camera moves are ignored and no more status changes are reported. */
    public void onDestroy() {
        map.destroy();
    }
}
