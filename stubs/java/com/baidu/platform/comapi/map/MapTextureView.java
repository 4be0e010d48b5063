// Stand-in for the Baidu Map SDK internal com.baidu.platform.comapi.map.MapTextureView: a map view without a renderer; its
// overlays are kept on its base map.
package com.baidu.platform.comapi.map;

import android.content.Context;
import android.view.TextureView;

import com.baidu.mapsdkplatform.comapi.map.a.a;
import com.baidu.mapsdkplatform.comapi.map.d;

public class MapTextureView extends TextureView {
    private final d baseMap = new d();

    public MapTextureView(Context context) {
        super(context);
    }

    public d getBaseMap() {
        return baseMap;
    }

    public void addOverlay(a overlay) {
        baseMap.addOverlay(overlay);
    }

    public void removeOverlay(a overlay) {
        baseMap.removeOverlay(overlay);
    }
}
