/*
 * Shows the launch screen and asks for phone-state, camera and storage permissions. After a one
 * second delay it opens the main screen when a session is stored, or the login screen otherwise,
 * and then closes itself.
 */
package com.qs.modelmain.ui.activity

import android.Manifest
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import com.qs.modelmain.ui.activity.login.LoginActivity
import com.qs.modelmain.ui.activity.main.MainActivity
import com.qs.modelmain.util.ParkUtils
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.start
import com.syrira.shenhai.mvpbase.utils.BaseUtils
import com.tbruyelle.rxpermissions2.RxPermissions

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RxPermissions(this@SplashActivity)
                .request(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).subscribe {
                    // The permission result is not read, so the routing below runs whether or not
                    // the permissions were granted.
                    Handler().postDelayed({
                        // All three stored values must be non-empty to go straight to the main
                        // screen; if any of them is empty, BaseUtils.clean runs before the login
                        // screen opens.
                        if (getSharedPref().getToken() != "" && getSharedPref().getMortarUrl() != "" && getSharedPref().getCompanyUrl() != "") {
                            ParkUtils.addAlias(getSharedPref().getPhone())
                            start(MainActivity::class.java)
                        } else {
                            BaseUtils.clean()
                            start(LoginActivity::class.java)
                        }
                        // Finishing in both branches keeps the splash screen off the back stack.
                        finish()
                    }, 1000)
                }
    }
}
