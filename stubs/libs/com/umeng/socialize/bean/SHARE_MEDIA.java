/* Stand-in for the UMeng share SDK (com.umeng.socialize), written from the app's calls: the platforms it lists. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, SINA
}
