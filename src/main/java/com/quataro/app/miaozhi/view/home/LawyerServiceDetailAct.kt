/*
 * Shows the detail of one CompanyRecruitBean received through the intent. On start it asks the
 * presenter for the full record by id and form type. The collect button sends the bean's id,
 * collect flag and category to the presenter. The share button opens the share flow with fixed
 * texts, a fixed link and the app icon. When the extra is missing, the bean stays null, no request
 * is made and the collect button does nothing.
 */
package com.quataro.app.miaozhi.view.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import butterknife.OnClick

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.entity.CompanyRecruitBean
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.ShareUtil

import kotlinx.android.synthetic.main.layout_lawyer_service_detail.*

import java.util.HashMap

@RequiresPresenter(LawyerServiceDetailPresenter::class)
class LawyerServiceDetailAct : RxBaseActivity<LawyerServiceDetailPresenter>()  {

  var companyRecruitBean: CompanyRecruitBean? = null

  override fun initViews(savedInstanceState: Bundle?) {

    val obj = intent.getSerializableExtra("bean")
    if (obj != null) {
      companyRecruitBean = obj as CompanyRecruitBean
      requestDataFromOne()
    }

    btnCollection.setOnClickListener {
      if (companyRecruitBean != null) {
        val params = HashMap<String, Any>()
        params["id"] = companyRecruitBean!!.id
        // An empty or null isCollect is sent as "0". Any other value is passed unchanged.
        params["isCollect"] =
          if (TextUtils.isEmpty(companyRecruitBean!!.isCollect)) "0" else companyRecruitBean!!.isCollect
        params["categoryId"] = companyRecruitBean!!.categoryId
        presenter.collectionAction(params)
      }
    }
    //分享按钮
    btnSend.setOnClickListener {
      ShareUtil.gotoShare(
        this,
        "https://app.sharelink.example/install.html",
        R.mipmap.icon,
        "秒知",
        "生活在于高效便捷")
    }
  }

  /**
   * Needs companyRecruitBean to be set; initViews calls it only right after assigning the bean.
   */
  fun requestDataFromOne() {
    presenter.getDatail(companyRecruitBean!!.id, companyRecruitBean!!.formType)
  }

  /**
   * Butter Knife binds this to the back view, and the when handles only nvBack.
   */
  @OnClick(R.id.nvBack)
  fun onClick(v: View) {
    when (v.id) {
      R.id.nvBack -> finish()
    }
  }

  override fun initImmersionBar() {
    super.initImmersionBar()
    initImmersionBar(R.color.white, true)
  }
  override fun getLayoutId(): Int = R.layout.layout_lawyer_service_detail

  companion object {
    /**
     * The bean goes under key "bean", which initViews reads back with getSerializableExtra.
     */
    fun newIntent(context: Context, bean: CompanyRecruitBean): Intent {
      val intent = Intent(context, LawyerServiceDetailAct::class.java)
      intent.putExtra("bean", bean)
      return intent
    }
  }
}
