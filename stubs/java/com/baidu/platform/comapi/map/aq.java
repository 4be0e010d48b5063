// Stand-in for the Baidu Map SDK internal com.baidu.platform.comapi.map.aq: a line item's style (kind, colour, width).
package com.baidu.platform.comapi.map;

public class aq {
    int kind;
    int color;
    int width;

    public aq d(int kind) {
        this.kind = kind;
        return this;
    }

    public aq a(int color) {
        this.color = color;
        return this;
    }

    public aq b(int width) {
        this.width = width;
        return this;
    }
}
