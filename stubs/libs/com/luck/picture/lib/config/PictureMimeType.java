/* Stand-in for the picker library com.luck.picture.lib 2.x, written from the app's calls: the kinds of media to open. */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
