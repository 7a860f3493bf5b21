package com.samsung.android.sdk.groupplay;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

/**
 * The SgpGroupPlay API provides a way to interact with Group Play.
 * This API starts a Group Play service and manages it.
 * It also provides related functions, such as, whether session was established, running Group Play activity, and so on.
 */
public class SgpGroupPlay {
    /**
     * Indicates that the Group Play is in unknown state.
     */
    public final static int STATUS_UNKNOWN = 0;
    /**
     * Indicates that there is no Group Play session.
     */
    public final static int STATUS_NO_SESSION = 1;
    /**
     * Indicates that the Group Play is forming session. You are a host.
     */
    public final static int STATUS_HAS_SESSION_AS_HOST = 2;
    /**
     * Indicates that you have participated in a session already formed but not its host.
     */
    public final static int STATUS_HAS_SESSION_AS_CLIENT = 3;
    /**
     * This is shared by all instances and by Sgp. NOT_INITIALIZED goes to INITIALIZED
     * (Sgp.initialize), then STARTED (start), then CONNECTED or DISCONNECTED (service callbacks);
     * stop() goes back to NOT_INITIALIZED.
     */
    static SDKState state = SDKState.NOT_INITIALIZED;
    private final String TAG = SgpGroupPlay.class.getName();
    private final String SGP_NOT_INIT_ERROR_MSG = "Sgp is not initialized. call initialize() method.";
    private final String SGPGROUPPLAY_NOT_START_ERROR_MSG = "SgpGroupPlay is not started. call start() method.";
    private final String SGPGROUPPLAY_NOT_CONNECTED_ERROR_MSG = "Group Play service is not connected yet.";
    private final String SGPGROUPPLAY_DISCONNECT_ERROR_MSG = "Group Play service is disconnected.";
    private final String SGPGROUPPLAY_STOPPED_ERROR_MSG = "SgpGroupPlay is stopped.";
    private final String ACTION_GROUP_PLAY_SESSION_CLOSED = "com.samsung.groupcast.action.GROUP_PLAY_SESSION_CLOSED";
    /**
     * This handles only the session-closed action and does nothing when no listener was given.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "[onReceive]");

            String action = intent.getAction();

            if (ACTION_GROUP_PLAY_SESSION_CLOSED.equals(action)) {
                if (mConnectionStatusListener != null) {
                    String packageName = "";
                    boolean isRunningApp = false;
                    // notify only while one of this application's tasks is running
                    ActivityManager activityManager = (ActivityManager) Sgp.mContext.getSystemService(Context.ACTIVITY_SERVICE);
                    // If none of the returned tasks has this package as its base activity, the
                    // closed event is dropped without a callback.
                    List<ActivityManager.RunningTaskInfo> recentTasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
                    Iterator<ActivityManager.RunningTaskInfo> iterator = recentTasks.iterator();
                    while (iterator.hasNext()) {
                        ActivityManager.RunningTaskInfo task = iterator.next();
                        packageName = task.baseActivity.getPackageName();
                        if (packageName.equals(Sgp.mContext.getPackageName())) {
                            isRunningApp = true;
                            break;
                        }
                    }
                    if (isRunningApp) {
                        mConnectionStatusListener.onSessionClosed();
                    }
                }
            }
        }
    };
    private SgpConnectionStatusListener mConnectionStatusListener;

    /**
     * Constructor
     *
     * @param listener SgpConnectionStatusListener The callback that will run.
     * @see #start()
     * @see #stop()
     */
    public SgpGroupPlay(SgpConnectionStatusListener listener) {
        super();
        Log.d(TAG, "[SgpGroupPlay]");
        mConnectionStatusListener = listener;
    }

    /**
     * This throws only for NOT_INITIALIZED; every later state passes.
     */
    private void checkSgpInitialized(String methodName) throws IllegalStateException {
        if (state == SgpGroupPlay.SDKState.NOT_INITIALIZED) {
            Log.e(TAG, "[" + methodName + "] " + SGP_NOT_INIT_ERROR_MSG);
            throw new IllegalStateException(SGP_NOT_INIT_ERROR_MSG);

        }
    }

    /**
     * Nothing is checked while CONNECTED. Otherwise INITIALIZED gives IllegalStateException ("not
     * started"), and STARTED (not yet connected) or DISCONNECTED give
     * ServiceDisconnectedException. It is unchecked, so callers may omit handling it.
     */
    private void checkSgpGroupPlayInitialized(String methodName) throws IllegalStateException, ServiceDisconnectedException {
        if (isReady() == false) {
            checkSgpInitialized(methodName);
            if (state == SgpGroupPlay.SDKState.INITIALIZED) {
                Log.e(TAG, "[" + methodName + "] " + SGPGROUPPLAY_NOT_START_ERROR_MSG);
                throw new IllegalStateException(SGPGROUPPLAY_NOT_START_ERROR_MSG);
            }
            else if (state == SgpGroupPlay.SDKState.STARTED) {
                Log.e(TAG, "[" + methodName + "] " + SGPGROUPPLAY_NOT_CONNECTED_ERROR_MSG);
                throw new ServiceDisconnectedException();
            }
            else if (state == SgpGroupPlay.SDKState.DISCONNECTED) {
                Log.e(TAG, "[" + methodName + "] " + SGPGROUPPLAY_DISCONNECT_ERROR_MSG);
                throw new ServiceDisconnectedException();
            }
        }
    }

    /**
     * Constructor
     *
     * @see #start()
     * @see #stop()
     */
    public SgpGroupPlay() {
        // With no listener, onServiceConnected registers no receiver and calls nothing back, so
        // onSessionClosed never fires.
        this(null);
    }

    /*
     * *********************************************************
     * Method - public
     * *********************************************************
     */

    /**
     * Starts the Group Play service.
     * The following methods can be used after calling start() method.</br></br>
     * <li>hasSession()</li>
     * <li>getGroupPlayStatus()</li>
     * <li>setParticipantInfo()</li>
     * <li>stop()</li>
     * <li>pause()</li>
     * <li>resume()</li>
     */
    public void start() throws IllegalStateException {
        Log.d(TAG, "[start]");

        checkSgpInitialized("start");

        // Any state past INITIALIZED, including CONNECTED or DISCONNECTED, makes start() a no-op.
        if (state != SgpGroupPlay.SDKState.INITIALIZED) {
            Log.d(TAG, "SgpGroupPlay is already started.");
            return;
        }

        // Until onServiceConnected moves state to CONNECTED, calls guarded by
        // checkSgpGroupPlayInitialized throw ServiceDisconnectedException.
        state = SgpGroupPlay.SDKState.STARTED;

        SgroupplayCore.getInstance(Sgp.mContext, this);
    }

    /**
     * Checks whether the Group Play is forming session or found someone's session.
     *
     * @return true if the Group Play is forming session or joined someone's session.
     * If there is no session, return false.
     * @see #start()
     */
    public boolean hasSession() throws IllegalStateException, ServiceDisconnectedException {
        Log.d(TAG, "[hasSession]");

        boolean bHasSession = false;

        checkSgpGroupPlayInitialized("hasSession");

        try {
            // A null core gives false ("no session") instead of an exception. Runtime errors are
            // logged and rethrown.
            if (SgroupplayCore.getInstance(Sgp.mContext) != null) {
                bHasSession = SgroupplayCore.getInstance(Sgp.mContext).hasSession();
            }
            else {
                Log.e(TAG, "[hasSession] SgroupplayCore.getInstance(Sgp.mContext) is null. hasSession() call fail.");
            }
            return bHasSession;
        }
        catch (RuntimeException e) {
            Log.e(TAG, "[hasSession] Group Play's session information is unknown.");
            throw e;
        }
    }

    /**
     * Returns a status about session formation.
     * The possible return values are four.<br/><br/>
     * <li>STATUS_NO_SESSION</li>
     * <li>STATUS_HAS_SESSION_AS_HOST</li>
     * <li>STATUS_HAS_SESSION_AS_CLIENT</li>
     * <li>STATUS_UNKNOWN</li>
     *
     * @return One of the following integer constants. Default value is STATUS_UNKNOWN.</br></br>
     * STATUS_NO_SESSION - cannot found someone's session or forming new session.</br>
     * STATUS_HAS_SESSION_AS_HOST - Has formed a new session.</br>
     * STATUS_HAS_SESSION_AS_CLIENT - Has joined someone's session.</br>
     * STATUS_UNKNOWN - unknown status.
     * @see #start()
     */
    public int getGroupPlayStatus() throws IllegalStateException, ServiceDisconnectedException {
        Log.d(TAG, "[getGroupPlayStatus]");

        // This stays STATUS_UNKNOWN when the core instance is null.
        int groupPlayStatus = STATUS_UNKNOWN;

        checkSgpGroupPlayInitialized("getGroupPlayStatus");

        if (SgroupplayCore.getInstance(Sgp.mContext) != null) {
            groupPlayStatus = SgroupplayCore.getInstance(Sgp.mContext).getGroupPlayStatus();
        }
        else {
            Log.e(TAG, "[getGroupPlayStatus] SgroupplayCore.getInstance(Sgp.mContext) is null. getGroupPlayStatus() call fail.");
        }

        return groupPlayStatus;
    }

    /**
     * Runs Group Play application.
     * You can start application using following procedures.</br></br>
     * <li>runGroupPlay()</li>
     * <li>setParticipantInfo()</li>
     * <li>Run your application</li>
     *
     * @return true if Group Play can be started, otherwise false.
     * @see #start()
     * @see #hasSession()
     * @see #setParticipantInfo(boolean)
     */
    public boolean runGroupPlay() throws IllegalStateException {
        Log.d(TAG, "[runGroupPlay]");

        boolean ret = false;

        // Only initialize() is needed, not start(). Any exception from launching, such as no
        // activity handling the action, gives false.
        checkSgpInitialized("runGroupPlay");

        try {
            Intent intent = new Intent(SgroupplayCore.INTENT_GP_FOR_EXTERNAL);
            SgroupplayCore.addExtraIntent(intent, SgroupplayCore.TYPE_DEFAULT, Sgp.mContext.getPackageName());
            Sgp.mContext.startActivity(intent);
            ret = true;
        }
        catch (Exception e) {
            Log.e(TAG, "[runGroupPlay] " + e.getMessage());
        }

        return ret;
    }

    /**
     * Passes participant(client) information to Group Play.
     * Call this method if you have found someone's session.
     * The session information should be pass to Group Play using
     * this method.
     *
     * @param bJoined If true, pass information as joined, otherwise pass information as left.
     * @return true if setParticipantInfo() is successful, otherwise false.
     */
    public boolean setParticipantInfo(boolean bJoined) throws IllegalStateException {
        Log.d(TAG, "[setParticipantInfo]");

        // Like runGroupPlay(), this needs only initialize(). Every failure is caught and reported
        // as false.
        checkSgpInitialized("setParticipantInfo");

        try {
            String order;
            if (bJoined == true) {
                order = SgroupplayCore.GAME_ACTION_GAMER_JOINED;
            }
            else {
                order = SgroupplayCore.GAME_ACTION_GAMER_LEFT;
            }

            Intent intent = new Intent(order);
            // The broadcast reaches only the Group Play package. Its action alone carries joined
            // versus left.
            intent.setPackage(SgroupplayCore.GP_PACKAGE_NAME);

            // This package sends the fixed name "GROUPCAMCODER". Every other app sends its own
            // package name.
            if (Sgp.mContext.getApplicationInfo().packageName.equals("com.sec.android.app.ma.recorder")) {
                intent.putExtra(SgroupplayCore.GAME_ACTION_EXTRA_GAME_NAME, "GROUPCAMCODER");
            }
            else {
                intent.putExtra(SgroupplayCore.GAME_ACTION_EXTRA_GAME_NAME, Sgp.mContext.getApplicationInfo().packageName);
            }

            Sgp.mContext.sendBroadcast(intent);
            return true;
        }
        catch (Exception e) {
            Log.e(TAG, "[setParticipantInfo] error : " + e.getMessage());
            return false;
        }
    }

    void onServiceConnected() {
        Log.d(TAG, "[onServiceConnected]");
        // CONNECTED must be set before hasSession() below, or its state check would throw.
        state = SDKState.CONNECTED;
        if (mConnectionStatusListener != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_GROUP_PLAY_SESSION_CLOSED);
            Sgp.mContext.registerReceiver(receiver, intentFilter);
            if (hasSession()) {
                setParticipantInfo(true);
            }
            // The listener is told only after the receiver is registered and any join is
            // announced.
            mConnectionStatusListener.onConnected(this);
        }
    }

    void onServiceDisconnected() {
        Log.d(TAG, "[onServiceDisconnected]");
        // Later guarded calls, stop() aside, now throw ServiceDisconnectedException until state
        // changes again. The receiver is left registered.
        state = SDKState.DISCONNECTED;
        if (mConnectionStatusListener != null) {
            mConnectionStatusListener.onDisconnected();
        }
    }

    /**
     * Stops the Group Play service. If applications are terminated, Group Play should always be stopped
     * using this method. Once this method has been called,
     * SgpGroupPlay instance is not valid and cannot be used anymore. So you should destroy SgpGroupPlay instance as well.
     *
     * @see #start()
     */
    public void stop() throws IllegalStateException, ServiceDisconnectedException {
        Log.d(TAG, "[stop]");

        // A disconnected service is still bound and the receiver still registered, so stop() cleans
        // them up.
        if (state != SDKState.DISCONNECTED) {
            checkSgpGroupPlayInitialized("stop");
        }

        // unregisterReceiver throws IllegalArgumentException when the receiver isn't registered
        // (no listener, or after pause()), so the error is only printed.
        try {
            Sgp.mContext.unregisterReceiver(receiver);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // "Left" has to be sent while Sgp.mContext is still set, because setParticipantInfo uses
        // it.
        if (isReady() && hasSession()) {
            setParticipantInfo(false);
        }

        // before nullifying mContext
        if (SgroupplayCore.getInstance(Sgp.mContext) != null) {
            SgroupplayCore.getInstance(Sgp.mContext).notifyTermination();
        }
        else {
            Log.e(TAG, "SgroupplayCore.getInstance(Sgp.mContext) is null. notifyTermination() call fail.");
        }
        SgroupplayCore.getInstance(Sgp.mContext).terminate();

        // After this reset this instance rejects all guarded calls, and Sgp.initialize() can run
        // again.
        state = SDKState.NOT_INITIALIZED;

        Sgp.mContext = null;

        SgroupplayCore.getInstance(Sgp.mContext);
        SgroupplayCore.setGpSdkNull();
    }

    /**
     * Resumes the SgpGroupPlay service with its original state.
     * This method should be called before SgpGroupPlay active operations.
     *
     * @see #start()
     * @see #pause()
     */
    public void resume() throws IllegalStateException, ServiceDisconnectedException, SessionClosedException {
        Log.d(TAG, "[resume]");

        checkSgpGroupPlayInitialized("resume");

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_GROUP_PLAY_SESSION_CLOSED);
        // This registers even when no listener was given; the receiver then ignores the event.
        Sgp.mContext.registerReceiver(receiver, intentFilter);

        // "Joined" is announced only while a session exists. Otherwise the caller gets
        // SessionClosedException with the receiver already registered.
        if (hasSession() == false) {
            throw new SessionClosedException("Group Play's session was closed..");
        }

        setParticipantInfo(true);
    }

    /**
     * Pauses the SgpGroupPlay service.
     * The service is still valid, but resume() method should be called in order to use the service.
     *
     * @see #start()
     * @see #resume()
     */
    public void pause() throws IllegalStateException, ServiceDisconnectedException {
        Log.d(TAG, "[pause]");

        // pause() leaves state CONNECTED. Only the receiver and the participant announcement
        // change.
        checkSgpGroupPlayInitialized("pause");

        try {
            Sgp.mContext.unregisterReceiver(receiver);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        if (hasSession()) {
            setParticipantInfo(false);
        }
    }

    /**
     * Whether the Group Play service is connected.
     *
     * @return true if the service is connected, otherwise false.
     */
    public boolean isReady() {
        // This is true only in CONNECTED. STARTED and DISCONNECTED both count as not ready.
        return state == SDKState.CONNECTED;
    }

    /**
     * States
     */
    enum SDKState {
        NOT_INITIALIZED,
        INITIALIZED,
        STARTED,
        CONNECTED,
        DISCONNECTED
    }

    /**
     * SgpConnectionStatusListener shall inform where the SgpGroupPlay connection is established or not.
     */
    public interface SgpConnectionStatusListener {
        /**
         * Invoked when the connection to the Group Play service is established.
         *
         * @see SgpGroupPlay#start()
         */
        public void onConnected(SgpGroupPlay sgpGroupPlay);

        /**
         * Invoked when the connection to the Group Play service is disconnected.
         *
         * @see SgpGroupPlay#stop()
         */
        public void onDisconnected();

        /**
         * Invoked when Group Play's session is terminated.
         *
         * @see SgpGroupPlay#resume()
         */
        public void onSessionClosed();
    }

    /**
     * This exception indicates Group Play's session was terminated
     */
    public class SessionClosedException extends Exception {

        /**
         * The constructors are private, so only SgpGroupPlay creates this. As an inner class, each
         * one belongs to an SgpGroupPlay instance.
         */
        private SessionClosedException() {
            super("Group Play's session was closed..");
        }

        private SessionClosedException(String s) {
            super(s);
        }
    }

    /**
     * This exception indicates that SgpGroupPlay is not ready.
     */
    public class ServiceDisconnectedException extends RuntimeException {

        /**
         * Only SgpGroupPlay creates this. Being a RuntimeException, it can leave methods that
         * don't declare it.
         */
        private ServiceDisconnectedException() {
            super("Core was not ready. maybe null");
        }

        private ServiceDisconnectedException(String s) {
            super(s);
        }
    }
}
