/*
 * Stand-in for Samsung's SDK vendor check (not served by any registry here): reads the device's
 * maker.
 */
package com.samsung.android.sdk;

import android.os.Build;

public class SsdkVendorCheck {
    public static boolean isSamsungDevice() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
