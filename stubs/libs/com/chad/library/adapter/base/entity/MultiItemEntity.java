/*
 * Stand-in for the list-adapter library com.chad.library.adapter.base (2.x API), written from
 * the app's calls: an item that tells a BaseMultiItemQuickAdapter which layout it takes.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
