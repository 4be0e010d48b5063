// Stand-in for XPopup 2.x (com.lxj.xpopup), not served: the confirm callback of asConfirm.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
