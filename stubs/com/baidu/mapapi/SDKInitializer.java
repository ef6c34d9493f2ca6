/*
 * Stand-in for the Baidu map SDK's initializer: the map SDK is a renderer that isn't here, so
 * initializing it only records that it was done.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static boolean initialized;

    /**
     * Unlike the real SDK, nothing loads and the context is ignored.
     */
    public static void initialize(Context context) {
        initialized = true;
    }
}
