/*
 * Stand-in for Samsung's SDK exception (not served by any registry here): the SDK can't run, for the
 * reason its type tells (Sgp gives 0 for a device of another maker, 1 for Group Play missing or too
 * old).
 */
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {
    private final int mType;

    public SsdkUnsupportedException(String message, int type) {
        super(message);
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
