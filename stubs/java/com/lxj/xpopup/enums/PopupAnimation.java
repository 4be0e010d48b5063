// Stand-in for XPopup 2.x (com.lxj.xpopup), not served: the animation choice the code sets.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    NoAnimation
}
