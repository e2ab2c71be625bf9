/*
 * Stand-in for the push service's client API (JPush), written from the app's calls: the push SDK
 * is not served here. It only records the alias the app sets; nothing leaves the machine.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static String alias;

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    /** The alias last set, or null. */
    public static String getAlias() {
        return alias;
    }
}
