/*
 * Stand-in for the banner library com.youth.banner 1.4, written from the app's calls: the image loader a banner
 * is given (setImageLoader), which shows one page's image.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
