// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.EMConnectionListener.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    /** error: 206 logged in on another device, 207 account removed, 305 account forbidden. */
    void onDisconnected(int error);
}
