/*
 * Stand-in for Samsung's SDK base interface (not served by any registry here), written from the
 * Group Play SDK's Sgp, which implements it.
 */
package com.samsung.android.sdk;

import android.content.Context;

public interface SsdkInterface {
    void initialize(Context context) throws SsdkUnsupportedException;

    int getVersionCode();

    String getVersionName();

    boolean isFeatureEnabled(int type);
}
