// Stand-in for Pager2Banner (com.to.aboomy.pager2banner), not served: what a Banner tells its indicator.
package com.to.aboomy.pager2banner;

import android.view.View;

public interface Indicator {
    View getView();

    void initIndicatorCount(int pagerCount);

    void onPageSelected(int position);
}
