/*
 * One object wraps the PreferenceUtil keys for login tokens, account info, consent and first-run
 * flags, the last location, the navigation park id and the launch-ad settings, plus intents that
 * open system settings pages. Every getter reads the stored value on each call, so nothing is
 * cached here. Login state rests on two tokens: "token" for the legacy server, and "hikToken" with
 * "refreshToken" for the other. getToken falls back to hikToken when "token" is empty, and
 * clearToken wipes both along with the phone, driver and city-token entries.
 */
package com.hikvision.carservice.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

/**
 * 登录、隐私同意、定位和启动广告等本地状态，保存在 SharedPreferences（PreferenceUtil）中。
 * Kotlin callers use both the property and the getter forms, so each pair is declared twice.
 */
object FunUtils {

    /** The legacy server's token; after a login that saved only the v2 token, that one serves both servers. */
    fun getToken(): String = PreferenceUtil.getString("token").ifEmpty { getHIkToken() }

    /**
     * The JvmName keeps this property's getter from clashing with the getToken() function's JVM
     * signature.
     */
    @get:JvmName("token") val token: String get() = getToken()

    fun saveToken(token: String?) = PreferenceUtil.saveString("token", token)

    fun getHIkToken(): String = PreferenceUtil.getString("hikToken")

    fun getRefreshToken(): String = PreferenceUtil.getString("refreshToken")

    /**
     * The access token and refresh token are always written together, so one cannot change without
     * the other.
     */
    fun saveHIkToken(token: String?, refreshToken: String?) {
        PreferenceUtil.saveString("hikToken", token)
        PreferenceUtil.saveString("refreshToken", refreshToken)
    }

    /**
     * Because getToken already falls back to hikToken, a non-empty hikToken by itself is enough to
     * count as logged in.
     */
    fun isLogin(): Boolean = getHIkToken().isNotEmpty() || getToken().isNotEmpty()

    /**
     * Renamed for the same reason as token, to avoid clashing with isLogin().
     */
    @get:JvmName("isLoginValue") val isLogin: Boolean get() = isLogin()

    /** 退出登录：清除两套 token 与账号信息 */
    fun clearToken() {
        // Besides both token sets, phoneNum, driverId and cityToken are written as null; consent,
        // first-run, location, park and ad keys are left as they are.
        for (key in arrayOf("token", "hikToken", "refreshToken", "phoneNum", "driverId", "cityToken")) {
            PreferenceUtil.saveString(key, null)
        }
    }

    fun getIsAgree(): Boolean = PreferenceUtil.getBoolean("isAgree", false)

    val isAgree: Boolean get() = getIsAgree()

    fun saveIsAgree(agree: Boolean) = PreferenceUtil.saveBoolean("isAgree", agree)

    /** 首次安装为 true，看过引导页后置为 false */
    fun getIsNew(): Boolean = PreferenceUtil.getBoolean("isNew", true)

    fun saveIsNew(isNew: Boolean) = PreferenceUtil.saveBoolean("isNew", isNew)

    fun getPhoneNum(): String = PreferenceUtil.getString("phoneNum")

    /**
     * The JvmName avoids a clash with getPhoneNum() on the JVM.
     */
    @get:JvmName("phoneNumValue") val phoneNum: String get() = getPhoneNum()

    fun savePhoneNum(phone: String?) = PreferenceUtil.saveString("phoneNum", phone)

    fun getDriverId(): String = PreferenceUtil.getString("driverId")

    fun saveDriverId(driverId: String?) = PreferenceUtil.saveString("driverId", driverId)

    fun saveCityToken(cityToken: String?) = PreferenceUtil.saveString("cityToken", cityToken)

    /** 最近一次定位，未定位时为 "0" */
    val latitude: String get() = PreferenceUtil.getString("latitude", "0")

    val longitude: String get() = PreferenceUtil.getString("longitude", "0")

    fun saveLatitude(latitude: String?) = PreferenceUtil.saveString("latitude", latitude)

    fun saveLongitude(longitude: String?) = PreferenceUtil.saveString("longitude", longitude)

    /** 导航中的车场 id，"0" 表示没有 */
    fun getMapParkId(): String = PreferenceUtil.getString("mapParkId", "0")

    fun saveMapParkId(parkId: String?) = PreferenceUtil.saveString("mapParkId", parkId)

    // 启动广告
    fun getStartAdvice(): String = PreferenceUtil.getString("startAdvice")

    fun saveStartAdvice(url: String?) = PreferenceUtil.saveString("startAdvice", url)

    /**
     * The value is stored as a string and parsed back, so 2 round-trips through "2". A non-numeric
     * stored string would make toInt throw NumberFormatException.
     */
    fun getStartDisType(): Int = PreferenceUtil.getString("startDisType", "0").toInt()

    fun saveStartDisType(disType: Int) = PreferenceUtil.saveString("startDisType", disType.toString())

    fun getStartClickUrl(): String = PreferenceUtil.getString("startClickUrl")

    fun saveStartClickUrl(url: String?) = PreferenceUtil.saveString("startClickUrl", url)

    fun getStartClickId(): String = PreferenceUtil.getString("startClickId")

    fun saveStartClickID(id: String?) = PreferenceUtil.saveString("startClickId", id)

    /** 打开本应用的系统设置页 */
    fun goToAppDetailSettingPage(context: Context) {
        // The "package:" URI tells the settings screen which app to show.
        context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** 打开本应用的系统通知设置页 */
    fun goToAppNoticeSettingPage(context: Context) {
        // ACTION_APP_NOTIFICATION_SETTINGS only exists from Android 8.0, so earlier versions get
        // the app details page instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return goToAppDetailSettingPage(context)
        context.startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
