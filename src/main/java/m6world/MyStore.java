/*
 * Stores per-mode game data in SharedPreferences: the item count, best scores where lower is
 * better, a target value and ranked score lists. Each call takes its file name from
 * MyStore_Mode.getMyStoreName, so changing the mode changes which file every key here reads and
 * writes.
 */
package m6world;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyStore {
static final String FROM = "FROM";
static final String TO = "TO";

static final int MAX_COUNT = 12;
static final int SCORE = 0;

static SharedPreferences getStore(Context ctx) {
	return ctx.getSharedPreferences(MyStore_Mode.getMyStoreName(ctx),Context.MODE_PRIVATE);
}

static void setString(Context ctx, String key, String value) {
	SharedPreferences.Editor edit = getStore(ctx).edit();
	edit.putString(key, value);
	edit.commit();
}

static void setInt(Context ctx, String key, int value) {
	SharedPreferences.Editor edit = getStore(ctx).edit();
	edit.putInt(key, value);
	edit.commit();
}

static String getString(Context ctx, String key) {
	return getStore(ctx).getString(key, "0");
}

static String getString(Context ctx, String key, String default_value) {
	return getStore(ctx).getString(key, default_value);
}

public static void setItemCount(Context ctx, int value) {
	setInt(ctx, "ITEMCOUNT", value);
}

public static int getItemCount(Context ctx) {
	return getStore(ctx).getInt("ITEMCOUNT", 6);
}

/**
 * Key is "BESTSCORE" plus mode*100+itemCount; for example mode 1 with 6 items gives
 * "BESTSCORE106". A missing entry reads as 999.
 */
public static double getBestScore(Context ctx) {
	int itemCount = getItemCount(ctx);
	int mode = MyStore_Mode.getMode(ctx);
	mode = mode * 100 + itemCount;
	String value = getStore(ctx).getString("BESTSCORE" + mode, "999");
	return Double.parseDouble(value);
}

public static double getBestScore(Context ctx, int mode, int itemCount) {
	mode = mode * 100 + itemCount;
	String value = getStore(ctx).getString("BESTSCORE" + mode, "999");
	return Double.parseDouble(value);
}

public static boolean setBestScore(Context ctx, double value) {
	int itemCount = getItemCount(ctx);
	int mode = MyStore_Mode.getMode(ctx);
	mode = mode * 100 + itemCount;
	double old = getBestScore(ctx);
	// Stores the smaller of the new and old values, so a worse result leaves the record unchanged.
	// Returns true only for a strictly lower value, so a tie returns false.
	setString(ctx, "BESTSCORE" + mode, "" + Math.min(value, old));
	return value < old;
}

public static boolean setBestScore(Context ctx, int mode, int itemCount, double value) {
	int submode = mode * 100 + itemCount;
	double old = getBestScore(ctx, mode, itemCount);
	setString(ctx, "BESTSCORE" + submode, "" + Math.min(value, old));
	return value < old;
}

public static void setTo(Context ctx, int value) {
	setInt(ctx, TO, value);
}

public static int getTo(Context ctx) {
	return getStore(ctx).getInt(TO, 5);
}

/**
 * Adds 5 to the stored target and returns it; with nothing stored the first call gives 10.
 */
public static int nextLevel(Context ctx) {
	setTo(ctx, getTo(ctx) + 5);
	return getTo(ctx);
}

/**
 * Keeps the list sorted ascending and cut to the lowest MAX_COUNT values. List [2.0, 3.5] is
 * written as "2.0,3.5" under key "0"+to.
 */
public static void setScores(int to, Context ctx, double value) {
	List<Double> scores = getScores(to, ctx);
	scores.add(value);
	Collections.sort(scores);
	while (scores.size() > MAX_COUNT) {
		scores.remove(scores.size() - 1);
	}
	String list = "" + scores;
	String s = list.substring(1, list.length() - 1).replace(" ", "");
	setString(ctx, "0" + to, s);
}

public static List<Double> getScores(int to, Context ctx) {
	String s = getStore(ctx).getString("0" + to, "");
	List<Double> scores = new ArrayList<Double>();
	if (!s.equals("")) {
		String[] split = s.split(",");
		try {
			// A value that fails to parse stops the loop, and only the values read before it are
			// returned.
			for (String v : split) {
				scores.add(Double.parseDouble(v));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	return scores;
}
}
