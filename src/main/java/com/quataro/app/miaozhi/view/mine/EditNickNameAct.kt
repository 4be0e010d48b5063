/*
 * Lets the user enter a new nickname and hands it to EditNickNamePresenter from the right-hand
 * "完成" bar button. The click handler refuses an empty field with a toast; otherwise it calls
 * presenter.editInfo.
 */
package com.quataro.app.miaozhi.view.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.ToastUtil

@RequiresPresenter(EditNickNamePresenter::class)
class EditNickNameAct : RxBaseActivity<EditNickNamePresenter>() {

    override fun initViews(savedInstanceState: Bundle?) {
        nvSetBarTitle("修改昵称")
        nvShowRightText(true, "完成")
        nvShowRightBar().setOnClickListener {
            val nickName = findViewById<EditText>(R.id.et_nickname).text.toString()
            // TextUtils.isEmpty only rejects a zero-length string, so a name of spaces still gets
            // through.
            if (TextUtils.isEmpty(nickName)) {
                ToastUtil.showShort("请输入昵称")
                return@setOnClickListener
            }
            presenter.editInfo(nickName)
        }
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_edit_nickname
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, EditNickNameAct::class.java)
        }
    }
}
