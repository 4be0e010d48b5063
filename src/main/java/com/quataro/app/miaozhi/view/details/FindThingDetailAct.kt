/*
 * Shows one record passed in as a serialized CompanyRecruitBean and lets the user comment on it,
 * collect it, share the app or report it. initViews sets up the comment list and reads the bean;
 * only when the bean is present does it ask the presenter for the record's details and its comment
 * list. Each user action builds its arguments from the bean's fields and hands them to the
 * presenter, which handles the results. The bean is the state shared by every handler.
 */
package com.quataro.app.miaozhi.view.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.OnClick

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.dialog.ShowReportDialog
import com.quataro.app.miaozhi.entity.CompanyRecruitBean
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.ShareUtil
import com.quataro.app.miaozhi.util.ToastUtil
import com.quataro.app.miaozhi.view.clap.ClapCommentAdp

import kotlinx.android.synthetic.main.activity_find_thing_detail.*

@RequiresPresenter(FindThingDetailPresenter::class)
class FindThingDetailAct : RxBaseActivity<FindThingDetailPresenter>() {
    companion object {
        fun newIntent(context: Context,bean: CompanyRecruitBean): Intent {
            val intent = Intent(context, FindThingDetailAct::class.java)
            // The bean is stored as a Serializable extra under "bean", and initViews reads it back
            // with the same key.
            intent.putExtra("bean",bean)
            return intent
        }
    }
    lateinit var mAdapter:ClapCommentAdp
    // Null when the launch intent carried no bean; the click handlers guard with ?. or let, but
    // the two request methods assume it is set.
    var companyRecruitBean: CompanyRecruitBean?=null
    override fun initViews(savedInstanceState: Bundle?) {
        recyclerView_evalue.layoutManager= LinearLayoutManager(this)
        mAdapter=ClapCommentAdp()
        recyclerView_evalue.adapter=mAdapter
        // Casting to the nullable type yields null instead of throwing when the extra is missing.
        companyRecruitBean= intent.getSerializableExtra("bean") as CompanyRecruitBean?
        if (companyRecruitBean!=null){
            requestDataFromOne()
            requestInformationList()
        }
        et_evalue.setOnEditorActionListener {  _, actionId, _ ->
            when(actionId) {
                // On the keyboard's send action, builds the comment payload from id and categoryId
                // converted to Int plus the typed text; the id key is left out when the bean or
                // its id is null, and categoryId is left out when the bean is null.
                EditorInfo.IME_ACTION_SEND->{
                    var maps= HashMap<String,Any>()
                    companyRecruitBean?.id?.let {
                        maps["id"]=it.toInt()
                    }
                    maps["content"]=et_evalue.text.toString()
                    companyRecruitBean?.let {
                        maps["categoryId"]=it.categoryId.toInt()
                    }
                    presenter.commentInformation(maps)
                    // Returning true marks the action handled; any other action id returns false
                    // so the editor's default handling runs.
                    true
                }
                else -> false
            }

        }
        btnCollection.setOnClickListener {
            companyRecruitBean?.let{
                val map= HashMap<String,Any>()
                // Sends id, isCollect and categoryId without conversion; this handler does not
                // change isCollect itself.
                map["id"]=it.id
                map["isCollect"]=it.isCollect
                map["categoryId"]=it.categoryId
                presenter.collectionAction(map)
            }
        }
        btnSend.setOnClickListener {
            // Shares a fixed link, icon, title and text that do not depend on the record shown.
            ShareUtil.gotoShare(this, "https://download.example/app/install.html",R.mipmap.icon,"秒知","生活在于高效便捷")
        }
        btnInfo.setOnClickListener {
            val dialog = ShowReportDialog(this)
            dialog.showData(object : ShowReportDialog.OnDialogListener {
                override fun onSure(content: String) {
                    // An empty reason only shows a toast, and this branch does not dismiss the
                    // dialog; otherwise the dialog goes to reportAction with id, categoryId and
                    // the reason.
                    if (TextUtils.isEmpty(content))
                        ToastUtil.showShort("请输入举报原因")
                    else {
                        companyRecruitBean?.let {
                            it.id?.let { id -> presenter.reportAction(id,it.categoryId, content,dialog) }
                        }
                    }
                }

                override fun onCancel() {
                    dialog.dismiss()
                }
            })
        }
    }
    fun requestInformationList(){
        // Requires companyRecruitBean to be set, because the !! throws otherwise, so initViews
        // calls this only inside its null check.
        presenter.getInformationCommentList(companyRecruitBean!!.id.toInt(),companyRecruitBean!!.categoryId.toInt(),1,100)
    }
    fun requestDataFromOne(){
        // Requests the record's details by id and formType, with the same non-null requirement.
        presenter.getDatail(companyRecruitBean!!.id,companyRecruitBean!!.formType)
    }
    @OnClick(R.id.nvBack)
    fun onClick(v: View){
        when (v.id) {
            R.id.nvBack-> this.finish()
        }
    }
    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white,true)
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_find_thing_detail
    }
}
