// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), only the 2.x/3.x kernel is served: the 1.x
// name of the refresh layout interface, handing on to the served kernel's one.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
