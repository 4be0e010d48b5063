/*
 * Shows one logistics-type listing that arrives in the intent under the key "bean". initViews
 * stores it, takes formType from it and asks LogisticsDetailPresenter to load the full detail; it
 * also wires the collect, share and report buttons to presenter calls. The presenter writes the
 * loaded bean back into companyRecruitBean and calls requestDataFromOne after a successful report,
 * so that field is state shared by both classes. newIntent builds the launching intent with the
 * same key.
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

@RequiresPresenter(LogisticsDetailPresenter::class)
class LogisticsDetailAct : RxBaseActivity<LogisticsDetailPresenter>() {
    /**
     * Public so the presenter can read it and replace it. It is null until the intent is read,
     * then swapped for the parsed detail reply.
     */
    var companyRecruitBean:CompanyRecruitBean? =null
    /**
     * Set once from the intent bean and never from the detail reply, so every reload uses the form
     * type the screen was opened with.
     */
    private var formType: String = ""

    override fun getLayoutId(): Int {
        return R.layout.layout_logistics_final_detail;
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // The key must match the one newIntent writes. Without a bean no detail is requested, and
        // the collect tap does nothing.
        val bean = intent.getSerializableExtra("bean")
        if (null != bean) {
            this.companyRecruitBean = bean as CompanyRecruitBean
            if (companyRecruitBean != null) {
                formType = companyRecruitBean!!.formType
                requestDataFromOne()
            }
        }
        // 收藏功能
        findViewById<ImageView>(R.id.btnCollection).setOnClickListener {
            // Sends the bean's current isCollect. The presenter overwrites it with the server
            // reply, so repeated taps send the latest state.
            companyRecruitBean?.let {collectionDetails->
                val map = HashMap<String, Any>()
                map.put("id", collectionDetails.id)
                map.put("isCollect", collectionDetails.isCollect)
                map.put("categoryId", collectionDetails.categoryId)
                presenter.collectionAction(map)
            }
        }
        // 分享功能
        findViewById<ImageView>(R.id.btnSend).setOnClickListener {
            ShareUtil.gotoShare(this@LogisticsDetailAct,
                "https://download.example/app/install.html",
                R.mipmap.icon,
                "秒知",
                "生活在于高效便捷")
        }
        // 举报功能
        findViewById<ImageView>(R.id.btnInfo).setOnClickListener {
            val dialog = ShowReportDialog(this@LogisticsDetailAct)
            dialog.showData(object : ShowReportDialog.OnDialogListener {
                override fun onCancel() {
                    dialog.dismiss()
                }

                override fun onSure(content: String) {
                    // An empty reason returns early and leaves the dialog open. Only a successful
                    // report in the presenter dismisses it.
                    if (TextUtils.isEmpty(content)) {
                        ToastUtil.showShort("请输入举报原因")
                        return
                    }
                    companyRecruitBean?.id?.let { id ->
                        presenter.reportAction(
                            id,
                            companyRecruitBean!!.categoryId,
                            content,
                            dialog
                        )
                    }

                }
            })
        }
    }
    public  fun requestDataFromOne(){
        // Needs companyRecruitBean to be non-null. After a report it uses the id of the reloaded
        // bean but still the formType from the intent.
        presenter.getDatail(companyRecruitBean!!.id,formType);
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true);
    }

    @OnClick(
        R.id.nvBack
    )
    /**
     * Only nvBack is bound, and it closes the screen.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.nvBack -> finish()
        }
    }

    companion object {
        /**
         * Pairs with initViews, which reads the bean back with getSerializableExtra under the same
         * key.
         */
        fun newIntent(context: Context, bean: CompanyRecruitBean): Intent {
            val intent = Intent(context, LogisticsDetailAct::class.java)
            intent.putExtra("bean", bean)
            return intent
        }
    }
}
