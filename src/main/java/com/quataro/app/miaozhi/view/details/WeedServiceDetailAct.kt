/*
 * Shows the detail screen for one listing passed in through the launching intent and wires its
 * collect, share, report and back buttons. initViews reads the serialized bean and asks the
 * presenter for the full detail with form type "wedding". That detail replaces companyRecruitBean,
 * which the collect and report buttons read for their id and categoryId. Start the screen through
 * newIntent so the "bean" extra is present.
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

@RequiresPresenter(WeedServiceDetailPresenter::class)
class WeedServiceDetailAct : RxBaseActivity<WeedServiceDetailPresenter>() {


    /**
     * Starts as the intent copy and is replaced by the server copy in getDatail; collectionAction
     * also overwrites its isCollect with each reply.
     */
    var companyRecruitBean: CompanyRecruitBean? = null

    public override fun initViews(savedInstanceState: Bundle?) {
        val bean = intent.getSerializableExtra("bean")

        // Without the extra nothing is fetched, and the collect and report buttons do nothing
        // because both check this field first.
        if(null != bean) {
            companyRecruitBean = bean as CompanyRecruitBean
            requestDataFromOne()
        }

        findViewById<ImageView>(R.id.btnCollection).setOnClickListener {
            if (companyRecruitBean != null) {
                val map: HashMap<String, Any> = HashMap()
                map["id"] = companyRecruitBean!!.id
                // The currently held state is sent, and the presenter stores the server's reply
                // here, so each tap sends the state from the previous reply.
                map["isCollect"] = companyRecruitBean!!.isCollect
                map["categoryId"] = companyRecruitBean!!.categoryId
                presenter.collectionAction(map)
            }
        }

        findViewById<ImageView>(R.id.btnSend).setOnClickListener{
            ShareUtil.gotoShare(this, "https://app.share.example/install.html",
                R.mipmap.icon, "秒知", "生活在于高效便捷")
        }

        findViewById<ImageView>(R.id.btnInfo).setOnClickListener{
            val dialog = ShowReportDialog(this)
            dialog.showData(object : ShowReportDialog.OnDialogListener{
                override fun onCancel() {
                    dialog.dismiss()
                }

                override fun onSure(content: String) {
                    // An empty reason keeps the dialog open; the presenter dismisses it only after
                    // the report succeeds.
                    if(TextUtils.isEmpty(content)){
                        ToastUtil.showShort("请输入举报原因")
                        return
                    }
                    // Skipped silently when there is no bean or its id is null.
                    companyRecruitBean?.id?.let { id ->
                        presenter.reportAction(id,
                            companyRecruitBean!!.categoryId,
                            content, dialog)
                    }
                }

            })
        }
    }

    /**
     * Runs both at start and after a successful report, so the screen reloads with fresh server
     * data.
     */
    fun requestDataFromOne() {
        presenter.getDatail(companyRecruitBean!!.id!!, "wedding")
    }

    @OnClick(R.id.nvBack)
    fun onClick(v: View) {
        when (v.id) {
            R.id.nvBack -> finish()
            else -> {}
        }
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, false)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_weed_service_detail
    }

    companion object {
        /**
         * Stores the bean under the "bean" key that initViews reads back.
         */
        fun newIntent(context: Context, bean: CompanyRecruitBean): Intent {
            val intent = Intent(context, WeedServiceDetailAct::class.java)
            intent.putExtra("bean", bean)
            return intent
        }
    }
}
