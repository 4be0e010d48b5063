// Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib), not served: the answer of an update check.
package org.lzh.framework.updatepluginlib.callback;

public interface CheckCallback {
    void noUpdate();
}
