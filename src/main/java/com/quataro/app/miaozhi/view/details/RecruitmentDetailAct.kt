/*
 * Shows one recruitment post passed in the "bean" extra and asks the presenter to reload it by id
 * and form type. init reads the position stored by setPos and returns early without one, so the
 * map moves only once a position exists. Collect, report and chat act on companyRecruitBean, while
 * share always sends the same fixed app link.
 */
package com.quataro.app.miaozhi.view.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.dialog.ShowReportDialog
import com.quataro.app.miaozhi.entity.CompanyRecruitBean
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.ShareUtil
import com.quataro.app.miaozhi.util.ToastUtil

/** 招聘详情: the post, its company with a map pin, collect, share, report, call and chat. */
@RequiresPresenter(RecruitmentDetailPresenter::class)
class RecruitmentDetailAct : RxBaseActivity<RecruitmentDetailPresenter>() {
    /**
     * Null when the screen was opened without the "bean" extra. In that case no detail is
     * requested, and collect and report do nothing.
     */
    var companyRecruitBean: CompanyRecruitBean? = null

    // The company's position, set by the presenter before it calls init().
    private var mPos: LatLng? = null

    override fun getLayoutId(): Int = R.layout.act_recruitment_detail

    override fun initViews(savedInstanceState: Bundle?) {
        val bean = intent.getSerializableExtra("bean")
        if (bean != null) {
            companyRecruitBean = bean as CompanyRecruitBean
            requestDataFromOne()
        }
        findViewById<View>(R.id.nvBack).setOnClickListener { finish() }
        findViewById<View>(R.id.btnCollection).setOnClickListener {
            // Sends the post's current isCollect value with its id and categoryId, and the
            // presenter decides what to do with them.
            val item = companyRecruitBean ?: return@setOnClickListener
            val map = HashMap<String, Any>()
            map["id"] = item.id
            map["isCollect"] = item.isCollect
            map["categoryId"] = item.categoryId
            presenter.collectionAction(map)
        }
        findViewById<View>(R.id.btnSend).setOnClickListener {
            ShareUtil.gotoShare(this, "https://download.example/app/install.html", R.mipmap.icon, "秒知", "生活在于高效便捷")
        }
        findViewById<View>(R.id.btnInfo).setOnClickListener {
            val dialog = ShowReportDialog(this)
            dialog.showData(object : ShowReportDialog.OnDialogListener {
                override fun onSure(content: String) {
                    // An empty reason shows a toast and leaves the dialog open for another try.
                    if (TextUtils.isEmpty(content)) {
                        ToastUtil.showShort("请输入举报原因")
                        return
                    }
                    // The dialog is not dismissed here; it is passed to reportAction with the
                    // post's id and category.
                    companyRecruitBean?.let { presenter.reportAction(it.id, it.categoryId, content, dialog) }
                }

                override fun onCancel() {
                    dialog.dismiss()
                }
            })
        }
        findViewById<View>(R.id.btnImContract).setOnClickListener {
            CommonUtil.toChat(this, companyRecruitBean)
        }
    }

    /** Loads (again) the current post; recruitment is the form of category 1. */
    fun requestDataFromOne() {
        val item = companyRecruitBean ?: return
        // An empty formType falls back to "recruitment", so a post without one still loads as a
        // recruitment form.
        presenter.getDatail(item.id, if (TextUtils.isEmpty(item.formType)) "recruitment" else item.formType)
    }

    fun setPos(pos: LatLng) {
        mPos = pos
    }

    /** Centres the map on the company and marks it with the location pin. */
    fun init() {
        val pos = mPos ?: return
        val map = findViewById<MapView>(R.id.mapview).map
        // Turns on the my-location layer and feeds it the company's coordinates, so the standard
        // location marker is drawn at the company rather than at the user.
        map.isMyLocationEnabled = true
        map.setMyLocationData(MyLocationData.Builder().latitude(pos.latitude).longitude(pos.longitude).build())
        // Animates to zoom level 16, centred on the same point.
        map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(MapStatus.Builder().target(pos).zoom(16.0f).build()))
    }

    override fun onResume() {
        super.onResume()
        // The Baidu MapView has to receive the activity's resume, pause and destroy calls to run,
        // pause and release its map.
        findViewById<MapView>(R.id.mapview).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mapview).onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(R.id.mapview).onDestroy()
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    companion object {
        fun newIntent(context: Context, bean: CompanyRecruitBean): Intent {
            val intent = Intent(context, RecruitmentDetailAct::class.java)
            intent.putExtra("bean", bean)
            return intent
        }
    }
}
