/*
 * Asks for storage read and write permission, then opens a share board limited to WeChat, WeChat
 * Moments, QQ and Sina Weibo that shares a web link with a title, description and thumbnail. share
 * is the entry point, and mShare runs only after the permission is granted. mShare builds the link
 * card once and reuses it for whichever platform the user taps. The outcome of each share is shown
 * as a toast, and errors are also logged.
 */
package com.qs.modelthird.utils

import android.Manifest
import android.app.Activity
import com.qs.modelthird.R
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.LogUtil
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.SnsPlatform
import com.umeng.socialize.utils.ShareBoardlistener

object ShareUtil {

    /**
     * 分享
     */
    fun share(activity: Activity, url: String?, content: String?, title: String?, imgUrl: String?) {

        val rxPermissions = RxPermissions(activity)
        // The lambda gets true only when both permissions are granted; if either is denied, a
        // toast is shown and nothing is shared.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe { granted ->
                if (granted) {
                    mShare(activity, url, content, title, imgUrl)
                } else {
                    ToastUtil.shortShow("分享需要读写权限")
                }
            }
    }

    private fun mShare(activity: Activity, url: String?, content: String?, title: String?, imgUrl: String?) {
        val umImage: UMImage
        val umImageThumb: UMImage
        // A null or empty imgUrl falls back to the bundled logo; otherwise it is appended to
        // ApiConfig.BASE_URL, so imgUrl must be a path relative to that base.
        if (imgUrl != null && imgUrl != "") {
            umImage = UMImage(activity, ApiConfig.BASE_URL+imgUrl)//网络图片
            umImageThumb =
                UMImage(activity, ApiConfig.BASE_URL+imgUrl)//网络图片
        } else {
            umImage = UMImage(activity, R.drawable.logo)
            umImageThumb = UMImage(activity, R.drawable.logo)
        }
        umImage.setThumb(umImageThumb)
        val umWeb = UMWeb(url)
        umWeb.title = title//标题
        umWeb.setThumb(umImage)  //缩略图
        umWeb.setDescription(content)//描述
        // The board only collects the platform choice; the actual share is a second ShareAction
        // built in onclick with the same umWeb.
        ShareAction(activity).withText("分享")
            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA)
            .setShareboardclickCallback(object : ShareBoardlistener {
                override fun onclick(snsPlatform: SnsPlatform, share_media: SHARE_MEDIA) {
                    ShareAction(activity).setPlatform(share_media)
                        .withMedia(umWeb)
                        .setCallback(object : UMShareListener {
                            override fun onStart(share_media: SHARE_MEDIA) {
                            }

                            override fun onResult(share_media: SHARE_MEDIA) {
                                ToastUtil.shortShow("分享成功")
                            }

                            // throwable may be null, so the message is logged only when present;
                            // the failure toast shows either way.
                            override fun onError(share_media: SHARE_MEDIA, throwable: Throwable?) {
                                if (throwable != null) {
                                    LogUtil.e(throwable.message)
                                }
                                ToastUtil.shortShow("分享失败")
                            }

                            override fun onCancel(share_media: SHARE_MEDIA) {
                                ToastUtil.shortShow("分享取消")
                            }
                        })
                        .share()

                }
            }).open()
    }

}
