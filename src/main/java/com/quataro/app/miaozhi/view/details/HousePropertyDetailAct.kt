/*
 * Shows one property listing that arrives as a serialized bean in the launch intent, and wires its
 * collect, share, report and back actions. initViews reads the bean, asks the presenter to load
 * the full detail, and sets up the button listeners. The presenter writes each freshly loaded or
 * toggled bean back into companyRecruitBean, so later taps use the latest server values. newIntent
 * builds the intent with the same "bean" key that initViews reads.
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

@RequiresPresenter(HousePropertyDetailPresenter::class)
class HousePropertyDetailAct : RxBaseActivity<HousePropertyDetailPresenter>() {
    /**
     * Holds the listing shown on screen. It starts as the intent's bean and is replaced by the
     * presenter after each detail load; the presenter also updates its isCollect after a collect
     * toggle. When it is null, the collect and report actions do nothing.
     */
    var companyRecruitBean: CompanyRecruitBean? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_house_detail
    }

    /**
     * 初始化化布局和View控件的时候调用
     */
    override fun initViews(savedInstanceState: Bundle?) {
        // The key must match newIntent. A missing extra leaves companyRecruitBean null and skips
        // the detail request.
        val bean = intent.getSerializableExtra("bean")
        if (bean != null) {
            // This cast is unchecked: an extra holding another Serializable type throws
            // ClassCastException here.
            companyRecruitBean = bean as CompanyRecruitBean
            requestDataFromOne()
        }
        findViewById<ImageView>(R.id.btnCollection).setOnClickListener {
            if (companyRecruitBean != null) {
                val hashMap = HashMap<String, Any>()
                hashMap["id"] = companyRecruitBean!!.id
                // Sends the current collect state so the server can toggle it. The presenter
                // stores the returned state back into the bean.
                hashMap["isCollect"] = companyRecruitBean!!.isCollect
                hashMap["categoryId"] = companyRecruitBean!!.categoryId
                presenter.collectionAction(hashMap)
            }
        }
        findViewById<ImageView>(R.id.btnSend).setOnClickListener {
            ShareUtil.gotoShare(
                this@HousePropertyDetailAct,
                "https://download.example/app/install.html",
                R.mipmap.icon,
                "秒知",
                "生活在于高效便捷"
            )
        }
        findViewById<ImageView>(R.id.btnInfo).setOnClickListener {
            val reportDialog = ShowReportDialog(this@HousePropertyDetailAct)
            reportDialog.showData(object : ShowReportDialog.OnDialogListener {
                override fun onSure(reason: String) {
                    // An empty reason only shows a toast and keeps the dialog open for another
                    // try.
                    if (TextUtils.isEmpty(reason)) {
                        ToastUtil.showShort("请输入举报原因")
                        return
                    }
                    if (companyRecruitBean != null) {
                        // A null id sends nothing and leaves the dialog open.
                        companyRecruitBean!!.id?.let {
                            presenter.reportAction(
                                it,
                                companyRecruitBean!!.categoryId,
                                reason, reportDialog
                            )

                        }
                    }
                }

                override fun onCancel() {
                    reportDialog.dismiss()
                }

            })
        }
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    fun requestDataFromOne() {
        // Requires a non-null companyRecruitBean, otherwise !! throws. It is called from initViews
        // and again after a report succeeds.
        presenter.getDatail(companyRecruitBean!!.id,companyRecruitBean!!.formType)
    }

    @OnClick(R.id.nvBack)
    fun onClick(view: View) {
        when (view.id) {
            R.id.nvBack -> finish()
        }
    }

    companion object {
        /**
         * Pairs with initViews: the bean goes under "bean" and must be Serializable to travel in
         * the intent.
         */
        fun newIntent(context: Context, bean: CompanyRecruitBean): Intent {
            val intent = Intent(context, HousePropertyDetailAct::class.java)
            intent.putExtra("bean", bean)
            return intent
        }
    }
}
