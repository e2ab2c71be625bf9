/*
 * Stand-in for the scanner library com.yzq.zxinglibrary, written from the app's calls. There is no camera to scan
 * with: the screen finishes at once with RESULT_CANCELED, as a scan the user backs out of (no "codedContent").
 */
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
