/*
 * Lets a user build a "find person or thing" post: pick up to Constant.MAX_PIC_NUM images, fill in
 * the title, contact and phone fields, and add a detail text, then publish it or save it as a
 * draft. Picked images go through onActivityResult to the presenter's upload, which adds the
 * returned URLs to mPicList and to the grid adapter. The detail text comes back from
 * ChooseAddTypeAct as a JSON string. submitInfo checks the fields and builds params. When the
 * SHARE_ORDER flag is set, onResume sends those saved params again.
 */
package com.quataro.app.miaozhi.view.publish

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.constant.Constant
import com.quataro.app.miaozhi.entity.ContentBean
import com.quataro.app.miaozhi.entity.GlideEngine
import com.quataro.app.miaozhi.entity.MenuBean
import com.quataro.app.miaozhi.event.MyEvent
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.util.RegexUtil
import com.quataro.app.miaozhi.util.SpUtils
import com.quataro.app.miaozhi.util.ToastUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import org.greenrobot.eventbus.Subscribe
import java.io.File
import java.util.ArrayList
import java.util.HashMap

@RequiresPresenter(PublishFindPersonThingsPresenter::class)
class PublishFindPersonThingsAct : RxBaseActivity<PublishFindPersonThingsPresenter>() {
    /**
     * Holds the uploaded image URLs and, while fewer than MAX_PIC_NUM are shown, one last item
     * that is the add-button resource id; the presenter edits this list in place.
     */
    lateinit var mAdapter: GridViewAdp
    /**
     * Uploaded image URLs in grid order, so index i here matches adapter position i; both lists
     * must be changed together.
     */
    var mPicList = ArrayList<String>()
    /**
     * The raw JSON string from the detail editor; it is sent as "description" and passed back to
     * the editor when it is opened again.
     */
    private var mDetailInfo = ""
    /**
     * Filled by submitInfo and kept so that onResume can resend the same form after the share flag
     * is set.
     */
    private var params: HashMap<String, Any>? = null
    /**
     * Read by submitInfo for categoryId, so it must be set before the user submits.
     */
    private lateinit var menuBean: MenuBean
    override fun getLayoutId(): Int {
        return R.layout.layout_publish_person_things
    }

    override fun needRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Only the WEIIXN_SUCCESS_PUBLIC event has an effect: it shows the success toast and closes
     * the screen.
     */
    @Subscribe
    override fun onEvent(event: MyEvent) {
        LogUtil.e("-----event------$event")
        when (event) {
            MyEvent.WEIIXN_SUCCESS_PUBLIC -> {
                ToastUtil.showShort("发布成功，后台正在审核中")
                finish()
            }
            else -> {}
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        if (intent.getSerializableExtra("bean") != null) {
            menuBean = intent.getSerializableExtra("bean") as MenuBean
            // The callback swaps the passed bean for the menu entry with the same id, then sets
            // the submit label from its releaseMethod; other values leave the label unchanged.
            CommonUtil.getMenu(object : CommonUtil.MenuListListener {
                override fun getMenuList(menus: ArrayList<MenuBean>) {
                    for (menu in menus) {
                        LogUtil.e("----menu---" + menu.id + "===menuBean====" + menuBean.id)
                        if (menu.id == menuBean.id) {
                            menuBean = menu
                            LogUtil.e("---releaseMethod====" + menuBean.releaseMethod)
                            when (menuBean.releaseMethod) {
                                //发布方式 0:正常发布 1:转发发布 2:预约发布
                                0 -> findViewById<TextView>(R.id.btn_submit).text = "发布"
                                1 -> findViewById<TextView>(R.id.btn_submit).text = "转发并发布"
                                2 -> findViewById<TextView>(R.id.btn_submit).text = "支付并发布"
                            }
                            // Stops at the first menu whose id matches.
                            break
                        }
                    }
                }
            })
        }
        nvSetBarTitle("发布寻人找物")
        setAdpData()
    }

    /**
     * Sets up a three-column image grid whose last cell acts as the add button until the limit is
     * reached.
     */
    fun setAdpData() {
        findViewById<RecyclerView>(R.id.pic_recyclerview).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.pic_recyclerview).layoutManager = GridLayoutManager(this, 3)
        mAdapter = GridViewAdp()
        findViewById<RecyclerView>(R.id.pic_recyclerview).adapter = mAdapter
        // maxSelectNum is the space left: with a limit of 9 and 7 pictures, at most 2 more can be
        // picked.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            var imgSum = mPicList.size //增加前图片的数量
            // Only the last cell opens the gallery, and only while that cell is the add button,
            // meaning fewer than MAX_PIC_NUM pictures are shown.
            if (imgSum < Constant.MAX_PIC_NUM && position == mAdapter.data.size - 1) {
                // 进入相册
                PictureSelector.create(this@PublishFindPersonThingsAct)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.MULTIPLE)
                        .maxSelectNum(Constant.MAX_PIC_NUM - imgSum)
                        .isCamera(true)
                        .setCameraImageFormat("image/jpeg")//执行拍照后生成的文件格式.jpeg图片格式
                        .isCompress(true)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(PictureConfig.CHOOSE_REQUEST)
            }
        }

        // Removes the same index from the adapter and from mPicList, which works because URLs come
        // before the add button.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_close) {
                mAdapter.remove(position)
                mPicList.removeAt(position)
                // 原先已满（无添加按钮）时，删除后补回添加按钮
                if (mPicList.size == Constant.MAX_PIC_NUM - 1) {
                    // Example with a limit of 9: deleting one of 9 pictures leaves 8, and the add
                    // button comes back as the 9th cell.
                    mAdapter.data.add(R.mipmap.ic_choose_pic)
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    /**
     * Save sends status 1 (draft) and submit sends status 0; the detail row opens the editor.
     */
    @OnClick(R.id.btn_submit, R.id.ly_input_detail, R.id.btn_save)
    fun onClick(v: View) {
        when (v.id) {
            R.id.btn_save -> {
                //保存草稿
                submitInfo(1)
            }
            R.id.btn_submit -> {
                //提交信息
                submitInfo(0)
            }
            R.id.ly_input_detail -> {
                //详细信息

                registerForActivityResult.launch(this@PublishFindPersonThingsAct.let {
                    // The current mDetailInfo is passed in so the editor can show what was entered
                    // before.
                    ChooseAddTypeAct.newIntent(
                            it, "详细信息",
                            mDetailInfo
                    )
                })

            }
        }
    }

    /**
     * Registered as a property so the launcher exists before the activity starts; only result code
     * 200 is handled.
     */
    private val registerForActivityResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == 200) {
            val data: Intent? = result.data
            data?.let {
                // Stored unchanged so it can be sent and edited again later.
                mDetailInfo = data.getStringExtra("strJson") as String

                val contentList: ArrayList<ContentBean> = Gson().fromJson(mDetailInfo,
                        object : TypeToken<List<ContentBean>?>() {}.type
                )
                // Only the value of the first parsed entry is shown as the preview.
                findViewById<TextView>(R.id.tv_detail_info).text = contentList.get(0).value
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the resubmit, so each share triggers only one submit.
        if (SpUtils.getBoolean(this@PublishFindPersonThingsAct, "SHARE_ORDER", false)) {
            SpUtils.putBoolean(this@PublishFindPersonThingsAct, "SHARE_ORDER", false)
            if (params != null) {
                params?.let {
                    //分享成功
                    params!!["status"] = "0"
                    // Sends the saved params with status set to "0", so the form is published
                    // rather than kept as a draft.
                    presenter.submit(params!!)
                }

            }
        }
    }

    /**
     * 提交信息
     */
    fun submitInfo(type: Int) {
        val title = findViewById<EditText>(R.id.et_title).text.toString()
        val contact = findViewById<EditText>(R.id.et_contract_person).text.toString()
        val phone = findViewById<EditText>(R.id.etPhone).text.toString()
        // The checks run in order (pictures, title, contact, phone format, detail) and the first
        // failure shows a toast and stops the submit.
        if (mPicList.size == 0) {
            ToastUtil.showShort("请上传图片")
            return
        }
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showShort("请输入标题")
            return
        }
        if (TextUtils.isEmpty(contact)) {
            ToastUtil.showShort("请输入联系人")
            return
        }
        if (!RegexUtil.isPhoneNumberValid(phone)) {
            ToastUtil.showShort("请输入正确的手机号")
            return
        }
        if (TextUtils.isEmpty(mDetailInfo)) {
            ToastUtil.showShort("请输入详细信息")
            return
        }
        // A new map on each call, so onResume always resends the most recent form.
        params = HashMap()
        params!!["formType"] = "findThings"
        params!!["categoryId"] = menuBean.id
        // Only the uploaded URLs are sent; the add-button id is never part of the list.
        params!!["img"] = mPicList
        params!!["title"] = title
        params!!["contactName"] = contact
        params!!["contactNum"] = phone
        params!!["description"] = mDetailInfo
        params!!["status"] = type
        // Publishing is handed to CommonUtil with the map and menuBean; this class does not call
        // the presenter's submit here.
        CommonUtil.publishInformationInfo(this, params!!, menuBean)
    }

    /**
     * 上传图片结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var selectList = ArrayList<LocalMedia>()
        // CHOOSE_REQUEST matches the request code passed to forResult in setAdpData.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            selectList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
            val imgSum = selectList.size //上传图片的数量
            val files = java.util.ArrayList<File>()
            for (j in 0 until imgSum) {
                // Android Q alone uses androidQToPath; every other version uses realPath.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    files.add(File(selectList[j].androidQToPath))
                } else {
                    files.add(File(selectList[j].realPath)) //组装图片文件上传路径
                }
            }

            // All picked files are uploaded in one call; the presenter applies the limit when it
            // adds the URLs.
            presenter.uploadFile(files)

        }
    }

    companion object {
        /**
         * 构建启动本Activity的Intent
         */
        fun newIntent(context: Context, bean: MenuBean): Intent {
            val intent = Intent(context, PublishFindPersonThingsAct::class.java)
            // initViews reads this extra to find the category.
            intent.putExtra("bean", bean)
            return intent
        }
    }
}
