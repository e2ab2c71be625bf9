/*
 * Stand-in for the UMeng share SDK (com.umeng.socialize), written from the app's calls. No platform app is ever
 * started by the stand-in share, so there is no platform result to hand on.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
