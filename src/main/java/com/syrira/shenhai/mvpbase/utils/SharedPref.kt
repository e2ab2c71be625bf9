/*
 * Stores app settings and cached data as key–value pairs in one private SharedPreferences file
 * named by PREFS_KEY. The init block opens that file through App's application context, so
 * App.getInstance() must return a ready instance before any SharedPref is built. Each value has a
 * getter that returns a fixed default when its key is absent, and a setter that commits through an
 * editor with apply(). apply() updates the in-memory map at once and saves to disk in the
 * background, so a read right after a write already sees the new value. The properties at the end
 * call the same getters and setters, so both forms share keys and defaults.
 */
package com.syrira.shenhai.mvpbase.utils

import android.content.Context
import android.content.SharedPreferences
import com.syrira.shenhai.mvpbase.App

/**
 * An instance keeps no values of its own: every getter reads prefs. Android hands back the same
 * SharedPreferences object for the same file name within a process, so separate instances from
 * newInstance() see each other's writes.
 */
class SharedPref {

    /**
     * Unlike the other key names, this one is a private val, so the token key cannot be changed
     * from outside.
     */
    private val KEY_TOKEN = "token"

    private val prefs: SharedPreferences

    val KEY_DEVICE_ID = "deviceId"

    val KEY_PHONE = "usePhone"
    /**
     * These key names are var. Reassigning one on an instance moves only that instance's getter
     * and setter to the new name. Values saved under the old name stay in the file but are no
     * longer read through it.
     */
    var KEY_TYPE = "userType"
    /**
     * The stored name is the string "history", not the field name. Renaming the field keeps saved
     * user ids, but changing the string makes getUserId() fall back to 0.
     */
    var KEY_USER_ID = "history"
    var KEY_STATUE = "useState"
    var KEY_USE = "useInfo"
    var KEY_INDEX = "indexData"
    var KEY_SERVICE = "serviceData"
    var KEY_BASE = "baseUrl"

    /**
     * channelData is stored under the string "imageUrl". Only this string decides where the data
     * lives, so it must stay the same for values already saved to be read back.
     */
    var KEY_CHOOSE_CHANNEL = "imageUrl"
    var KEY_CHOOSE_CHANNEL_NAME = "channelName"
    var KEY_CHOOSE_CHANNEL_IMAG = "channelImag"

    var KEY_WEB = "webUrl"

    var KEY_CHANNEL = "channelId"

    var KEY_MORTAR_URL = "channelMortarApiUrl"

    var KEY_USER_POSITION_STATE = "userPostionState"

    var KEY_DOOR_CHECK_CACHE = "doorCheckCache"

    var KEY_COMPANY_URL = "channelCompanyApiUrl"
    var KEY_ARCHIVES_URL = "channelArchivesApiUrl"

//-----****-----监控视频流链接

    //-----****-----单个监控视频链接
    var KEY_SINGLE_VEDIO_URL = "singleVedioUrl"
    //-----****-----四宫格监控视频ID
    var KEY_FOUR_VEDIO_ID = "fourVedioId"
    //-----****-----四宫格监控视频链接
    var KEY_FOUR_VEDIO_URL = "fourVedioUrl"
    //-----****-----九宫格监控视频ID
    var KEY_NINE_VEDIO_ID = "nineVedioId"
    //-----****-----九宫格监控视频链接
    var KEY_NINE_VEDIO_URL = "nineVedioUrl"

    //存储当前选中项--名称
    var KEY_SELECTED_ITEM_NAME = "selected_item_name"
    //存储当前选中项--ID
    var KEY_SELECTED_ITEM_ID = "selected_item_id"


    init {
        // MODE_PRIVATE limits the file to this app. Changing PREFS_KEY would open a different,
        // empty file, and every getter would then return its default.
        prefs = App.getInstance().applicationContext.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE)
    }

    fun setToken(token: String) {
        // apply() returns without waiting for the disk write. On-disk order follows call order,
        // and the newest value wins when the same key is set twice.
        prefs.edit().putString(KEY_TOKEN, token).apply()
    }

    fun getToken(): String {
        // Returns "" when no token has been saved, so callers test for an empty string rather than
        // null.
        return prefs.getString(KEY_TOKEN, "")
    }

    fun setUserType(value: String) {
        prefs.edit().putString(KEY_TYPE, value).apply()
    }

    fun getUserType(): String {
        return prefs.getString(KEY_TYPE, "")
    }
    fun getUserConfirmState(): Int {
        // Defaults to 0 when unset. getInt throws ClassCastException if this key was ever written
        // with a non-int type, so it must only be written through setUserConfirmState.
        return prefs.getInt(KEY_STATUE, 0)
    }
    fun setUserConfirmState(value: Int) {
        prefs.edit().putInt(KEY_STATUE, value).apply()
    }


    fun setPhone(value: String) {
        prefs.edit().putString(KEY_PHONE, value).apply()
    }

    fun getPhone(): String {
        return prefs.getString(KEY_PHONE, "")
    }

    fun getBaseUrl(): String {
        // Until setBaseUrl is called, this fixed address is returned, and it stays the answer
        // after a reinstall clears the file.
        return prefs.getString(KEY_BASE, "http://user-center.example/")
    }

    fun setBaseUrl(value: String) {
        prefs.edit().putString(KEY_BASE, value).apply()
    }

    fun getWebUrl(): String {
        // Uses the same fallback address as getBaseUrl, so the two match until either one is set.
        return prefs.getString(KEY_WEB, "http://user-center.example/")
    }

    fun setWebUrl(value: String) {
        prefs.edit().putString(KEY_WEB, value).apply()
    }

    /**
     * The user id is kept under the key held in KEY_USER_ID ("history"). The getter and setter
     * must keep using that same key.
     */
    fun getUserId(): Int {
        return prefs.getInt(KEY_USER_ID, 0)
    }

    fun setUserId(value: Int) {
        prefs.edit().putInt(KEY_USER_ID, value).apply()
    }

    fun getChannelId(): Long {
        // The default is 1, not 0, so a fresh install already behaves as if channel 1 were chosen.
        return prefs.getLong(KEY_CHANNEL, 1)
    }

    fun setChannelId(value: Long) {
        // Must stay putLong: storing this key as an int would make getLong throw
        // ClassCastException on the next read.
        prefs.edit().putLong(KEY_CHANNEL, value).apply()
    }

    fun getUserInfo(): String {
        return prefs.getString(KEY_USE, "")
    }

    fun setUserInfo(value: String) {
        prefs.edit().putString(KEY_USE, value).apply()
    }

    fun setDeviceId(value: String) {
        prefs.edit().putString(KEY_DEVICE_ID, value).apply()
    }

    fun getDeviceId(): String {
        return prefs.getString(KEY_DEVICE_ID, "")
    }

    fun getChannelData(): String {
        // Defaults to "", so callers treat an empty string as "no channel data saved yet".
        return prefs.getString(KEY_CHOOSE_CHANNEL, "")
    }

    fun setChannelData(value: String) {
        prefs.edit().putString(KEY_CHOOSE_CHANNEL, value).apply()
    }

    fun getIndexData(): String {
        return prefs.getString(KEY_INDEX, "")
    }

    fun setIndexData(value: String) {
        prefs.edit().putString(KEY_INDEX, value).apply()
    }

    fun getServiceData(): String {
        return prefs.getString(KEY_SERVICE, "")
    }

    fun setServiceData(value: String) {
        prefs.edit().putString(KEY_SERVICE, value).apply()
    }

    fun getMortarUrl(): String {
        return prefs.getString(KEY_MORTAR_URL, "")
    }

    fun setMortarUrl(value: String?) {
        prefs.edit().putString(KEY_MORTAR_URL, value).apply()
    }

    fun getUserPostionState(): Int {
        return prefs.getInt(KEY_USER_POSITION_STATE, 0)
    }

    fun setUserPostionState(value: Int) {
        prefs.edit().putInt(KEY_USER_POSITION_STATE, value).apply()
    }

    fun getDoorCache(): String {
        // Returns "" when nothing is cached. Each setDoorCache call replaces the whole stored
        // string rather than adding to it.
        return prefs.getString(KEY_DOOR_CHECK_CACHE, "")
    }

    fun setDoorCache(value: String) {
        prefs.edit().putString(KEY_DOOR_CHECK_CACHE, value).apply()
    }

    fun getCompanyUrl(): String {
        return prefs.getString(KEY_COMPANY_URL, "")
    }

    fun setCompanyUrl(value: String) {
        prefs.edit().putString(KEY_COMPANY_URL, value).apply()
    }

    fun getArchivesUrl(): String {
        return prefs.getString(KEY_ARCHIVES_URL, "")
    }

    fun setArchivesUrl(value: String) {
        prefs.edit().putString(KEY_ARCHIVES_URL, value).apply()
    }

    //-----****-----监控视频流链接

    //-----****-----单个监控视频链接
    fun getSingleVediosUrl(): String {
        // Each video key below is its own string entry with a "" default. Setting the single,
        // four-grid or nine-grid value leaves the others untouched.
        return prefs.getString(KEY_SINGLE_VEDIO_URL, "")
    }

    fun setSingleVediosUrl(value: String) {
        prefs.edit().putString(KEY_SINGLE_VEDIO_URL, value).apply()
    }
    //-----****-----四宫格监控视频ID
    fun getFourVediosId(): String {
        return prefs.getString(KEY_FOUR_VEDIO_ID, "")
    }

    fun setFourVediosId(value: String) {
        prefs.edit().putString(KEY_FOUR_VEDIO_ID, value).apply()
    }
    //-----****-----四宫格监控视频链接
    fun getFourVediosUrl(): String {
        return prefs.getString(KEY_FOUR_VEDIO_URL, "")
    }

    fun setFourVediosUrl(value: String) {
        prefs.edit().putString(KEY_FOUR_VEDIO_URL, value).apply()
    }
    //-----****-----九宫格监控视频ID
    fun getNineVediosId(): String {
        return prefs.getString(KEY_NINE_VEDIO_ID, "")
    }

    fun setNineVediosId(value: String) {
        prefs.edit().putString(KEY_NINE_VEDIO_ID, value).apply()
    }
    //-----****-----九宫格监控视频链接
    fun getNineVediosUrl(): String {
        return prefs.getString(KEY_NINE_VEDIO_URL, "")
    }

    fun setNineVediosUrl(value: String) {
        prefs.edit().putString(KEY_NINE_VEDIO_URL, value).apply()
    }

    fun getSelectedItemName(): String {
        return prefs.getString(KEY_SELECTED_ITEM_NAME, "")
    }

    fun setSelectedItemName(value: String) {
        prefs.edit().putString(KEY_SELECTED_ITEM_NAME, value).apply()
    }

    fun getSelectedItemId(): String {
        // The selected item id is kept as a String, so the default is "" rather than 0.
        return prefs.getString(KEY_SELECTED_ITEM_ID, "")
    }

    fun setSelectedItemId(value: String) {
        prefs.edit().putString(KEY_SELECTED_ITEM_ID, value).apply()
    }

    /*
     * Property forms of the accessors above (sharedPref.token = …, pref.mortarUrl). Their JVM names
     * differ from getX()/setX(), so both forms compile. mortarUrl takes null, which removes the key,
     * so it reads as "" again.
     */
    @get:JvmName("token") @set:JvmName("token")
    var token: String get() = getToken(); set(value) = setToken(value)
    @get:JvmName("userType") @set:JvmName("userType")
    var userType: String get() = getUserType(); set(value) = setUserType(value)
    @get:JvmName("userConfirmState") @set:JvmName("userConfirmState")
    var userConfirmState: Int get() = getUserConfirmState(); set(value) = setUserConfirmState(value)
    @get:JvmName("phone") @set:JvmName("phone")
    var phone: String get() = getPhone(); set(value) = setPhone(value)
    @get:JvmName("baseUrl") @set:JvmName("baseUrl")
    var baseUrl: String get() = getBaseUrl(); set(value) = setBaseUrl(value)
    @get:JvmName("userId") @set:JvmName("userId")
    var userId: Int get() = getUserId(); set(value) = setUserId(value)
    /**
     * channelId has no backing field. Each read calls getChannelId(), so it returns 1 until a
     * value has been set.
     */
    @get:JvmName("channelId") @set:JvmName("channelId")
    var channelId: Long get() = getChannelId(); set(value) = setChannelId(value)
    @get:JvmName("userInfo") @set:JvmName("userInfo")
    var userInfo: String get() = getUserInfo(); set(value) = setUserInfo(value)
    @get:JvmName("deviceId") @set:JvmName("deviceId")
    var deviceId: String get() = getDeviceId(); set(value) = setDeviceId(value)
    @get:JvmName("channelData") @set:JvmName("channelData")
    var channelData: String get() = getChannelData(); set(value) = setChannelData(value)
    @get:JvmName("indexData") @set:JvmName("indexData")
    var indexData: String get() = getIndexData(); set(value) = setIndexData(value)
    @get:JvmName("serviceData") @set:JvmName("serviceData")
    var serviceData: String get() = getServiceData(); set(value) = setServiceData(value)
    @get:JvmName("mortarUrl") @set:JvmName("mortarUrl")
    var mortarUrl: String? get() = getMortarUrl(); set(value) = setMortarUrl(value)
    @get:JvmName("userPostionState") @set:JvmName("userPostionState")
    var userPostionState: Int get() = getUserPostionState(); set(value) = setUserPostionState(value)
    @get:JvmName("doorCache") @set:JvmName("doorCache")
    var doorCache: String get() = getDoorCache(); set(value) = setDoorCache(value)
    @get:JvmName("companyUrl") @set:JvmName("companyUrl")
    var companyUrl: String get() = getCompanyUrl(); set(value) = setCompanyUrl(value)
    @get:JvmName("archivesUrl") @set:JvmName("archivesUrl")
    var archivesUrl: String get() = getArchivesUrl(); set(value) = setArchivesUrl(value)
    @get:JvmName("singleVediosUrl") @set:JvmName("singleVediosUrl")
    var singleVediosUrl: String get() = getSingleVediosUrl(); set(value) = setSingleVediosUrl(value)
    @get:JvmName("fourVediosId") @set:JvmName("fourVediosId")
    var fourVediosId: String get() = getFourVediosId(); set(value) = setFourVediosId(value)
    @get:JvmName("fourVediosUrl") @set:JvmName("fourVediosUrl")
    var fourVediosUrl: String get() = getFourVediosUrl(); set(value) = setFourVediosUrl(value)
    @get:JvmName("nineVediosId") @set:JvmName("nineVediosId")
    var nineVediosId: String get() = getNineVediosId(); set(value) = setNineVediosId(value)
    @get:JvmName("nineVediosUrl") @set:JvmName("nineVediosUrl")
    var nineVediosUrl: String get() = getNineVediosUrl(); set(value) = setNineVediosUrl(value)
    @get:JvmName("selectedItemName") @set:JvmName("selectedItemName")
    var selectedItemName: String get() = getSelectedItemName(); set(value) = setSelectedItemName(value)
    @get:JvmName("selectedItemId") @set:JvmName("selectedItemId")
    var selectedItemId: String get() = getSelectedItemId(); set(value) = setSelectedItemId(value)

    companion object {

        // Name of the preferences file. Every instance opens this same file.
        const val PREFS_KEY = "park"

        // Builds a new wrapper on each call. Because the data lives in the shared preferences
        // file, it does not matter which instance a caller uses.
        fun newInstance(): SharedPref {
            return SharedPref()
        }


    }
}
