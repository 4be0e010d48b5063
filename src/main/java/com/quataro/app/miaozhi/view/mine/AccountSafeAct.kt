/*
 * Shows the account security screen: the bound WeChat name and entries for changing phone or
 * password and for deleting the account. initViews reads the name from UserConfig's cached user.
 * onClick routes the three rows, and the delete row asks for confirmation before calling
 * presenter.revoke().
 */
package com.quataro.app.miaozhi.view.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import butterknife.OnClick

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.config.UserConfig
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.CommonUtil

@RequiresPresenter(AccountSafePresenter::class)
class AccountSafeAct : RxBaseActivity<AccountSafePresenter>() {



    override fun initViews(savedInstanceState: Bundle?) {
        nvSetBarTitle("账号安全")
        // Any exception while reading the cached user, as well as an empty name, ends with the
        // same "未绑定" label.
        try {
            val wechat = UserConfig.getInstance().userInfo.weixinName
            if (!TextUtils.isEmpty(wechat)) {
                findViewById<TextView>(R.id.tv_weixin).setText(wechat)
            } else {
                findViewById<TextView>(R.id.tv_weixin).setText("未绑定")
            }
        } catch (e: Exception) {
            findViewById<TextView>(R.id.tv_weixin).setText("未绑定")
        }

    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_account_safe
    }

    /**
     * ButterKnife binds this handler to all three rows, and the when below picks the action by
     * view id.
     */
    @OnClick(R.id.lyAccountSafe, R.id.ly_update_pwd, R.id.ly_revoke)
    fun onClick(v: View) {
        when (v.id) {
            R.id.lyAccountSafe -> {
                startActivity(UpdatePhoneAct.newIntent(this))
            }
            R.id.ly_revoke -> {
                // The first callback, for cancel, does nothing; only the second one starts the
                // delete request.
                CommonUtil.showGeneralDialog(this, "提示",
                    "确定注销该账户吗？账户注销后所有相关数据都将被删除，不可找回，请谨慎操作",
                    "取消", "确定", {
                    }, {
                        presenter.revoke()
                    })


            }
            R.id.ly_update_pwd -> {
                startActivity(UpdatePwdAct.newIntent(this))
            }
        }

    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, AccountSafeAct::class.java)
        }
    }
}
