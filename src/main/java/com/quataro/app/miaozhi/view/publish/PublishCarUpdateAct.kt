/*
 * Collects a car-repair listing (pictures, company name, service type, contact, address with
 * coordinates and a service description) and hands it to CommonUtil.publishInformationInfo to save
 * or publish. initViews reads the MenuBean passed in by newIntent, relabels the submit button from
 * the matching menu's release method and asks the presenter for service types for the picker.
 * Picked images go from PictureSelector through onActivityResult to presenter.uploadFile. One
 * launcher serves both the description editor and the address picker, and the result code tells
 * them apart. submitInfo checks the values and packs them into params; onResume can resend those
 * params after a share, and a success event closes the screen.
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
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.android.synthetic.main.layout_publish_car_update.*
import org.greenrobot.eventbus.Subscribe
import java.io.File

@RequiresPresenter(PublishCarUpdatePresenter::class)
class PublishCarUpdateAct : RxBaseActivity<PublishCarUpdatePresenter>() {
    /**
     * Picture cells are kept index for index with mPicList, with the add-picture cell last, so
     * that a removal at one position matches in both lists.
     */
    lateinit var mAdapter: GridViewAdp
    private var menuBean: MenuBean? = null
    /**
     * Built by submitInfo and kept so onResume can send the same request again; it stays null
     * until a submission has passed every check.
     */
    private var params: HashMap<String, Any>? = null
    /**
     * Sent as "img"; submitInfo refuses to go on while it is empty, and a removal in the grid
     * deletes the same index here.
     */
    var mPicList = ArrayList<String>()
    /**
     * Options for the service-type picker; the picker's first-column index selects an entry here.
     */
    var mServiceTypeList: ArrayList<DistrictBean> = ArrayList()
    /**
     * Sent as "type"; it stays empty until the picker is confirmed while mServiceTypeList has
     * entries.
     */
    private var mServiceTypeId = ""
    /**
     * JSON text from the description editor; it is handed back when the editor is reopened and
     * sent as "description".
     */
    private var mDetailInfo = "";//详细信息
    /**
     * Coordinates from the address picker, sent as companyLat and companyLng; they stay empty if
     * no location result arrives.
     */
    private var mLat = ""
    private var mLng = ""

    /**
     * Returning true asks the base activity to register this screen on EventBus, which onEvent
     * relies on.
     */
    override fun needRegisterEventBus(): Boolean {
        return true
    }

    @Subscribe
    override fun onEvent(event: MyEvent) {
        LogUtil.e("-----event------$event")
        // Only the publish-success event is handled: the user is told the listing awaits review
        // and the screen closes; other events are ignored.
        when (event) {
            MyEvent.WEIIXN_SUCCESS_PUBLIC -> {
                ToastUtil.showShort("发布成功，后台正在审核中")
                finish()
            }
            else -> {
            }
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        nvSetBarTitle("发布汽修")
        // Without a MenuBean extra, no menu lookup or service-type request is made, so the picker
        // stays empty and the submit button keeps its layout text.
        if (intent.getSerializableExtra("MenuBean") != null) {
            menuBean = intent.getSerializableExtra("MenuBean") as MenuBean
            CommonUtil.getMenu(object : CommonUtil.MenuListListener {
                override fun getMenuList(menus: ArrayList<MenuBean>) {
                    for (menu in menus) {
                        LogUtil.e("----menu---" + menu.id + "===menuBean====" + menuBean?.id)
                        // The menu found by id replaces the one from the intent, so later reads
                        // such as formType in submitInfo use its fields; the loop stops at the
                        // first match.
                        if (menu.id == menuBean?.id) {
                            menuBean=menu
                            LogUtil.e("---releaseMethod====" + menu.releaseMethod)
                            // releaseMethod picks the label: 0 is plain publish, 1 is share then
                            // publish, and 2 is pay then publish; any other value leaves the label
                            // unchanged.
                            when (menu.releaseMethod) {
                                0 -> {
                                    btn_submit.text = "发布"
                                }
                                1 -> {
                                    btn_submit.text = "转发并发布"
                                }
                                2 -> {
                                    btn_submit.text = "支付并发布"
                                }
                            }
                            break
                        }
                    }
                }
            })
            // Uses the intent's id; the lookup above only swaps in a menu with the same id, so the
            // request is the same whichever finishes first.
            presenter.getServiceType(menuBean!!.id)
        }
        setAdpData()
    }

    @OnClick(
        R.id.ctl_choose_service_type,
        R.id.ctl_choose_addr,
        R.id.ctl_service_detail,
        R.id.btn_save,
        R.id.btn_submit
    )
    fun onClick(v: View) {
        // btn_save sends status 1 and btn_submit sends status 0 through submitInfo; the
        // description and address screens share one launcher.
        when (v.id) {
            R.id.ctl_service_detail -> {
                // The current description JSON is passed to the editor so that earlier input can
                // be shown again.
                registerForActivityResult.launch(ChooseAddTypeAct.newIntent(this, "服务介绍", mDetailInfo))
            }
            R.id.ctl_choose_service_type -> {
                KeyboardUtil.hideSoftKeyboard(this, et_company_name)
                showServiceTypeChoose()
            }
            R.id.ctl_choose_addr -> {
                registerForActivityResult.launch(SelectAddressAct.newIntent(this))
            }
            R.id.btn_save -> {
                submitInfo(1)
            }
            R.id.btn_submit -> {
                submitInfo(0)
            }
        }
    }

    fun setAdpData() {
        // With nested scrolling off, the grid moves with its scrolling parent instead of scrolling
        // on its own.
        pic_recyclerview.isNestedScrollingEnabled = false
        /*添加图片列表*/
        pic_recyclerview.layoutManager = GridLayoutManager(this, 3)
        mAdapter = GridViewAdp()
        pic_recyclerview.adapter = mAdapter
        //设置item的点击事件
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val size = mPicList.size
            // Only the last cell opens the gallery, and only while fewer than
            // Constant.MAX_PIC_NUM pictures are held.
            if (size < Constant.MAX_PIC_NUM && position == mAdapter.data.size - 1) {
                // Only the remaining room may be picked: with 3 pictures held, at most MAX_PIC_NUM
                // minus 3 more. The chosen images come back in onActivityResult under
                // CHOOSE_REQUEST.
                PictureSelector.create(this@PublishCarUpdateAct)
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
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_close) {
                // The cell and its picture are removed at the same position, which keeps both
                // lists aligned only while the add-picture cell sits after all pictures.
                mAdapter.remove(position)
                mPicList.removeAt(position)
                // When the grid was full (no add-picture cell), the add-picture cell is appended
                // again so another image can be chosen.
                if (mPicList.size == Constant.MAX_PIC_NUM - 1) {
                    mAdapter.data.add(R.mipmap.ic_choose_pic)
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    //调用PictureSelector的API实现图片的选择
    private fun addImageLisenter() {
        PictureSelector.create(this@PublishCarUpdateAct)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(PictureConfig.MULTIPLE)
            .maxSelectNum(6)
            .isCamera(true)
            .setCameraImageFormat("image/jpeg")
            .isCompress(true)
            .imageEngine(GlideEngine.createGlideEngine())
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    override fun initImmersionBar() {
        // 在BaseActivity里初始化
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_publish_car_update
    }

    /**
     * Declared as a property initializer so it is registered before the activity starts, as the
     * Activity Result API requires; the two launched screens are told apart by result code.
     */
    private val registerForActivityResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (result.resultCode) {
                // A 200 result must carry a "strJson" extra that parses to a list of ContentBean
                // with at least one entry; the first entry's value becomes the visible summary,
                // and the whole text is kept.
                200 -> {
                    val data = result.data
                    if (data != null) {
                        mDetailInfo = data.getStringExtra("strJson")!!
                        val contentList: ArrayList<ContentBean> = Gson().fromJson(
                            mDetailInfo,
                            object :
                                TypeToken<List<ContentBean>?>() {}.type
                        )
                        tv_service_desc.text = contentList[0].value
                    }
                }
                // A 202 result carries a LocationBean under "location"; its address is shown and
                // its coordinates are kept for submitInfo.
                202 -> {
                    val data = result.data
                    if (data != null) {
                        val locationBean = data.getSerializableExtra("location") as LocationBean
                        mLat = locationBean.lat
                        mLng = locationBean.lng
                        tv_address.text = locationBean.address
                    }
                }
            }
        }

    //处理选择好的图片
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only gallery results under CHOOSE_REQUEST with RESULT_OK are handled; a cancelled pick
        // changes nothing.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            if (resultCode == RESULT_OK) {
                val list = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                val imgFiles = ArrayList<File>()
                for (localMedia in list) {
                    // On Android 10 exactly, the path PictureSelector copies to (androidQToPath)
                    // is used, because scoped storage limits direct file paths there; every other
                    // version uses realPath.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                        imgFiles.add(File(localMedia.androidQToPath))
                    } else {
                        imgFiles.add(File(localMedia.realPath))
                    }
                }
                // The files only go to the presenter for upload; neither the grid nor mPicList is
                // touched here.
                presenter.uploadFile(imgFiles)
            }
        }
    }

    //选择服务类型
    fun showServiceTypeChoose() {
        // options1 indexes mServiceTypeList; with an empty list the label is cleared, but
        // mServiceTypeId keeps its previous value.
        val pvOptions = OptionsPickerBuilder(this) { options1, option2, options3, v ->
            var serviceName = ""
            if (mServiceTypeList.size > 0) {
                serviceName = mServiceTypeList[options1].pickerViewText
                mServiceTypeId = mServiceTypeList[options1].id
            }
            tv_service_type.text = serviceName
        }.setTitleText("选择服务类型")
            .setTitleSize(16)
            .setOutSideCancelable(true)
            .setTitleBgColor(ColorUtil.getMyColor(this, R.color.white))
            .setDividerColor(ColorUtil.getMyColor(this, R.color.color_e5))
            .setTextColorCenter(ColorUtil.getMyColor(this, R.color.color_1a))
            .setCancelColor(ColorUtil.getMyColor(this, R.color.color_999))
            .setContentTextSize(14)
            .build<Any>()

        // The picker shows whatever mServiceTypeList holds when it opens, so it is empty until the
        // service types have arrived.
        pvOptions.setPicker(mServiceTypeList)
        pvOptions.show()
    }

    override fun onResume() {
        super.onResume()
        // The SHARE_ORDER flag is cleared before resending, so a later resume does not submit
        // twice; the resend happens only if an earlier submitInfo built params.
        if (SpUtils.getBoolean(this, "SHARE_ORDER", false)) {
            SpUtils.putBoolean(this, "SHARE_ORDER", false)
            if (params != null) {
                params!!["status"] = "0"
                presenter.submit(params!!)
            }
        }
    }


    private fun submitInfo(type: Int) {
        val companyName = et_company_name.text.toString()
        val contractName = et_contract_name.text.toString()
        val contractPhone = et_contract_phone.text.toString()
        val companyAddress = tv_address.text.toString()
        // The checks run in a fixed order and stop at the first failure with a toast, so each tap
        // shows only one message: pictures, company name, service type, contact name, phone
        // format, address text, then description.
        if (mPicList.size == 0) {
            ToastUtil.showShort("请上传图片")
            return
        }
        if (TextUtils.isEmpty(companyName)) {
            ToastUtil.showShort("请输入公司名称")
            return
        }
        if (TextUtils.isEmpty(mServiceTypeId)) {
            ToastUtil.showShort("请选择服务类型")
            return
        }
        if (TextUtils.isEmpty(contractName)) {
            ToastUtil.showShort("请输入联系人")
            return
        }
        if (!RegexUtil.isPhoneNumberValid(contractPhone)) {
            ToastUtil.showShort("请输入联系方式")
            return
        }
        if (TextUtils.isEmpty(companyAddress)) {
            ToastUtil.showShort("请选择公司地址")
            return
        }
        if (TextUtils.isEmpty(mDetailInfo)) {
            ToastUtil.showShort("请输入服务介绍")
            return
        }

        // A fresh map replaces any earlier one and is kept in params for onResume to resend.
        params = HashMap()
        // Falls back to "breakdown" when there is no menu or the menu has no formType.
        params!!["formType"] = menuBean?.formType ?: "breakdown"
        params!!["companyName"] = companyName
        params!!["img"] = mPicList
        params!!["type"] = mServiceTypeId
        params!!["contactName"] = contractName
        params!!["contactNum"] = contractPhone
        params!!["address"] = companyAddress
        params!!["companyLat"] = mLat
        params!!["companyLng"] = mLng
        params!!["description"] = mDetailInfo
        // 1 comes from btn_save and 0 from btn_submit.
        params!!["status"] = type
        CommonUtil.publishInformationInfo(this, params!!,menuBean)
    }

    companion object {
        /**
         * The bean travels as a serializable extra under "MenuBean", the key that initViews reads.
         */
        fun newIntent(
            context: Context,
            bean: MenuBean
        ): Intent {
            val intent = Intent(context, PublishCarUpdateAct::class.java)
            intent.putExtra("MenuBean", bean)
            return intent
        }
    }
}
