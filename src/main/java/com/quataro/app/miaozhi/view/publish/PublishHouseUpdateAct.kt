/*
 * Collects a listing form of pictures, company name, service type, contact, address with
 * coordinates and a service description, validates it and passes it to
 * CommonUtil.publishInformationInfo. initViews reads the MenuBean extra, looks up the matching
 * menu to relabel the submit button, asks the presenter for service types and sets up the picture
 * grid. Gallery selections go to presenter.uploadFile; address and description return through one
 * result launcher, told apart by result code. The last built params map stays in a field so
 * onResume can resend it when the SHARE_ORDER flag is set. A WEIIXN_SUCCESS_PUBLIC event closes
 * the screen.
 */
package com.quataro.app.miaozhi.view.publish

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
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
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import java.io.File
import kotlinx.android.synthetic.main.layout_publish_house_update.*
import org.greenrobot.eventbus.Subscribe

@RequiresPresenter(PublishHouseUpdatePresenter::class)
class PublishHouseUpdateAct : RxBaseActivity<PublishHouseUpdatePresenter>() {
    /**
     * Starts as the bean from the intent and is replaced by the CommonUtil.getMenu entry with the
     * same id, so later reads of formType or releaseMethod use the fetched copy when one matched.
     */
    private var menuBean: MenuBean? = null
    /**
     * Holds picture entries at the same indices as the grid cells, so removing a cell removes the
     * entry at that position here; an empty list blocks submitting.
     */
    var mPicList = ArrayList<String>()
    var mServiceTypeList = ArrayList<DistrictBean>()
    /**
     * Stays empty until a service type is picked, which makes submitInfo stop with a toast.
     */
    private var mServiceTypeId = ""
    /**
     * Raw JSON returned by ChooseAddTypeAct; it is sent back to that screen for editing and
     * submitted unchanged as the description.
     */
    private var mDetailInfo = ""
    /**
     * Coordinates stay empty strings until an address is picked, and are submitted as they stand.
     */
    private var mLat=""
    private var mLng=""
    /**
     * Only WEIIXN_SUCCESS_PUBLIC is handled; it is delivered because needRegisterEventBus returns
     * true.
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
        nvSetBarTitle("发布家装建材")
        // Without the extra, no menu lookup or service type request runs, so the button keeps its
        // layout text and the picker list stays empty.
        if (intent.getSerializableExtra("MenuBean")!=null) {
            menuBean = intent.getSerializableExtra("MenuBean") as MenuBean
            CommonUtil.getMenu(object : CommonUtil.MenuListListener {
                override fun getMenuList(menus: ArrayList<MenuBean>) {
                    for (bean in menus) {
                        LogUtil.e("----menu---" + bean.id+"===menuBean===="+menuBean?.id)
                        if (bean.id == menuBean?.id) {
                            menuBean = bean
                            LogUtil.e("---releaseMethod====" + bean.releaseMethod)
                            // Any releaseMethod other than 0, 1 or 2 leaves the button label as it
                            // was.
                            when (bean.releaseMethod) {
                                0 -> btn_submit.text="发布"
                                1 -> btn_submit.text="转发并发布"
                                2 -> btn_submit.text="支付并发布"
                            }
                            break
                        }
                    }
                }
            })
            // Whichever bean menuBean holds here, the id is the same, since the swap above only
            // happens on an id match.
            presenter.getServiceType(menuBean!!.id)
        }
        setAdpData()
    }

    @OnClick(value = [R.id.btn_submit,R.id.btn_save,R.id.et_contract_type,R.id.tv_address,R.id.tv_add_service_result])
    fun onClick(v: View) {
        when (v.id) {
            R.id.btn_save -> submitInfo(1)
            R.id.btn_submit -> submitInfo(0)
            // Both screens use the same launcher; the result handler tells them apart by
            // resultCode.
            R.id.tv_address -> registerForActivityResult.launch(SelectAddressAct.newIntent(this))
            R.id.tv_add_service_result -> registerForActivityResult.launch(ChooseAddTypeAct.newIntent(this,"服务介绍",mDetailInfo))
            R.id.et_contract_type -> { //服务类型选择框
                KeyboardUtil.hideSoftKeyboard(this, et_company_name)
                showServiceTypeChoose()
            }
        }
    }
    fun setAdpData(){
        // Turning off nested scrolling lets the three-column grid scroll with the page instead of
        // on its own.
        pic_recyclerview.isNestedScrollingEnabled=false
        pic_recyclerview.layoutManager=GridLayoutManager(this, 3)
        mAdapter= GridViewAdp()
        pic_recyclerview.adapter=mAdapter
        // With 2 pictures held, tapping the last cell opens the gallery allowing MAX_PIC_NUM - 2
        // more, so the total never exceeds MAX_PIC_NUM.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val size = mPicList.size
            // The last cell is the add-picture placeholder only while fewer than MAX_PIC_NUM pictures
            // are held. A full grid has no placeholder, so no cell opens the gallery.
            if (size < Constant.MAX_PIC_NUM && position == mAdapter.data.size - 1) {
                //点击最后一项（添加图片）时打开相册
                PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.MULTIPLE)
                    .maxSelectNum(Constant.MAX_PIC_NUM - size)
                    .isCamera(true)
                    .setCameraImageFormat("image/jpeg")
                    .isCompress(true)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .forResult(PictureConfig.CHOOSE_REQUEST)
            }
        }
        // The same position is removed from the adapter and from mPicList, which relies on both
        // lists keeping the same order with any placeholder last.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if(view.id==R.id.iv_close){
                mAdapter.remove(position)
                mPicList.removeAt(position)
                // When the removed picture was taken from a full grid, the placeholder is appended
                // again so the user can add another picture.
                if (mPicList.size == Constant.MAX_PIC_NUM - 1) {
                    mAdapter.data.add(R.mipmap.ic_choose_pic)
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
    }
    private fun addImageLisenter() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage()) // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .selectionMode(PictureConfig.MULTIPLE) // 单选 or 多选
            .maxSelectNum(6) // 最大图片选择数量
            .isCamera(true) // 是否显示拍照按钮 true or false
            .setCameraImageFormat("image/jpeg")
            .isCompress(true) // 是否压缩 true or false
            .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }
    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    /**
     * Selections become Files, using androidQToPath on API 29 and realPath otherwise, and all of
     * them go to the presenter in one upload call; cancelled or other requests do nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val list = ArrayList<File>()
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            for (media in selectList) {
                if (Build.VERSION.SDK_INT == 29) {
                    list.add(File(media.androidQToPath))
                } else {
                    list.add(File(media.realPath))
                }
            }
            presenter.uploadFile(list)
        }
    }
    fun showServiceTypeChoose() {//选择服务类型
        // options1 indexes mServiceTypeList; with an empty list the label is cleared and
        // mServiceTypeId keeps its old value.
        val pvOptions = OptionsPickerBuilder(this) { options1: Int, option2: Int, options3: Int, v: View? ->
            //返回的分别是三个级别的选中位置
            var tx = if (mServiceTypeList.isNotEmpty()) mServiceTypeList[options1].pickerViewText else ""
            if (mServiceTypeList.isNotEmpty()) {
                mServiceTypeId = mServiceTypeList[options1].id
            }
            tv_service_type.text = tx
        }
            .setTitleText("选择服务类型")
            .setTitleSize(16)
            .setOutSideCancelable(true)
            .setTitleBgColor(ColorUtil.getMyColor(this, R.color.white))
            .setDividerColor(ColorUtil.getMyColor(this, R.color.color_e5))
            .setTextColorCenter(ColorUtil.getMyColor(this, R.color.color_1a)) //设置选中项文字颜色
            .setCancelColor(ColorUtil.getMyColor(this, R.color.color_999))
            .setContentTextSize(14)
            .build<Any>()
        pvOptions.setPicker(mServiceTypeList)
        pvOptions.show()
    }
    /**
     * Registered as a property initializer so registration happens before the activity starts, as
     * the Activity Result API requires; 200 carries the service description and 202 a location.
     */
    private val registerForActivityResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            when (it.resultCode) {
                200->{ // 服务介绍
                    val data = it.data
                    if(data!=null){
                        mDetailInfo = data.getStringExtra("strJson")!!
                        // The full JSON stays in mDetailInfo; only the first entry's value is
                        // shown as the summary.
                        val contentList = Gson().fromJson<List<ContentBean>>(mDetailInfo, object : TypeToken<List<ContentBean>>() {}.type) as ArrayList<ContentBean>
                        tv_service_desc.text=contentList[0].value
                    }
                }
                202->{
                    val data = it.data
                    if(data!=null){
                        // Latitude and longitude are kept for submitting while the address text
                        // fills the field that submitInfo validates.
                        val locationBean = data.getSerializableExtra("location") as LocationBean
                        mLat=locationBean.lat
                        mLng=locationBean.lng
                        tv_address.text=locationBean.address
                    }
                }
            }
        }
    override fun onResume() {
        super.onResume()
        // The flag is cleared before resending so a later resume does not submit again; nothing is
        // sent if the form was never validated.
        if (SpUtils.getBoolean(this, "SHARE_ORDER", false)) {
            SpUtils.putBoolean(this, "SHARE_ORDER", false) //需要消除
            if(null!=params){
                // The stored status, an Int from submitInfo, is replaced by the string "0" before
                // resending.
                params!!["status"]="0"
                presenter.submit(params!!)
            }
        }
    }
    /**
     * Null until submitInfo passes every check; afterwards it keeps the last submitted form for
     * onResume.
     */
    private var params: HashMap<String, Any>?=null
    override fun getLayoutId(): Int {
        return R.layout.layout_publish_house_update
    }
    /**
     * type is 1 from the save button and 0 from submit. Checks run in order and the first failure
     * shows its toast and returns, so with no pictures and no company name only the picture
     * message appears.
     */
    private fun submitInfo(type:Int) {
        var companyName=et_company_name.text.toString()
        var contractName=et_contract_name.text.toString()
        var contractPhone=et_contract_phone.text.toString()
        var companyAddress=tv_address.text.toString()
        if(mPicList.size==0){
            ToastUtil.showShort("请上传图片")
            return
        }
        if(TextUtils.isEmpty(companyName)){
            ToastUtil.showShort("请输入公司名称")
            return
        }
        if(TextUtils.isEmpty(mServiceTypeId)){
            ToastUtil.showShort("请选择服务类型")
            return
        }
        if(TextUtils.isEmpty(contractName)){
            ToastUtil.showShort("请输入联系人")
            return
        }
        // The phone is checked with RegexUtil rather than for emptiness, so a non-empty but
        // invalid number is also rejected.
        if(!RegexUtil.isPhoneNumberValid(contractPhone)){
            ToastUtil.showShort("请输入联系方式")
            return
        }
        if(TextUtils.isEmpty(companyAddress)){
            ToastUtil.showShort("请选择公司地址")
            return
        }
        if(TextUtils.isEmpty(mDetailInfo)){
            ToastUtil.showShort("请输入服务介绍")
            return
        }

        params = HashMap()
        // Falls back to "construction" when either menuBean or its formType is null.
        params!!["formType"] = menuBean?.formType?:"construction"
        params!!["companyName"] = companyName
        params!!["img"] = mPicList
        params!!["type"] = mServiceTypeId
        params!!["contactName"] = contractName
        params!!["contactNum"] = contractPhone
        params!!["address"] = companyAddress
        params!!["companyLat"] = mLat
        params!!["companyLng"] = mLng
        params!!["description"] = mDetailInfo
        params!!["status"] = type  // 0:待审核 1:保存草稿

        // menuBean is passed along too and may be null when the screen was opened without the
        // extra.
        CommonUtil .publishInformationInfo(this, params!!, menuBean )
    }
    override fun needRegisterEventBus(): Boolean {
        return true
    }

    companion object {
        /**
         * The extra key must match the "MenuBean" key read in initViews.
         */
        fun newIntent(context: Context,bean: MenuBean) = Intent(context, PublishHouseUpdateAct::class.java).also { it.putExtra("MenuBean",bean) }
    }
    /**
     * Assigned in setAdpData, so touching it before initViews runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: GridViewAdp
}
