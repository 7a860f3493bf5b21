/*
 * Stand-in for Group Play's state service (the Group Play app can't be had here): the binder that a
 * bound caller gets, answering hasSession from the session it holds.
 */
package com.samsung.groupcast.service;

public class GroupPlayState extends IGroupPlayState.Stub {
    private volatile boolean mHasSession;

    public void setSession(boolean hasSession) {
        mHasSession = hasSession;
    }

    @Override
    public boolean hasSession() {
        return mHasSession;
    }
}
