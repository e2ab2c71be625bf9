package com.qs.modelmain.jpush

import android.content.Context
import android.media.AudioManager
import android.media.SoundPool

/**
 * Plays the push rings. One instance at a time; release() frees it, and the next getInstance
 * makes a new one.
 */
class SoundPoolUtils private constructor(context: Context) {

    private val context = context.applicationContext

    // Not the notification stream: the receiver mutes that one while a ring plays.
    private val soundPool = SoundPool(1, AudioManager.STREAM_MUSIC, 0)

    /** Loads the raw sound and plays it once when it is loaded. */
    fun playSound(rawRes: Int) {
        soundPool.setOnLoadCompleteListener { pool, sampleId, status ->
            if (status == 0) pool.play(sampleId, 1f, 1f, 1, 0, 1f)
        }
        soundPool.load(context, rawRes, 1)
    }

    fun release() {
        soundPool.release()
        instance = null
    }

    companion object {
        private var instance: SoundPoolUtils? = null

        fun getInstance(context: Context): SoundPoolUtils =
                instance ?: SoundPoolUtils(context).also { instance = it }
    }
}
