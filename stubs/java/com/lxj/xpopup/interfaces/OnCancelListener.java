// Stand-in for XPopup 2.x (com.lxj.xpopup), not served: the cancel callback of asConfirm.
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
