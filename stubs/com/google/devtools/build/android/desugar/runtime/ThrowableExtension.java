/*
 * Stand-in for the desugar runtime's ThrowableExtension (added by Android's desugaring tool):
 * hands on to the throwable's own printStackTrace.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable t) {
        t.printStackTrace();
    }
}
