/*
 * Checks the three password fields locally and only then hands them to UpdatePwdPresenter, which
 * calls the server and closes the screen on success. The find-password button opens FindPwdAct,
 * and the FORGOT_PWD_SUCCESS event closes this screen as well.
 */
package com.quataro.app.miaozhi.view.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import butterknife.OnClick
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.event.MyEvent
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.ToastUtil
import com.quataro.app.miaozhi.view.login.FindPwdAct
import org.greenrobot.eventbus.Subscribe

/** 修改密码: old password plus the new one twice; a forgotten old one goes through FindPwdAct. */
@RequiresPresenter(UpdatePwdPresenter::class)
class UpdatePwdAct : RxBaseActivity<UpdatePwdPresenter>() {

    override fun getLayoutId(): Int = R.layout.act_update_pwd

    override fun initViews(savedInstanceState: Bundle?) {
        nvSetBarTitle("修改密码")
    }

    @OnClick(R.id.btn_find_pwd, R.id.btn_sure)
    fun onClick(v: View) {
        when (v.id) {
            R.id.btn_find_pwd -> startActivity(FindPwdAct.newIntent(this))
            R.id.btn_sure -> {
                val oldPwd = findViewById<EditText>(R.id.et_old_pwd).text.toString()
                val newPwd = findViewById<EditText>(R.id.et_new_pwd).text.toString()
                val surePwd = findViewById<EditText>(R.id.et_sure_pwd).text.toString()
                // The checks run in order and stop at the first failure: empty old password, new
                // password under 6 characters, then a mismatch with the confirmation. For example,
                // "12345" fails on length before the two are compared.
                if (TextUtils.isEmpty(oldPwd)) {
                    ToastUtil.showShort("请输入原密码")
                    return
                }
                if (newPwd.length < 6) {
                    ToastUtil.showShort("密码长度不能小于6位")
                    return
                }
                if (!TextUtils.equals(newPwd, surePwd)) {
                    ToastUtil.showShort("两次密码输入不一致")
                    return
                }
                // The confirmation is sent as well, although it equals newPwd at this point.
                presenter.updatePassword(oldPwd, newPwd, surePwd)
            }
        }
    }

    /** A password reset through FindPwdAct makes this screen pointless, so it closes too. */
    @Subscribe
    override fun onEvent(event: MyEvent) {
        if (event == MyEvent.FORGOT_PWD_SUCCESS) finish()
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, UpdatePwdAct::class.java)
        }
    }
}
