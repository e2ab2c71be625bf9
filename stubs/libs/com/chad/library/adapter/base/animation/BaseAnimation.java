/*
 * Stand-in for the list-adapter library com.chad.library.adapter.base (2.x API), written from
 * the app's calls: the animators that BaseQuickAdapter.openLoadAnimation plays on each row as it
 * first appears.
 */
package com.chad.library.adapter.base.animation;

import android.animation.Animator;
import android.view.View;

public interface BaseAnimation {
    Animator[] getAnimators(View view);
}
