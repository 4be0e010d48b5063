/*
 * Shows the detail page of one single-club entry that arrives as an Intent extra, and passes each
 * user action to the bound SingleClubDetailPresenter. newIntent stores the entry under the "bean"
 * key. initViews reads it back into companyRecruitBean and requests the details by its id and
 * formType. The collect, flower and report actions all read that stored entry, so collect and
 * report do nothing without it. Sending flowers takes two steps: the flower icon asks the
 * presenter for the user's own single list, and showChoosePersonPop lets the user pick an identity
 * from a given list.
 */
package com.quataro.app.miaozhi.view.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.dialog.ShowReportDialog
import com.quataro.app.miaozhi.dialog.dialog.IDialog
import com.quataro.app.miaozhi.entity.CompanyRecruitBean
import com.quataro.app.miaozhi.entity.SingleIdenBean
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.ShareUtil
import com.quataro.app.miaozhi.util.ToastUtil
import com.quataro.app.miaozhi.view.adapter.ChooseSinglePersonAdapter
import com.quataro.app.miaozhi.widget.roundwidget.QMUIRoundButton

@RequiresPresenter(SingleClubDetailPresenter::class)
class SingleClubDetailAct : RxBaseActivity<SingleClubDetailPresenter>() {
    /**
     * Null until initViews reads the extra. Every later action depends on it.
     */
    var companyRecruitBean: CompanyRecruitBean? = null
    var isSendFlower: Boolean? = false
    private var formType: String? = ""
    companion object {
        /**
         * The key "bean" must match the one read in initViews. The bean must be Serializable to go
         * through putExtra here.
         */
        fun newIntent(context: Context, bean: CompanyRecruitBean): Intent {
            val intent = Intent(context, SingleClubDetailAct::class.java)
            intent.putExtra("bean", bean)
            return intent
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // If the extra is missing, no details are requested and the title is not set. The cast on
        // the next line throws if the extra holds another type.
        intent.getSerializableExtra("bean")?.let {
            companyRecruitBean = it as CompanyRecruitBean
            companyRecruitBean?.let {
                formType = it.formType
                // This is only reached once companyRecruitBean is set, so the non-null assertion
                // inside requestDataFromOne holds on this path.
                requestDataFromOne()
                findViewById<TextView>(R.id.tv_title).text = "单身俱乐部"
            }
        }
        findViewById<ImageView>(R.id.btnCollection).setOnClickListener {
            companyRecruitBean?.let {
                val map = HashMap<String, Any>()
                map["id"] = it.id
                // The current isCollect flag is sent with the id and categoryId.
                map["isCollect"] = it.isCollect
                map["categoryId"] = it.categoryId
                presenter.collectionAction(map)
            }
        }
        findViewById<ImageView>(R.id.btnSend).setOnClickListener {
            ShareUtil.gotoShare(this, "https://download.example/install.html", R.mipmap.icon, "秒知", "生活在于高效便捷")
        }
        findViewById<ImageView>(R.id.btnInfo).setOnClickListener {
            showReport()
        }
        findViewById<ImageView>(R.id.iv_huahua).setOnClickListener {
            presenter.getOwnSingleList()
        }
    }

    fun showChoosePersonPop(datas: ArrayList<SingleIdenBean>) {
        // An empty list only shows a toast, and no popup opens.
        if (datas.isEmpty()) {
            ToastUtil.showShort("您还未发布过单身信息")
        } else {
            // 0.8f is passed through to CommonUtil.showPopWithCustom together with the
            // flower-identity layout.
            CommonUtil.showPopWithCustom(this, R.layout.layout_send_flower_identity,
                    0.8f,
                    object : CommonUtil.BuildChildListener {
                        override fun onBuildChildListener(dialog: IDialog?, view: View?, layoutRes: Int) {
                            val button: QMUIRoundButton? = view?.findViewById(R.id.qmui_send)
                            val recyclerView: RecyclerView? = view?.findViewById(R.id.recyclerView)
                            val adapter = ChooseSinglePersonAdapter()
                            recyclerView?.adapter = adapter
                            adapter.setList(datas)
                            // Clicking a row passes that row's id to the adapter, which keeps the
                            // selection that checkedIds later returns.
                            adapter.setOnItemClickListener { _, _, position ->
                                adapter.updateSingItem(adapter.data[position].id)
                            }

                            button?.setOnClickListener {
                                val list = adapter.checkedIds
                                // The dialog stays open until at least one identity is checked.
                                if (list.isEmpty()) {
                                    ToastUtil.showShort("请选择送花身份")
                                } else {
                                    dialog?.dismiss()
                                    val map = HashMap<String, Any>()
                                    // Only the first checked id is sent, even if several are
                                    // checked.
                                    map["resourceId"] = list[0] //送花身份ID
                                    // Falls back to an empty target id when no entry was loaded.
                                    map["targetId"] = companyRecruitBean?.id ?: ""
                                    presenter.sendFlower(map)
                                }
                            }
                        }
                    })
        }

    }

    @OnClick(R.id.nvBack)
    fun onClick(v: View) {
        when(v.id){
            R.id.nvBack->{
                //返回
                finish()
            }
        }
    }

    fun requestDataFromOne() {
        // Throws if called while companyRecruitBean is still null. A null formType is sent as an
        // empty string.
        presenter.getDatail(companyRecruitBean!!.id, formType ?: "")
    }

    private fun showReport() {
        val dialog = ShowReportDialog(this)
        dialog.showData(object : ShowReportDialog.OnDialogListener {
            override fun onCancel() {
                dialog.dismiss()
            }

            override fun onSure(content: String) {
                // A blank reason is rejected with a toast, and the dialog stays open.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showShort("请输入举报原因")
                } else {
                    // The report is only sent when the entry and its id are non-null. The dialog
                    // is handed to the presenter, and this listener does not dismiss it.
                    companyRecruitBean?.id?.let { id ->
                        presenter.reportAction(id, companyRecruitBean!!.categoryId, content, dialog)
                    }
                }

            }
        })
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_single_club_detail
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }
}
