/*
 * Shows one job-hunting detail record, passed in as a serialized CompanyRecruitBean, and wires its
 * collect, share and report buttons to GetJobDetailPresenter. initViews reads the bean and
 * freeLook extras, which newIntent writes under the same keys, and then asks the presenter to load
 * the detail. The presenter's fillData replaces companyRecruitBean with the parsed response, so
 * later button taps send the refreshed id, isCollect and categoryId. Collect and report taps send
 * no request while no bean is set.
 */
package com.quataro.app.miaozhi.view.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import butterknife.OnClick

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.dialog.ShowReportDialog
import com.quataro.app.miaozhi.entity.CompanyRecruitBean
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.ShareUtil
import com.quataro.app.miaozhi.util.ToastUtil

import java.util.HashMap

import kotlinx.android.synthetic.main.layout_get_job_details.*

@RequiresPresenter(GetJobDetailPresenter::class)
class GetJobDetailAct : RxBaseActivity<GetJobDetailPresenter>() {
    // Shared with the presenter: it is set from the intent, overwritten by each successful detail
    // load, and its isCollect changes after a collect request.
    var companyRecruitBean: CompanyRecruitBean? = null
    // Defaults to 1 when the extra is absent; the presenter reuses it when it reloads after a
    // report.
    var freeLook = 1

    override fun getLayoutId(): Int =
        R.layout.layout_get_job_details

    override fun initViews(savedInstanceState: Bundle?) {
        val bean = intent.getSerializableExtra("bean")
        freeLook = intent.getIntExtra("freeLook", 1)
        // Without a bean no load is made, so the layout stays unfilled.
        if (bean != null) {
            companyRecruitBean = bean as CompanyRecruitBean
            requestDataFromOne(freeLook)
        }

        btnCollection.setOnClickListener(View.OnClickListener {
            if (companyRecruitBean == null) return@OnClickListener
            // The current isCollect goes along with id and categoryId; the presenter then sets the
            // icon and stores the returned state.
            val map = HashMap<String, Any>()
            map.put("id", companyRecruitBean!!.id)
            map.put("isCollect", companyRecruitBean!!.isCollect)
            map.put("categoryId", companyRecruitBean!!.categoryId)
            presenter.collectionAction(map)
        })
        btnSend.setOnClickListener(View.OnClickListener {
            ShareUtil.gotoShare(this,"https://app.example/install.html",R.mipmap.icon,"秒知","生活在于高效便捷")
        })
        btnInfo.setOnClickListener(View.OnClickListener {
            val dialog = ShowReportDialog(this)
            // The dialog stays open while the reason is empty or no id is known; only a successful
            // report, in the presenter, or cancel closes it.
            dialog.showData(object : ShowReportDialog.OnDialogListener {
                override fun onSure(content: String) {
                    if (TextUtils.isEmpty(content)) {
                        ToastUtil.showShort("请输入举报原因")
                        return
                    }
                    companyRecruitBean?.let {
                        it.id?.let { id ->
                            presenter.reportAction(id,companyRecruitBean!!.categoryId,content,dialog)
                        }
                    }
                }

                override fun onCancel() {
                    dialog.dismiss()
                }

            })
        })
    }

    fun requestDataFromOne(freeLook: Int) {
        // The !! requires companyRecruitBean to be set; both callers (initViews after its null
        // check, and the presenter after a report) run only then.
        presenter.getDatail(companyRecruitBean!!.id, "hunting", freeLook)
    }

    @OnClick(R.id.nvBack)
    fun onClick(v: View) {
        if (v.id == R.id.nvBack) {
            finish()
        }
    }

    override fun initImmersionBar() {
        // The base setup runs first, so the white color applied next replaces it.
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    companion object {
        /**
         * The extra keys must match the ones initViews reads back.
         */
        fun newIntent(context: Context, bean: CompanyRecruitBean, freeLook: Int): Intent {
            val intent = Intent(context, GetJobDetailAct::class.java)
            intent.putExtra("bean", bean)
            intent.putExtra("freeLook", freeLook)
            return intent
        }
    }
}
