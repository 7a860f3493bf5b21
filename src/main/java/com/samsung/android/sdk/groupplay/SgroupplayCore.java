/*
 * Keeps one process-wide connection to the state service of the GP_PACKAGE_NAME app and uses it to
 * report whether a session exists and what role this device plays. getInstance builds the
 * singleton from a non-Activity context and binds at once. onServiceConnected stores the
 * IGroupPlayState proxy in mState and tells the SgpGroupPlay listener, and until that callback
 * runs the session queries throw or report unknown. On disconnect the proxy is dropped and a
 * rebind is started; terminate unbinds, and setGpSdkNull clears the singleton. The class also
 * opens that app's activity with extras that describe the caller, and sends it join, leave and
 * closing notices.
 */
package com.samsung.android.sdk.groupplay;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.util.Log;

import com.samsung.groupcast.service.IGroupPlayState;

import java.util.List;

/**
 * Acts as its own ServiceConnection, so bind, unbind and both callbacks all refer to this same
 * object.
 */
class SgroupplayCore implements ServiceConnection {

    private static final String TAG = SgroupplayCore.class.getName();

    /**
     * Extra keys that addExtraIntent writes on every launch intent it prepares.
     */
    private static final String KEY_IS_START_FROM_GPSDK = "APPLICATION_INTERFACE_IS_START_FROM_GPSDK";
    static final String KEY_TYPE = "APPLICATION_INTERFACE_TYPE";
    /**
     * Values for the KEY_TYPE extra; runGroupPlay sends TYPE_DEFAULT.
     */
    static final int TYPE_DEFAULT = 0;
    static final int TYPE_CREATE = 1;
    static final int TYPE_JOIN = 2;

    static final String KEY_NEXT_ACTION = "APPLICATION_INTERFACE_NEXT_ACTION";
    static final String KEY_SDK_VERSION_CODE = "SGP_VERSION_CODE";
    static final String KEY_SDK_VERSION_NAME = "SGP_VERSION_NAME";

    static final String GP_PACKAGE_NAME = "com.samsung.groupcast";
    static final String GP_STATE_SERVICE = "com.samsung.groupcast.service.GroupPlayState";

    private final String ACTION_APP_CLOSING_NOTI = "com.samsung.groupcast.action.APP_CLOSE_NOTIFICATION_TO_GP";

    private SgpGroupPlay mSgpGroupPlay;

    /**
     * Binder proxy for the remote state service. It is null before the first connection and after
     * a disconnect or terminate, and hasSession and getGroupPlayStatus check it first.
     */
    private IGroupPlayState mState;

    final static String INTENT_GP_FOR_EXTERNAL = "com.samsung.groupcast.action.SEND_GPSDK";

    /**
     * Shared singleton, guarded by GPSDK_LOCK and cleared by setGpSdkNull.
     */
    private static SgroupplayCore mGPSDK;
    private final Context mContext;

    static final Object GPSDK_LOCK = new Object();

    /**
     * A device whose Wi-Fi address equals this value is counted as the session host by
     * getGroupPlayStatus.
     */
    static final String WIFI_AP_HOST_IP = "192.168.43.1";
    static final String GAME_ACTION_GAMER_LEFT = "GROUPPLAY GAMER LEFT";
    static final String GAME_ACTION_GAMER_JOINED = "GROUPPLAY GAMER JOINED";
    static final String GAME_ACTION_EXTRA_GAME_NAME = "GAME NAME";

    private SgroupplayCore(Context context, SgpGroupPlay listener) {
        Log.d(TAG, "[SgroupplayCore]");
        mContext = context;
        mSgpGroupPlay = listener;
    }

    static void setGpSdkNull() {
        Log.d(TAG, "[setGpSdkNull]");
        synchronized (GPSDK_LOCK) {
            mGPSDK = null;
        }
    }

    /**
     * Returns null when no instance exists yet and the context is an Activity, so callers must
     * pass an application context on the first call. Later calls return the existing instance and
     * ignore the new context and listener.
     */
    static synchronized SgroupplayCore getInstance(Context context, SgpGroupPlay listener) {
        Log.d(TAG, "[getInstance]");
        SgroupplayCore gpsdk = null;
        synchronized (GPSDK_LOCK) {
            if (mGPSDK == null) {
                if (context instanceof Activity) {
                    Log.e(TAG, "[getInstance] : Context is not Application Context");
                } else {
                    mGPSDK = new SgroupplayCore(context, listener);
                    // Binding starts here but is asynchronous, so mState stays null until
                    // onServiceConnected runs.
                    mGPSDK.init();
                    gpsdk = mGPSDK;
                }
            } else {
                gpsdk = mGPSDK;
            }
        }
        return gpsdk;
    }

    static synchronized SgroupplayCore getInstance(Context context) {
        return getInstance(context, null);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.d(TAG, "[onServiceConnected]");
        // The listener is told only after mState is set, so it can query the session straight
        // away.
        mState = IGroupPlayState.Stub.asInterface(service);
        if (mSgpGroupPlay != null) {
            mSgpGroupPlay.onServiceConnected();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.d(TAG, "[onServiceDisconnected]");
        mState = null;
        synchronized (GPSDK_LOCK) {
            // Starts a new bind, since init binds whenever mState is null, which was set just
            // above.
            mGPSDK.init();
        }
        if (mSgpGroupPlay != null) {
            mSgpGroupPlay.onServiceDisconnected();
        }
    }

    private boolean isGroupPlayRunning() {
        Log.d(TAG, "[isGroupPlayRunning]");
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Walks every running task and matches on the package of its base activity, so it finds
        // the app even when another of the app's activities is on top.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(Integer.MAX_VALUE);
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.baseActivity.getPackageName().equals(GP_PACKAGE_NAME)) {
                Log.d(TAG, "[isGroupPlayRunning]" + " Found GroupPlay task - id : " + info.id + ", TopActivity : " + info.topActivity);
                Log.d(TAG, "[isGroupPlayRunning] running");
                return true;
            }
        }
        Log.d(TAG, "[isGroupPlayRunning] not running");
        return false;
    }

    /**
     * Returns the result of bindService, or true when a proxy is already held.
     */
    private boolean init() {
        Log.d(TAG, "[init]");
        if (mState == null) {
            return bind();
        }
        return true;
    }

    /**
     * Unbinds but leaves the singleton in place; setGpSdkNull must be called for getInstance to
     * build a fresh one.
     */
    void terminate() {
        Log.d(TAG, "[terminate]");
        if (mContext != null) {
            unbind();
            mState = null;
        }

    }

    private boolean bind() {
        Log.d(TAG, "[bind]");
        Intent intent = new Intent(GP_STATE_SERVICE);
        // Service intents must be explicit, so Group Play's package is named.
        intent.setPackage(GP_PACKAGE_NAME);
        return mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    private void unbind() {
        Log.d(TAG, "[unbind]");
        mContext.unbindService(this);
    }

    /**
     * Throws instead of returning false, both when the service is not yet connected and when the
     * remote call fails, so callers can tell 'no session' apart from 'unknown'.
     */
    boolean hasSession() {
        Log.d(TAG, "[hasSession]");
        if (mState == null) {
            Log.e(TAG, "[hasSession] initialization is not completed");
            throw new RuntimeException("mState is null..");
        }
        try {
            boolean bHasSession = mState.hasSession();
            if (bHasSession) {
                Log.d(TAG, "[hasSession] has session");
            } else {
                Log.d(TAG, "[hasSession] has not session");
            }
            return bHasSession;
        } catch (Exception e) {
            Log.e(TAG, "[hasSession] " + e.getMessage());
            throw new RuntimeException("Group Play's session information is unknown.");
        }
    }

    // Returns 0 when unknown, 1 without a session, 2 for the host, 3 for a client
    int getGroupPlayStatus() {
        Log.d(TAG, "[getGroupPlayStatus]");
        int gamerRole = 0;
        if (mState == null) {
            Log.e(TAG, "[getGroupPlayStatus] initialization is not completed");
            return gamerRole;
        }
        try {
            // A failure in this remote call leaves the role at 0.
            if (mState.hasSession()) {
                String wifiIp = getWifiIP();
                if (wifiIp == null) {
                    Log.e(TAG, "[getGroupPlayStatus] has session. But can't discriminate host or client");
                    return gamerRole;
                }
                if (wifiIp.equals(WIFI_AP_HOST_IP)) {
                    Log.d(TAG, "[getGroupPlayStatus] host");
                    gamerRole = 2;
                } else {
                    Log.d(TAG, "[getGroupPlayStatus] client");
                    gamerRole = 3;
                }
            } else {
                gamerRole = 1;
            }
        } catch (Exception e) {
            Log.e(TAG, "[getGroupPlayStatus] " + e.getMessage());
        }
        return gamerRole;
    }

    private String getWifiIP() {
        Log.d(TAG, "[getWifiIP]");
        WifiManager wifimanager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        int myIPint = wifimanager.getConnectionInfo().getIpAddress();
        // An address of 0 means no Wi-Fi connection info, and it is reported as the host address.
        if (myIPint == 0) {
            return WIFI_AP_HOST_IP;
        }
        return intToIP(myIPint);
    }

    private String intToIP(int i) {
        return new StringBuilder().append(i & 0xff).append(".").append(i >> 8 & 0xff).append(".").append(i >> 16 & 0xff).append(".").append(
                i >> 24 & 0xff).toString();
    }

    boolean runGroupPlay() {
        Log.d(TAG, "[runGroupPlay]");
        try {
            Intent intent = new Intent(SgroupplayCore.INTENT_GP_FOR_EXTERNAL);
            // Passes the caller's own package name as the next action.
            addExtraIntent(intent, SgroupplayCore.TYPE_DEFAULT, mContext.getPackageName());
            mContext.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "[runGroupPlay] " + e.getMessage());
            return false;
        }
    }

    static void addExtraIntent(Intent intent, int iType, String strNextAction) {
        Log.d(TAG, "[addExtraIntent]" + " - Type : " + iType + ", NextAction : " + strNextAction);
        intent.putExtra(SgroupplayCore.KEY_IS_START_FROM_GPSDK, true);
        intent.putExtra(SgroupplayCore.KEY_TYPE, iType);
        intent.putExtra(SgroupplayCore.KEY_NEXT_ACTION, strNextAction);
        intent.putExtra(SgroupplayCore.KEY_SDK_VERSION_CODE, Sgp.SDK_VERSION_CODE);
        intent.putExtra(SgroupplayCore.KEY_SDK_VERSION_NAME, Sgp.SDK_VERSION_NAME);
        // Needed because the context may be the application context, and starting an activity from
        // outside an Activity requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    boolean setParticipantInfo(boolean isJoined) {
        Log.d(TAG, "[setParticipantInfo]");
        if (mContext == null) {
            Log.e(TAG, "[setParticipantInfo] Context is null");
            return false;
        }

        // hasSession is reached only when the app's task is running, and it can throw if the
        // service is not connected; that exception is not caught here.
        if (!isGroupPlayRunning() || !hasSession()) {
            return false;
        }

        boolean result = false;
        try {
            String broadcastName = isJoined ? GAME_ACTION_GAMER_JOINED : GAME_ACTION_GAMER_LEFT;
            Intent intent = new Intent(broadcastName);
            // Restricting the broadcast to the app's package keeps other apps from receiving the
            // join or leave notice.
            intent.setPackage(GP_PACKAGE_NAME);
            intent.putExtra(GAME_ACTION_EXTRA_GAME_NAME, mContext.getApplicationInfo().packageName);
            mContext.sendBroadcast(intent);
            result = true;
        } catch (Exception e) {
            Log.e(TAG, "[setParticipantInfo] error : " + e.getMessage());
            result = false;
        }
        return result;
    }

    boolean notifyTermination() throws IllegalStateException {
        Log.d(TAG, "[notifyTermination]");

        boolean result = false;
        try {
            Intent intent = new Intent(ACTION_APP_CLOSING_NOTI);
            // Uses Sgp.mContext rather than this instance's context, and any failure, including a
            // missing activity, is turned into a false result.
            intent.putExtra(SgroupplayCore.GAME_ACTION_EXTRA_GAME_NAME, Sgp.mContext.getApplicationInfo().packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Sgp.mContext.startActivity(intent);
            result = true;
        } catch (Exception e) {
            Log.e(TAG, "[notifyTermination] error : " + e.getMessage());
            result = false;
        }
        return result;
    }
}
