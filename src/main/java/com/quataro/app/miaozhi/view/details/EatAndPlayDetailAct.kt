/*
 * Shows a detail screen for one CompanyRecruitBean passed in through an Intent, and hands all
 * network work to EatAndPlayDetailPresenter. initViews reads the bean back, keeps its formType and
 * asks the presenter for the full detail. The presenter then replaces companyRecruitBean with the
 * fetched bean and fills the views. The collection and report buttons read companyRecruitBean when
 * clicked, so they use the passed bean until the fetch succeeds and the fetched bean after that.
 */
package com.quataro.app.miaozhi.view.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import butterknife.OnClick
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.dialog.ShowReportDialog
import com.quataro.app.miaozhi.entity.CompanyRecruitBean
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.ShareUtil
import com.quataro.app.miaozhi.util.ToastUtil

@RequiresPresenter(EatAndPlayDetailPresenter::class)
class EatAndPlayDetailAct : RxBaseActivity<EatAndPlayDetailPresenter>() {
    override fun getLayoutId(): Int {
        return R.layout.layout_eat_play_detail
    }

    /**
     * The presenter shares this field. It stays null when the Intent has no bean. It is replaced
     * by the fetched bean, and its isCollect is updated after each collection call.
     */
    var companyRecruitBean: CompanyRecruitBean? = null
    /**
     * Stays "" when no bean arrives. It is passed to getDatail, where "travel" hides the time row.
     */
    var formType: String? = ""

    companion object {
        /**
         * The bean is stored under the key "bean", which initViews reads back with
         * getSerializableExtra, so the bean must be Serializable.
         */
        fun newIntent(context: Context, bean: CompanyRecruitBean): Intent {
            val intent = Intent(context, EatAndPlayDetailAct::class.java)
            intent.putExtra("bean", bean)
            return intent
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        val bean = intent.getSerializableExtra("bean")
        // Without the extra, no detail request is made. The views stay unfilled and the collection
        // and report actions do nothing.
        if (bean != null) {
            companyRecruitBean = bean as CompanyRecruitBean
            formType = companyRecruitBean!!.formType
            requestDataFromOne()
        }
        findViewById<ImageView>(R.id.btnCollection).setOnClickListener {
            if (companyRecruitBean != null) {
                // Sends the current isCollect value. The presenter writes the returned state back
                // into the bean, so the next tap sends the updated value.
                val hashMap = HashMap<String, Any>()
                hashMap.put("id", companyRecruitBean!!.id)
                hashMap.put("isCollect", companyRecruitBean!!.isCollect)
                hashMap.put("categoryId", companyRecruitBean!!.categoryId)
                presenter.collectionAction(hashMap)
            }
        }
        findViewById<ImageView>(R.id.btnSend).setOnClickListener {
            ShareUtil.gotoShare(
                this@EatAndPlayDetailAct,
                "https://share.example/install.html",
                R.mipmap.icon,
                "秒知",
                "生活在于高效便捷"
            )
        }
        findViewById<ImageView>(R.id.btnInfo).setOnClickListener {
            val dialog = ShowReportDialog(this)
            dialog.showData(object : ShowReportDialog.OnDialogListener {
                override fun onCancel() {
                    dialog.dismiss()
                }

                override fun onSure(content: String) {
                    // An empty reason only shows a toast, and the dialog stays open.
                    if (TextUtils.isEmpty(content)) {
                        ToastUtil.showShort("请输入举报原因")
                    } else {
                        companyRecruitBean?.let {
                            // The report is skipped when id is null. On success the presenter
                            // dismisses the dialog and reloads the detail.
                            if (it.id != null)
                                presenter.reportAction(it.id, companyRecruitBean!!.categoryId, content, dialog)
                        }
                    }
                }
            })
        }
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        this.initImmersionBar(R.color.white, true)
    }


    @OnClick(R.id.nvBack)
    fun onClick(v: View) {
        when (v.id) {
            R.id.nvBack -> {
                finish()
            }
        }
    }

    /**
     * Requires companyRecruitBean to be non-null. It is called from initViews after the field is
     * set, and from the presenter after a successful report.
     */
    fun requestDataFromOne() {
        presenter.getDatail(companyRecruitBean!!.id, formType ?: "")
    }
}
