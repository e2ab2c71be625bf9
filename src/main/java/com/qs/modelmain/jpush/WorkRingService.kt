/*
 * Plays R.raw.work_order_reminder through SoundPoolUtils when created and calls release when
 * destroyed; MyJpushReceiver stops it 5000 ms after starting it, and onBind returns null.
 */
package com.qs.modelmain.jpush

import android.app.Service
import android.content.Intent
import android.os.IBinder

import com.qs.modelmain.R

class WorkRingService : Service() {
    override fun onCreate() {
        super.onCreate()
        SoundPoolUtils.getInstance(this).playSound(R.raw.work_order_reminder)
    }

    override fun onDestroy() {
        super.onDestroy()
        SoundPoolUtils.getInstance(this).release()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }
}
