/*
 * id() caches the identifier after the first call. The first call writes a random UUID to
 * INSTALLATION in filesDir if the file is missing, then reads the file back. @Synchronized keeps
 * concurrent first calls in one process from writing two different IDs.
 */
package com.qs.modelmain.util

import android.content.Context
import java.io.File
import java.util.UUID

/**
 * 本次安装的设备标识：首次读取时生成并写入应用私有文件，之后不变，卸载后重新生成
 */
object Installation {

    private const val FILE_NAME = "INSTALLATION"
    private var sID: String? = null

    @Synchronized
    fun id(context: Context): String {
        if (sID == null) {
            val file = File(context.filesDir, FILE_NAME)
            if (!file.exists()) {
                file.writeText(UUID.randomUUID().toString())
            }
            sID = file.readText()
        }
        return sID!!
    }
}
