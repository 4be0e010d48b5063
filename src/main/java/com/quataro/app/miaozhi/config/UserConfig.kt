package com.quataro.app.miaozhi.config

import android.content.Context
import com.alibaba.fastjson.JSON
import com.hyphenate.chat.EMClient
import com.quataro.app.miaozhi.app.MyApp
import com.quataro.app.miaozhi.entity.LoginBean

/**
 * Holds the logged-in user. saveUser stores it as JSON in SharedPreferences so the login survives
 * restarts; saveUser(null) logs out, of chat too. Edits made through userInfo stay in memory until
 * the next save.
 */
class UserConfig private constructor() {
    private var user: LoginBean? = null
    private var userJson: String? = null

    /** The saved user; throws NullPointerException while logged out. */
    val userInfo: LoginBean
        get() = load()!!

    fun saveUser(bean: LoginBean?) {
        user = bean
        userJson = if (bean == null) null else JSON.toJSONString(bean)
        prefs().edit().putString(KEY_USER, userJson).apply()
        if (bean == null) EMClient.getInstance().logout(true)
    }

    /** The stored user; the parsed object is kept (with its in-memory edits) while the stored text is unchanged. */
    private fun load(): LoginBean? {
        val json = prefs().getString(KEY_USER, null)
        if (json != userJson) {
            user = if (json.isNullOrEmpty()) null else JSON.parseObject(json, LoginBean::class.java)
            userJson = json
        }
        return user
    }

    private fun prefs() = MyApp.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    companion object {
        private const val PREFS_NAME = "user_config"
        private const val KEY_USER = "login_user"
        private val instance = UserConfig()

        @JvmStatic
        fun getInstance(): UserConfig = instance

        /** True exactly while a saved user exists. */
        @JvmStatic
        fun isLogin(): Boolean = instance.load() != null

        /** Property form of [isLogin] (ClapAct reads `UserConfig.isLogin`). */
        @get:JvmName("isLoginProperty")
        val isLogin: Boolean
            get() = isLogin()
    }
}
