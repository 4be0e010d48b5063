/*
 * Shows the detail of one consult item whose id comes from the intent, and asks the presenter for
 * it on start. Sending from the comment field posts a comment. The collect button sends the id and
 * isCollect to the presenter. The all-comments link opens AllCommentAct using data from detail,
 * and share passes a fixed page, icon and texts to ShareUtil.
 */
package com.quataro.app.miaozhi.view.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.entity.InFormationDetailBean
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.KeyboardUtil
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.util.ShareUtil
import com.quataro.app.miaozhi.util.ToastUtil
import kotlinx.android.synthetic.main.layout_consult_detail.*

/**
 * 资讯详情
 */
@RequiresPresenter(ConsultDetailsPresenter::class)
class ConsultDetailsAct : RxBaseActivity<ConsultDetailsPresenter>() {
    // This is null only if the intent lacks the extra. In that case comment submission does
    // nothing and collect sends an empty id.
    private var mId: String? = ""
    // Stays null until something assigns it. Until then the all-comments link does nothing and
    // collect leaves out isCollect.
    var detail: InFormationDetailBean? = null

    override fun initViews(savedInstanceState: Bundle?) {

        nvSetBarTitle("资讯详情")

        mId = intent.getStringExtra("id")

        requestFromOne()

        // Only the IME send action is handled and consumed. Returning false for other actions
        // keeps the editor's default behaviour.
        et_comment_consult.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                val inputText = v.text.toString()
                mId?.let { submitInfo(it, inputText) }
                return@OnEditorActionListener true
            }
            false
        })

        //跳转查看全部评论
        tv_evalue_detail.setOnClickListener {
            if (null != detail) {
                val commentNum = detail!!.commentNum
                // A missing commentNum becomes an empty string, so the list title shows empty
                // parentheses.
                startActivity(AllCommentAct.newIntent(this, commentNum ?: "", detail!!.id))
            }
        }

        //收藏
        tv_collect_detail.setOnClickListener {
            val map = HashMap<String, Any>()
            map["id"] = mId ?: ""
            LogUtil.e("===isCollect====" + detail?.isCollect)
            detail?.isCollect?.let { isCollect -> map["isCollect"] = isCollect }

            getPresenter().collectionAction(map)

        }

        //分享
        tv_share.setOnClickListener {
            ShareUtil.gotoShare(this, "https://download.example/install.html", R.mipmap.icon, "秒知", "生活在于高效便捷")

        }


    }

    fun requestFromOne() {
        getPresenter().getConsultDetail(mId)
    }

    fun submitInfo(id:String,content: String) {
        //提交
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShort("请输入评论内容")
            return
        }

        getPresenter().addComment(id,content)
        // The keyboard hides only after a non-empty comment is sent. An empty comment keeps it
        // open and shows a toast instead.
        KeyboardUtil.hideSoftKeyboard(this, currentFocus)
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_consult_detail
    }

    companion object {
        fun newIntent(context: Context, id: String): Intent {
            val intent = Intent(context, ConsultDetailsAct::class.java)
            intent.putExtra("id", id)
            return intent
        }
    }
}
