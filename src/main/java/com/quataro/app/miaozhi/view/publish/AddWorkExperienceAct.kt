/*
 * Lets the user enter one or more work-experience rows and returns them to the caller.
 * initContentView inflates each row and appends it to ll_content. The row's post and date pickers
 * write their choice back into the row's own views, and the post id is kept in a view tag. The
 * submit handler walks ll_content's children in order, reads those views back, validates them and
 * builds WorkExperienceBean objects. initViews loads mPostList from preferences before adding the
 * first row, so the post picker has options.
 */
package com.quataro.app.miaozhi.view.publish

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.callback.OnDialogTimePickerListener
import com.quataro.app.miaozhi.dialog.CustomTimePickerPopup
import com.quataro.app.miaozhi.dialog.ShowChoosePostDialog
import com.quataro.app.miaozhi.entity.ChooseTypeBean
import com.quataro.app.miaozhi.entity.PostBean
import com.quataro.app.miaozhi.entity.WorkExperienceBean
import com.quataro.app.miaozhi.util.KeyboardUtil
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.util.PreferencesUtils
import com.quataro.app.miaozhi.util.TimeUtil
import com.quataro.app.miaozhi.util.ToastUtil
import com.quataro.app.miaozhi.util.showDialogTimePickerView

import kotlinx.android.synthetic.main.activity_add_work_experience.*

import java.io.Serializable
import java.util.Calendar
import java.util.Date

class AddWorkExperienceAct : RxBaseActivity<AddWorkExperiencePresenter>() {
    /**
     * Whether the rows' delete icons are currently shown; the tv_right handler sets every existing
     * row to match, then flips it.
     */
    private var isShowDelete: Boolean = false
    var mPostList= arrayListOf<PostBean>()

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, AddWorkExperienceAct::class.java)
        }
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        nvSetBarTitle("工作经历")
        // The stored object is cast directly to ChooseTypeBean, so the value saved under
        // "commentType" must be of that type.
        mPostList = (PreferencesUtils.getObject(this,"commentType") as ChooseTypeBean).professionList
        // One empty row is added up front; tv_add appends more with the same method.
        initContentView()
        initListener()
    }

    private fun initListener() {
        tv_add.setOnClickListener {
            initContentView()
        }
        // When icons are shown this hides them and sets "完成", otherwise it shows them and sets
        // "编辑"; only rows present at the click are updated.
        tv_right.setOnClickListener {
            val count = ll_content.childCount
            if (isShowDelete){
                tv_right.text="完成"
                for (i in 0..count-1){
                    ll_content.getChildAt(i).findViewById<ImageView>(R.id.iv_delete).visibility=View.GONE
                }
            }else{
                tv_right.text="编辑"
                for (i in 0..count-1){
                    ll_content.getChildAt(i).findViewById<ImageView>(R.id.iv_delete).visibility=View.VISIBLE
                }
            }
            isShowDelete=!isShowDelete
        }
        // Rows are checked top to bottom. The first missing field shows a toast and aborts the
        // whole submit, so nothing is returned until every row is complete. With no rows, an empty
        // list and an empty summary are returned.
        tv_btn_submit.setOnClickListener {
            val count = ll_content.childCount
            val list= arrayListOf<WorkExperienceBean>()
            var summary=""
            for (i in 0..count-1){
                val view=ll_content.getChildAt(i)
                val startTime=view.findViewById<TextView>(R.id.tv_start_time).text.toString()
                val endTime=view.findViewById<TextView>(R.id.tv_end_time).text.toString()
                // Values are read by view id: et_company_name supplies the duties text and
                // et_incompany_name the company name.
                val duties=view.findViewById<EditText>(R.id.et_company_name).text.toString()
                val companyName=view.findViewById<EditText>(R.id.et_incompany_name).text.toString()
                // The tag stays null until showPostDialog stores a chosen post id on this view,
                // which is how an unpicked post is detected.
                val postId=view.findViewById<TextView>(R.id.tv_postion).tag //岗位ID
                // Only the first row's company name becomes the one-line summary.
                if (i==0){
                    summary=companyName
                }
                if (TextUtils.isEmpty(companyName)){
                    ToastUtil.showShort("请输入公司名称")
                    return@setOnClickListener
                }
                if (TextUtils.isEmpty(startTime)){
                    ToastUtil.showShort("请选择开始时间")
                    return@setOnClickListener
                }
                if (TextUtils.isEmpty(endTime)){
                    ToastUtil.showShort("请选择结束时间")
                    return@setOnClickListener
                }
                if (postId==null){
                    ToastUtil.showShort("请选择岗位")
                    return@setOnClickListener
                }
                if (TextUtils.isEmpty(duties)){
                    ToastUtil.showShort("请输入工作职责")
                    return@setOnClickListener
                }else{
                    list.add(WorkExperienceBean(companyName,postId as String,startTime,endTime,duties))
                }
            }
            //界面展示所有得数据集合
            intent.putExtra("experienceList",list as Serializable)
            //界面展示一条得数据
            intent.putExtra("experience_show",summary)
            // The extras are added to the launching intent and returned with result code 205.
            setResult(205,intent)
            finish()
        }
    }

     fun initContentView() {
         val view=View.inflate(this, R.layout.item_layout_add_work_experience,null)
         val tvStartTime=view.findViewById<TextView>(R.id.tv_start_time)
         val tvEndTime=view.findViewById<TextView>(R.id.tv_end_time)
         val etCompanyName=view.findViewById<TextView>(R.id.et_company_name)
         val ivDelete=view.findViewById<ImageView>(R.id.iv_delete)
         val llPostion=view.findViewById<LinearLayout>(R.id.ll_postion)
         val tvPostion=view.findViewById<TextView>(R.id.tv_postion)
         ivDelete.setOnClickListener {
             LogUtil.e("========删除=====")
             // Removing the row from ll_content is enough to drop it from submit, which reads only
             // current children.
             ll_content.removeView(view)
         }
         llPostion.setOnClickListener {
             showPostDialog(tvPostion)
         }
         tvStartTime.setOnClickListener {
             showTimePop(tvStartTime)
         }
         tvEndTime.setOnClickListener {
             showTimePop(tvEndTime)
         }
         // This updates the single tv_content_num counter in the activity layout, so typing in any
         // row overwrites it with that row's length, e.g. 12 characters shows "12/150".
         etCompanyName.addTextChangedListener(object :TextWatcher{
             override fun beforeTextChanged(
                 s: CharSequence?,
                 start: Int,
                 count: Int,
                 after: Int
             ) {

             }

             override fun onTextChanged(
                 s: CharSequence?,
                 start: Int,
                 before: Int,
                 count: Int
             ) {
                 val text=s.toString()
                 tv_content_num.text="${text.length}/150"
             }

             override fun afterTextChanged(s: Editable?) {

             }

         })
         ll_content.addView(view)
     }
    fun showPostDialog(textView: TextView){
        val dialog = ShowChoosePostDialog(this)
        dialog.showData(mPostList,object : ShowChoosePostDialog.OnDialogListener{
            override fun onCancel() {
                dialog.dismiss()
            }

            override fun onSure(bean: PostBean) {
                // The id goes into the tag that submit reads; the visible text is only the post's
                // content.
                textView.tag = bean.id
                textView.text = bean.content
                dialog.dismiss()
            }

        })
    }
     private fun showTimePop(textView: TextView) {
        // The keyboard is hidden first so it does not cover the picker.
        KeyboardUtil.hideSoftKeyboard(
            this,
            textView
        )
        // Year-month-day dates are offered from 50 years before the current year up to the current
        // year.
        showDialogTimePickerView(
            this,
            "请选择日期",
            null,
            Calendar.getInstance().get(Calendar.YEAR) - 50,
            Calendar.getInstance().get(Calendar.YEAR),
            null,
            null,
            CustomTimePickerPopup.Mode.YMD,
            object : OnDialogTimePickerListener {
                override fun onTimeConfirm(date: Date?, view: View?) {
                    // Submit only checks that this text is non-empty and passes it on as typed
                    // here, in TimeUtil.dateFormatYMD.
                    textView.text = TimeUtil.getStringByFormat(date, TimeUtil.dateFormatYMD)
                }

                override fun onTimeChanged(date: Date?) {
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_work_experience
    }
}
