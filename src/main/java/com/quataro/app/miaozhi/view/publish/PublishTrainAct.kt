/*
 * Runs the screen for publishing an education and training listing: it gathers pictures, an
 * organisation name, a contact, a phone number, a training type, detailed info and an address,
 * then validates them and passes them to CommonUtil.publishInformationInfo. initViews takes the
 * MenuBean from the intent, matches it against the fetched menu list to label the submit button,
 * and asks the presenter for training types. The detail and address screens report back through
 * one shared launcher, and selected pictures go to the presenter for upload. The last built params
 * are kept so that onResume can resend them, and a success event closes the screen.
 */
package com.quataro.app.miaozhi.view.publish

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import butterknife.OnClick
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.constant.Constant
import com.quataro.app.miaozhi.entity.ContentBean
import com.quataro.app.miaozhi.entity.DistrictBean
import com.quataro.app.miaozhi.entity.GlideEngine
import com.quataro.app.miaozhi.entity.LocationBean
import com.quataro.app.miaozhi.entity.MenuBean
import com.quataro.app.miaozhi.event.MyEvent
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.ColorUtil
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.KeyboardUtil
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.util.RegexUtil
import com.quataro.app.miaozhi.util.SpUtils
import com.quataro.app.miaozhi.util.ToastUtil
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.android.synthetic.main.layout_publish_train.*
import org.greenrobot.eventbus.Subscribe
import java.io.File
import java.io.Serializable

/**
 * 发布教育培训
 */
@RequiresPresenter(PublishTrainPresenter::class)
class PublishTrainAct : RxBaseActivity<PublishTrainPresenter>() {

    /**
     * Created in setAdpData, so nothing may touch it before initViews has run.
     */
    lateinit var mAdapter: GridViewAdp
    /**
     * Indexes are assumed to match the adapter's rows, because a delete removes the same position
     * from both lists.
     */
    var mPicList = arrayListOf<String>()
    /**
     * Options shown by the type picker; the picker's selected index is read back from this list.
     */
    var mTrainTypeList = arrayListOf<DistrictBean>()
    private var menuBean: MenuBean? = null
    /**
     * The last submission map built by submitInfo, kept so onResume can send it again after the
     * SHARE_ORDER flag is set.
     */
    private var params: HashMap<String, Any>? = null

    /**
     * Stays "" until a type is picked, and submitInfo does not check it, so "" can be sent as the
     * type.
     */
    private var mTrainTypeId = ""//培训类型id
    /**
     * JSON array of ContentBean returned by the detail screen; it is passed back when that screen
     * reopens so editing starts from the current content.
     */
    private var mDetailInfo = ""//详细信息
    /**
     * mLat and mLng come only from a chosen LocationBean and stay "" until then.
     */
    private var mLat = ""
    private var mLng = ""
    override fun needRegisterEventBus() = true

    /**
     * Only WEIIXN_SUCCESS_PUBLIC is handled (toast, then close); every other event is ignored.
     */
    @Subscribe
    override fun onEvent(event: MyEvent) {
        LogUtil.e("-----event------"+event)
        when (event) {
            MyEvent.WEIIXN_SUCCESS_PUBLIC -> {
                ToastUtil.showShort("发布成功，后台正在审核中")
                finish()
            }
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {

        nvSetBarTitle("发布教育培训")
        // Without a "bean" extra, menuBean stays null, so no menu matching or type request happens
        // and the button keeps its layout text.
        val bean = intent.getSerializableExtra("bean")
        if (bean != null) {
            menuBean = bean as MenuBean
            //菜单过滤
            CommonUtil.getMenu(object : CommonUtil.MenuListListener {
                override fun getMenuList(menus: ArrayList<MenuBean>) {
                    for (bean in menus) {
                        LogUtil.e("----menu---" + bean.id + "===menuBean====" + menuBean?.id)
                        // The first menu with the same id replaces the intent's copy, so
                        // publishInformationInfo later receives the fetched bean and its
                        // releaseMethod.
                        if (bean.id == menuBean?.id) {
                            menuBean = bean

                            LogUtil.e("---releaseMethod====" + bean.releaseMethod)
                            // Maps 0, 1 and 2 to plain publish, share-then-publish and
                            // pay-then-publish labels; any other value leaves the label unchanged.
                            when (bean.releaseMethod) {
                                0 -> findViewById<TextView>(R.id.btn_submit).text = "发布"
                                1 -> findViewById<TextView>(R.id.btn_submit).text = "转发并发布"
                                2 -> findViewById<TextView>(R.id.btn_submit).text = "支付并发布"
                            }
                            break
                        }
                    }
                }
            })
        }

        setAdpData()

        //获取培训服务类型
        menuBean?.id?.let { presenter.getServiceType(it) }

    }

    @OnClick(
        R.id.iv_add_info,
        R.id.tv_address,
        R.id.tv_train_type,
        R.id.btn_submit,
        R.id.btn_save
    )
    fun onClick(v: View) {
        when (v.id) {
            //详细信息
            R.id.iv_add_info ->
                registerForActivityResult.launch(
                    ChooseAddTypeAct.newIntent(this, "详细信息", mDetailInfo)
                )
            //选择培训类型
            R.id.tv_train_type -> {
                // Hides the soft keyboard first so it does not cover the bottom picker.
                KeyboardUtil.hideSoftKeyboard(this, tv_train_type)
                showTrainTypeChoose()
            }
            //选择地址
            R.id.tv_address ->
                registerForActivityResult.launch(
                    SelectAddressAct.newIntent(this)
                )
            //发布
            R.id.btn_submit -> {
                // The argument becomes the "status" param: 0 from the publish button, 1 from the
                // save button.
                submitInfo(0)
            }
            //保存
            R.id.btn_save -> {
                submitInfo(1)
            }
        }
    }

    fun setAdpData() {
        pic_recyclerview.isNestedScrollingEnabled = false
        // Pictures are laid out three per row.
        pic_recyclerview.layoutManager = GridLayoutManager(this, 3)
        mAdapter = GridViewAdp()
        pic_recyclerview.adapter = mAdapter

        //点击最后一项（添加图片）时打开相册
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (mPicList!!.size < Constant.MAX_PIC_NUM && position == mAdapter!!.data.size - 1) {
                PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.MULTIPLE)
                    .maxSelectNum(Constant.MAX_PIC_NUM - mPicList!!.size)
                    .isCamera(true)
                    .setCameraImageFormat("image/jpeg")
                    .isCompress(true)
                    .imageEngine(GlideEngine.createGlideEngine()).forResult(PictureConfig.CHOOSE_REQUEST)
            }
        }

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_close) {
                // Removes the same position from the adapter and the path list so that the two
                // stay aligned.
                mAdapter!!.remove(position)
                mPicList!!.removeAt(position)
                // The placeholder is re-added when the grid was full (no placeholder).
                if (mPicList!!.size == Constant.MAX_PIC_NUM - 1) {
                    mAdapter!!.data.add(R.mipmap.ic_choose_pic)
                    // A full refresh is needed because adding straight to data does not notify the
                    // adapter.
                    mAdapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Registered as a property initializer so registration happens before the activity starts;
     * both child screens share it and are told apart by resultCode 200 or 202, not by a request
     * code.
     */
    private val registerForActivityResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        when (it.resultCode) {
            //详细信息
            200 -> {
                it.data?.let {
                    // Throws if the "strJson" extra is missing.
                    mDetailInfo = it.getStringExtra("strJson")!!
                    val contentList = Gson().fromJson<ArrayList<ContentBean>>(
                        mDetailInfo,
                        object : TypeToken<ArrayList<ContentBean>>() {}.type
                    )
                    // Shows only the first entry's value as a summary; an empty array would throw
                    // here.
                    findViewById<TextView>(R.id.tv_desc).text = contentList.get(0).value
                }


            }
            //选择地址
            202 -> {
                it.data?.let {
                    // Casting a missing "location" extra throws.
                    val location = it.getSerializableExtra("location") as LocationBean
                    mLat = location.lat
                    mLng = location.lng
                    tv_address.text = location.address
                }
            }

        }
    }

    private fun addImageLisenter() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(PictureConfig.MULTIPLE)
            .maxSelectNum(6)
            .isCamera(true)
            .setCameraImageFormat("image/jpeg")
            .isCompress(true)
            .imageEngine(GlideEngine.createGlideEngine()).forResult(PictureConfig.CHOOSE_REQUEST)
    }


    override fun getLayoutId() = R.layout.layout_publish_train

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // PictureSelector answers through the old request-code path because it was started with
        // forResult.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            val selectList: ArrayList<LocalMedia> =
                PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>

            val filelist = arrayListOf<File>()
            for (media in selectList) {
                // On API 29 the androidQToPath copy is used; other versions use realPath.
                if (Build.VERSION.SDK_INT == 29) {
                    filelist.add(File(media.androidQToPath))
                } else {
                    filelist.add(File(media.realPath))
                }
            }
            // The whole batch is uploaded in one presenter call.
            presenter.uploadFile(filelist)
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before submitting so later resumes do not resubmit; with no params
        // built yet, nothing is sent.
        if (SpUtils.getBoolean(this, "SHARE_ORDER", false)) {
            SpUtils.putBoolean(this, "SHARE_ORDER", false)
            params?.let {
                it.put("status", "0")
                presenter.submit(it)
            }
        }
    }

    fun submitInfo(type: Int) {
        val name = tv_company_name.text.toString()
        val person = et_person.text.toString()
        val phone = et_phone.text.toString()
        val address = tv_address.text.toString()
        // Checks run in order, and the first failure shows a toast and returns without building
        // params.
        if (mPicList.size == 0) {
            ToastUtil.showShort("请上传图片")
            return
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShort("请输入机构名称")
            return
        }
        if (TextUtils.isEmpty(person)) {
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
        if (TextUtils.isEmpty(address)) {
            ToastUtil.showShort("请选择机构地址")
            return
        }
        // A new map is made on every valid submit, replacing what onResume would resend.
        params = HashMap()
        params!!["formType"] = "education"
        params!!["type"] = mTrainTypeId
        // The map holds the mPicList object itself, not a snapshot of it.
        params!!["img"] = mPicList
        params!!["companyName"] = name
        params!!["contactName"] = person
        params!!["contactNum"] = phone
        params!!["companyLat"] = mLat
        params!!["companyLng"] = mLng
        params!!["address"] = address
        params!!["description"] = mDetailInfo
        params!!["status"] = type
        // menuBean may be null here when the activity was started without a bean.
        CommonUtil.publishInformationInfo(this, params!!, menuBean)
    }

    //选择培训类型
    fun showTrainTypeChoose() {
        // option1 indexes mTrainTypeList; with an empty list the text is cleared and mTrainTypeId
        // keeps its old value.
        val pvOptions: OptionsPickerView<Any> = OptionsPickerBuilder(
            this
        ) { option1, option2, options3, v ->
            //返回的分别是三个级别的选中位置
            var strType = ""
            if (mTrainTypeList!!.size > 0) {
                strType = mTrainTypeList!!.get(option1).getPickerViewText()
                mTrainTypeId = mTrainTypeList!!.get(option1).id
            }
            tv_train_type.text = strType
        }
            .setTitleText("选择培训类型") //标题的文字，
            .setTitleSize(16) //标题首选字体的大小, ex:18
            .setOutSideCancelable(true) //点击屏幕外部控件是否消失，默认true
            .setTitleBgColor(ColorUtil.getMyColor(this, R.color.white)) //标题背景颜色 Night mode 弹出的控件背景色
            .setDividerColor(ColorUtil.getMyColor(this, R.color.color_e5)) //设置选中项的分割线颜色
            .setTextColorCenter(ColorUtil.getMyColor(this, R.color.color_1a)) //设置选中项文字颜色
            .setCancelColor(ColorUtil.getMyColor(this, R.color.color_999)) //确定和取消文字颜色
            .setContentTextSize(14) //内容文字大小 设置Item字体大小的，单位是px
            .build<Any>()
        // Only one level is set, so option2 and options3 are unused.
        pvOptions.setPicker(mTrainTypeList)
        pvOptions.show()
    }

    companion object {
        /**
         * Stores the bean under "bean", the key initViews reads back.
         */
        fun newIntent(context: Context, bean: MenuBean): Intent {
            val intent = Intent(context, PublishTrainAct::class.java)
            intent.putExtra("bean", bean as Serializable?)
            return intent
        }
    }
}
