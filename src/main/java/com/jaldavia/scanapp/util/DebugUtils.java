package com.jaldavia.scanapp.util;

/**
 * Callers rely on this returning, so their fallback values are applied.
 */
public final class DebugUtils {

    private DebugUtils() { }

    // does nothing in this build; the exception is ignored
    public static void throwIfDebug(RuntimeException e) {
    }
}
