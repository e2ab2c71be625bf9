/* Stand-in for the picker library com.luck.picture.lib 2.x, written from the app's calls: request code and result key. */
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
}
