// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), only the 2.x/3.x kernel is served: the 1.x
// pull-to-refresh listener, a served kernel listener that receives the layout under its 1.x type.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener extends com.scwang.smart.refresh.layout.listener.OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);

    /** The 1.x SmartRefreshLayout is the layout the served kernel passes here. */
    @Override
    default void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        onRefresh((RefreshLayout) refreshLayout);
    }
}
