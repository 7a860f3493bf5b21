/*
 * Simple helpers that look up localized strings from this app's resources through the given
 * context.
 */
package m6world;

import android.content.Context;

import m6world.fun.numbers.R;

public class Values {
    /**
     * Resolves any string resource id, where the other methods each return one fixed string.
     */
    public static String getStringRes(Context ctx, int res) {
        return ctx.getString(res);
    }

    public static String fantastic(Context ctx) {
        return ctx.getString(R.string.fantastic);
    }

    public static String excellent(Context ctx) {
        return ctx.getString(R.string.excellent);
    }

    public static String touch(Context ctx) {
        return ctx.getString(R.string.touch);
    }

    public static String move(Context ctx) {
        return ctx.getString(R.string.move);
    }

}
