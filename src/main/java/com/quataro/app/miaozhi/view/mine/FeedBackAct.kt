/*
 * Collects feedback text, a name and a contact number and submits them through FeedBackPresenter.
 * A TextWatcher keeps a live character counter. The submit button checks the three fields, stops
 * at the first empty one, and otherwise passes them to presenter.submit in a map.
 */
package com.quataro.app.miaozhi.view.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.ToastUtil

import java.util.HashMap

@RequiresPresenter(FeedBackPresenter::class)
class FeedBackAct : RxBaseActivity<FeedBackPresenter>() {

    override fun initViews(savedInstanceState: Bundle?) {
        nvSetBarTitle("意见反馈")
        findViewById<EditText>(R.id.et_content_feed).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            // The counter only shows the current length against 150; for example, 12 characters
            // give "12/150".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<TextView>(R.id.tv_word_number).text =
                    s.toString().length.toString() + "/150"
            }
            override fun afterTextChanged(s: Editable?) {

            }
        })
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            val params: HashMap<String, Any> =
                HashMap<String, Any>()
            val content = findViewById<EditText>(R.id.et_content_feed).text.toString()
            val name = findViewById<EditText>(R.id.et_name_feed).text.toString()
            val phone = findViewById<EditText>(R.id.et_phone_feed).text.toString()
            // Fields are checked in order content, name, phone, and only the first empty one is
            // reported.
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showShort("请输入您的建议")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showShort("请输入您的姓名")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showShort("请输入您的联系方式")
                return@setOnClickListener
            }
            // These keys are the parameter names passed through to OperationModle.insertFeedback.
            params["content"] = content
            params["name"] = name
            params["phone"] = phone
            presenter.submit(params)
        }
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_feedback
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, FeedBackAct::class.java)
        }
    }
}
