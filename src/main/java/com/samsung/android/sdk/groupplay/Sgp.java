package com.samsung.android.sdk.groupplay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.samsung.android.sdk.SsdkInterface;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.SsdkVendorCheck;

/**
 * Entry point of the Group Play SDK.
 * An application which uses the SgpGroupPlay API must call initialize() method to initialize the instance of the class.
 * An initialize() method must be called after the instance of the Sgp class is created.
 */
public class Sgp implements SsdkInterface {

    /**
     * Current API level number of the SGP SDK
     */
    static final int SDK_VERSION_CODE = 11000;
    /**
     * Samsung Group Play SDK interface version name
     */
    static final String SDK_VERSION_NAME = "1.1.000";
    static Context mContext = null;
    private final String TAG = Sgp.class.getName();
    private final int SUPPORTED_MIN_GP_VERSION_CODE = 2001001;
    private final String SUPPORTED_MIN_GP_VERSION_NAME = "2.1";
    private final String GROUP_PLAY_PACKAGE_NAME = "com.samsung.groupcast";

    /**
     * Constructor
     */
    public Sgp() {
        super();
        Log.d(TAG, "[Sgp]");
    }

    /**
     * Initializes the Sgp class.
     * The context must not be an Activity context; use the application context.
     *
     * @param context The context to use.
     * @throws SsdkUnsupportedException This exception is thrown when the API is not supported.
     */
    public void initialize(Context context) throws SsdkUnsupportedException {
        Log.d(TAG, "[initialize]");

        // The state lives in SgpGroupPlay and is static, so any second initialize() returns here
        // and keeps the first context. After SgpGroupPlay.stop() resets it to NOT_INITIALIZED,
        // initialize() can run again.
        if (SgpGroupPlay.state != SgpGroupPlay.SDKState.NOT_INITIALIZED) {
            Log.d(TAG, "Sgp is already initialized.");
            return;
        }

        // The vendor check runs before the argument checks, so on a non-Samsung device even a null
        // context gives SsdkUnsupportedException with code 0, not IllegalArgumentException.
        if (!SsdkVendorCheck.isSamsungDevice()) {
            Log.e(TAG, "[initialize] this devices is not Samsung device.");
            throw new SsdkUnsupportedException("this devices is not Samsung device.", 0);
        }

        if (context == null) {
            Log.e(TAG, "[initialize] illegal argument : null");
            throw new IllegalArgumentException("Illegal argument : null");
        }
        else if(context instanceof Activity) {
            Log.e(TAG, "[initialize] illegal argument : Activity Context");
            throw new IllegalArgumentException("Illegal argument : Activity Context");
        }

        PackageInfo pi = null;
        boolean isGpInstalled = false;
        try {
            pi = context.getPackageManager().getPackageInfo(GROUP_PLAY_PACKAGE_NAME, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        isGpInstalled = (pi != null);

        if (isGpInstalled == false) {
            Log.e(TAG, "[initialize] Group Play is not installed");
            throw new SsdkUnsupportedException("Group play is not installed.", 1);
        }
        else {
            // Only the numeric versionCode is compared. SUPPORTED_MIN_GP_VERSION_NAME appears only
            // in the message.
            if (pi.versionCode < SUPPORTED_MIN_GP_VERSION_CODE) {
                String errorMsg = "The current version of Group Play is " + pi.versionName + ". The version must be " + SUPPORTED_MIN_GP_VERSION_NAME + " or above.";
                Log.e(TAG, "[initialize] " + errorMsg);
                throw new SsdkUnsupportedException(errorMsg, 1);
            }
        }
        // The context and state are set only after every check passes, so a failed initialize()
        // leaves NOT_INITIALIZED and can be retried.
        mContext = context;
        SgpGroupPlay.state = SgpGroupPlay.SDKState.INITIALIZED;
    }

    /**
     * Feature checks are not supported.
     *
     * @param type The type of feature. It is not supported.
     * @return always false.
     */
    public boolean isFeatureEnabled(int type) {
        // Every type gives false.
        Log.e(TAG, "[isFeatureEnabled] this method is not supported.");
        return false;
    }

    /**
     * Gets the level of the SDK APIs current version.
     *
     * @return The level of the SDK APIs current version, which is an integer value.
     */
    public int getVersionCode() {
        Log.d(TAG, "[getVersionCode] " + SDK_VERSION_CODE);
        return SDK_VERSION_CODE;
    }

    /**
     * Gets the names of the SDK APIs current version.
     *
     * @return The names of the SDK APIs current version, which is a string value.
     */
    public String getVersionName() {
        Log.d(TAG, "[getVersionName] " + SDK_VERSION_NAME);

        return SDK_VERSION_NAME;
    }

}
