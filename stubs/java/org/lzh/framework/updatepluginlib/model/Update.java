// Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib), not served: an available update,
// as an UpdateStrategy is asked about it (the code only passes it along).
package org.lzh.framework.updatepluginlib.model;

public class Update {
}
