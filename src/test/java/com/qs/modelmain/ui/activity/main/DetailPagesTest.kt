/*
 * Drives the news, activity, policy and company detail screens, each opened by router path with an
 * id and a page url shown in a ProgressWebView inside fl_layout. Helpers read the web view's last
 * url, fire its download listener, detect loaded details through the private info field, and work
 * the newest dialog or the share board. Tests sign in through the local signIn so that
 * ApiConfig.WEB_URL matches the park. They then check collect toggles, sign-up states, the login
 * and profile gate, downloads and shares, reopening screens to confirm that the server kept each
 * change.
 */
package com.qs.modelmain.ui.activity.main

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.qs.modelmain.R
import com.qs.modelmain.testsupport.AppTest
import com.qs.modelmain.testsupport.Park
import com.qs.modelthird.ProgressWebView
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.SharedPref
import com.umeng.socialize.ShareAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** The ids opened here (news 11, activities 31-33, policy 41) are rows of the home page and the lists. */
class DetailPagesTest : AppTest() {

    /** Park.signIn, and the park's web address as the login screen sets it. */
    private fun signIn(phone: String) {
        Park.signIn(phone)
        ApiConfig.WEB_URL = ApiConfig.BASE_URL + "#/"
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The web view is the first child of fl_layout; its shadow records the last url passed to it.
     */
    private fun Activity.loadedUrl() =
        shadowOf((findViewById<FrameLayout>(R.id.fl_layout).getChildAt(0) as ProgressWebView).view as android.webkit.WebView).lastLoadedUrl

    /**
     * These screens take the id as a Long extra, while news detail takes it as a String, so news
     * pages are opened with open directly.
     */
    private fun <T : Activity> detail(path: String, id: Long, url: String = "http://park1.example/#/page?id=$id"): T =
        open(ARouter.getInstance().build(path).withLong("id", id).withString("url", url))

    /** The page offers a download of url, as its web view reports it. */
    private fun Activity.download(url: String) =
        shadowOf((findViewById<FrameLayout>(R.id.fl_layout).getChildAt(0) as ProgressWebView).view as android.webkit.WebView)
            .downloadListener.onDownloadStart(url, "", "", "application/zip", 10)

    /** The screen's details have come (each detail screen keeps them in its field info). */
    private fun Activity.loaded() = javaClass.getDeclaredField("info").let { it.isAccessible = true; it.get(this) != null }

    /**
     * Reads the message of whichever dialog opened last.
     */
    private fun dialogMessage() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_msg).text.toString()

    private fun clickDialog(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).performClick()

    /** Taps the first platform (WEIXIN) of the share board and returns what was shared. */
    private fun shareOnBoard(): ShareAction {
        // Clearing lastShared first keeps a share from an earlier call from passing the check.
        ShareAction.lastShared = null
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        // The success toast is awaited before lastShared is read.
        Park.waitUntil("the share's answer") { lastToast() == "分享成功" }
        return ShareAction.lastShared
    }

    /**
     * Storage permissions are granted up front in the tests that share.
     */
    private fun grantStorage() = shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    @Test
    fun newsDetailShowsThePageCollectsUncollectsAndShares() {
        signIn("13800000001")
        grantStorage()
        // The page url is the h5 address for newsDetail plus &id=11, and the web view must load
        // exactly that.
        val url = ApiConfig.getH5Url(RuntimeEnvironment.getApplication(), "newsDetail") + "&id=11"
        val news: NewsDetailActivity = open(ARouter.getInstance().build("/main/newsDetail").withString("id", "11").withString("url", url))
        assertEquals(url, news.loadedUrl())
        assertEquals("资讯详情", news.text(R.id.tv_title))
        Park.waitUntil("the item") { news.loaded() }
        assertEquals("收藏", news.text(R.id.tv_collect))

        news.findViewById<View>(R.id.ll_collect).performClick()
        Park.waitUntil("collected") { news.text(R.id.tv_collect) == "取消收藏" }
        assertEquals("收藏成功", lastToast())
        // A second screen for the same news starts from the server's collected state, showing that
        // the collect was stored.
        val again: NewsDetailActivity = open(ARouter.getInstance().build("/main/newsDetail").withString("id", "11").withString("url", url))
        Park.waitUntil("the server's collected state") { again.text(R.id.tv_collect) == "取消收藏" }
        again.findViewById<View>(R.id.ll_collect).performClick()
        Park.waitUntil("uncollected") { again.text(R.id.tv_collect) == "收藏" }
        assertEquals("取消收藏成功", lastToast())

        again.findViewById<TextView>(R.id.tv_share).performClick()
        val shared = shareOnBoard().media
        // The share url is built for the item: the newsDetail path with platform=Android, parkId=1
        // and id=11.
        assertEquals("http://park1.example/#/newsDetail?platform=Android&parkId=1&id=11", shared.url)
        assertEquals("园区企业获评高新技术企业", shared.title)
    }

    @Test
    fun activitySignUpWithoutReviewIsKeptByTheServer() {
        signIn("13800000001")
        val page: ActivityDetailActivity = detail("/main/activityDetail", 31)
        assertEquals("http://park1.example/#/page?id=31", page.loadedUrl())
        Park.waitUntil("the activity") { page.loaded() }
        page.findViewById<TextView>(R.id.tv_sign).performClick()
        assertEquals("是否确认报名？", dialogMessage())
        clickDialog(R.id.tv_sure)
        // The confirm dialog has a tv_msg and the dialog shown after the sign-up answer has none,
        // so its appearance marks the answer.
        Park.waitUntil("the sign-up") { ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_msg) == null }
        clickDialog(R.id.tv_sure)
        // Activity 31 needs no review, so the sign-up is final at once.
        assertEquals("已报名", page.text(R.id.tv_sign))

        page.findViewById<View>(R.id.ll_collect).performClick()
        Park.waitUntil("collected") { page.text(R.id.tv_collect) == "取消收藏" }

        val again: ActivityDetailActivity = detail("/main/activityDetail", 31)
        Park.waitUntil("the server's state") { again.text(R.id.tv_sign) == "已报名" }
        // A signed-up activity's button cannot be tapped again.
        assertFalse(again.findViewById<TextView>(R.id.tv_sign).isEnabled)
        assertEquals("取消收藏", again.text(R.id.tv_collect))
    }

    @Test
    fun activitySignUpForReviewIsPendingAndAnEndedActivityIsClosed() {
        signIn("13800000001")
        val page: ActivityDetailActivity = detail("/main/activityDetail", 32)
        Park.waitUntil("the activity") { page.loaded() }
        page.findViewById<TextView>(R.id.tv_sign).performClick()
        clickDialog(R.id.tv_sure)
        Park.waitUntil("the sign-up") { ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_msg) == null }
        clickDialog(R.id.tv_sure)
        // Activity 32 goes to review, so it reads as pending, and a reopened screen shows the same
        // state.
        assertEquals("待审核", page.text(R.id.tv_sign))
        val again: ActivityDetailActivity = detail("/main/activityDetail", 32)
        Park.waitUntil("the server's state") { again.text(R.id.tv_sign) == "待审核" }

        val ended: ActivityDetailActivity = detail("/main/activityDetail", 33)
        // Activity 33 has ended, so its button shows the ended label and is disabled.
        Park.waitUntil("the ended activity") { ended.text(R.id.tv_sign) == "活动结束" }
        assertFalse(ended.findViewById<TextView>(R.id.tv_sign).isEnabled)
    }

    @Test
    fun theGateAsksAGuestToLogInAndAVisitorToCompleteTheProfile() {
        val guest: NewsDetailActivity = open(ARouter.getInstance().build("/main/newsDetail").withString("id", "11").withString("url", "http://park1.example/#/n"))
        // Without a session, the collect tap asks the user to log in.
        guest.findViewById<View>(R.id.ll_collect).performClick()
        assertEquals("使用此功能需要进行登录，是否进行登录？", dialogMessage())

        // Signed in as 13800000002, the same tap brings the profile dialog whose message starts
        // with 访客用户.
        signIn("13800000002")
        val news: NewsDetailActivity = open(ARouter.getInstance().build("/main/newsDetail").withString("id", "11").withString("url", "http://park1.example/#/n"))
        news.findViewById<View>(R.id.ll_collect).performClick()
        Park.waitUntil("the profile dialog") { ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_msg)?.text?.startsWith("访客用户") == true }

        // an activity for certified companies goes through the gate; an open one needs a login only
        val closed: ActivityDetailActivity = detail("/main/activityDetail", 32)
        Park.waitUntil("the activity") { closed.loaded() }
        closed.findViewById<TextView>(R.id.tv_sign).performClick()
        clickDialog(R.id.tv_sure)
        Park.waitUntil("the profile dialog") { ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_msg)?.text?.startsWith("访客用户") == true }
        val open: ActivityDetailActivity = detail("/main/activityDetail", 31)
        Park.waitUntil("the activity") { open.loaded() }
        open.findViewById<TextView>(R.id.tv_sign).performClick()
        clickDialog(R.id.tv_sure)
        Park.waitUntil("the sign-up") { ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_msg) == null }
    }

    @Test
    fun policyDetailAsksTheServerWhenTheStoredStateIsNotCertified() {
        signIn("13800000001")
        // A stored state of 1 makes the screen ask the server, whose answer of 3 is then stored.
        SharedPref.newInstance().userConfirmState = 1
        val policy: BusinessDetailActivity = detail("/main/businessDetail", 41)
        assertEquals("政策详情", policy.text(R.id.tv_title))
        // Policy 41 starts collected in the server's data.
        Park.waitUntil("the policy, collected in the seed") { policy.text(R.id.tv_collect) == "取消收藏" }
        policy.findViewById<View>(R.id.ll_collect).performClick()
        Park.waitUntil("uncollected") { policy.text(R.id.tv_collect) == "收藏" }
        assertEquals("取消收藏成功", lastToast())
        assertEquals(3, SharedPref.newInstance().userConfirmState)
        val again: BusinessDetailActivity = detail("/main/businessDetail", 41)
        // loaded() waits for info, so the label read next is the server's answer and not the
        // pre-load default.
        Park.waitUntil("the server's state") { again.loaded() }
        assertEquals("收藏", again.text(R.id.tv_collect))
    }

    @Test
    fun aDownloadThatNoAppCanOpenLeavesTheDetailPagesOpen() {
        signIn("13800000001")
        val pages = listOf<Activity>(
            detail<BusinessDetailActivity>("/main/businessDetail", 41),
            detail<ActivityDetailActivity>("/main/activityDetail", 31),
            detail<CompanyDetailActivity>("/main/companyDetail", 1),
            open<NewsDetailActivity>(ARouter.getInstance().build("/main/newsDetail").withString("id", "11").withString("url", "http://park1.example/#/n")))
        // checkActivities(true) makes starting an activity that nothing resolves throw, so each
        // page must handle the zip download without finishing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        for (page in pages) {
            page.download("http://park1.example/files/a.zip")
            assertFalse(page.isFinishing)
        }
    }

    @Test
    fun companyDetailSharesTheCompanysShowData() {
        signIn("13800000001")
        grantStorage()
        val company: CompanyDetailActivity = detail("/main/companyDetail", 1)
        // The company page loads the url it was given, like the other detail screens.
        assertEquals("http://park1.example/#/page?id=1", company.loadedUrl())
        Park.waitUntil("the show data") { company.loaded() }
        company.findViewById<View>(R.id.iv_share).performClick()
        val shared = shareOnBoard().media
        // The company share points at enterpriseDetails with the company id; its title and
        // description come from the show data.
        assertEquals("http://park1.example/#/enterpriseDetails?platform=Android&parkId=1&id=1", shared.url)
        assertEquals("东湖示例科技有限公司", shared.title)
        assertEquals("让园区生活更智能", shared.description)
    }
}
