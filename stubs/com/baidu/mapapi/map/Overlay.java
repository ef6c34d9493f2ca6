/*
 * Stand-in for the Baidu map SDK's Overlay: something drawn on the map.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {
    protected int zIndex;
    private Bundle extraInfo;
    private boolean onTop;

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    /** Draws this overlay above the others. */
    public void setToTop() {
        onTop = true;
    }

    public boolean isOnTop() {
        return onTop;
    }
}
