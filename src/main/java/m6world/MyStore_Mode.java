/*
 * Holds app-wide settings, the current mode and the audio flag, in the fixed file STORE, and gives
 * the per-mode file name that MyStore uses, such as "2_STORE_08" for mode 2.
 */
package m6world;

import android.content.Context;
import android.content.SharedPreferences;

public class MyStore_Mode {
public static final String STORE = "STORE_08";
public static final String MODE = "MODE";
public static final String MODE_DEFAULT = "MODE_DEFAULT";
public static final String MODE_TODDLER = "MODE_TODDLER";
public static final String MODE_KIDS = "MODE_KIDS";

private static SharedPreferences getStore(Context ctx) {
	return ctx.getSharedPreferences(STORE, Context.MODE_PRIVATE);
}

public static String getMyStoreName(Context ctx) {
	int mode = getMode(ctx);
	return mode + "_" + STORE;
}

static void setString(Context ctx, String key, String value) {
	SharedPreferences.Editor edit = getStore(ctx).edit();
	edit.putString(key, value);
	edit.commit();
}

static String getString(Context ctx, String key) {
	return getStore(ctx).getString(key, "0");
}

static String getString(Context ctx, String key, String default_value) {
	return getStore(ctx).getString(key, default_value);
}

static void setInt(Context ctx, String key, int value) {
	SharedPreferences.Editor edit = getStore(ctx).edit();
	edit.putInt(key, value);
	edit.commit();
}

public static int getMode(Context ctx) {
	return getStore(ctx).getInt(MODE, 0);
}

public static void setMode(Context ctx, int mode) {
	setInt(ctx, MODE, mode);
}

public final static String CONTINENT = "CONTINENT";
/**
 * Cached copy of the audio setting, refreshed on every getAudio call and every toggle.
 */
public static boolean isAudio = true;

// Toggles the stored audio setting
public static void setAudio(Context ctx) {
	// Stored as 1 for on and 0 for off.
	int value = getAudio(ctx) ? 0 : 1;
	setInt(ctx, "AUDIO", value);
	isAudio = value == 1;
}
/**
 * A missing entry counts as on.
 */
public static boolean getAudio(Context ctx) {
	
	isAudio = getStore(ctx).getInt("AUDIO", 1) == 1;
	return isAudio;
}
}
