/*
 * Collects an engineering-service listing (pictures, company name, service type, contact, location
 * and a description) and passes the finished form to CommonUtil.publishInformationInfo. initViews
 * reads the MenuBean extra, refreshes it from the menu list to label the submit button, and asks
 * the presenter for service types. Pictures chosen with PictureSelector come back in
 * onActivityResult and go to presenter.uploadFile. The address and description screens answer
 * through one shared launcher, told apart by result code. submitInfo keeps its params map so
 * onResume can send it again after a share flag is set, and a bus event closes the screen.
 */
package com.quataro.app.miaozhi.view.publish

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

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

import java.io.File
import java.util.ArrayList
import java.util.HashMap

import org.greenrobot.eventbus.Subscribe

@RequiresPresenter(PublishEnginePresenter::class)
class PublishEngineAct : RxBaseActivity<PublishEnginePresenter>() {
    /**
     * Grid of picture cells whose positions match mPicList index for index, because a close tap
     * removes the same position from both; while below MAX_PIC_NUM pictures, the last cell is the
     * add tile.
     */
    lateinit var mAdapter: GridViewAdp
    private var menuBean: MenuBean? = null
    /**
     * Stays null until submitInfo passes every check; onResume resends only when it is set.
     */
    private var params: HashMap<String, Any>? = null
    /**
     * Picture entries sent as "img"; submitInfo refuses to publish while this list is empty.
     */
    var mPicList = ArrayList<String>()
    /**
     * Options for the service-type picker; when it is empty, confirming the picker leaves
     * mServiceTypeId unchanged.
     */
    var mServiceTypeList = ArrayList<DistrictBean>()
    /**
     * Empty means no type chosen, and submitInfo blocks on that.
     */
    private var mServiceTypeId = ""
    /**
     * JSON text from the description screen; it is handed back to that screen when reopened and
     * sent as "description".
     */
    private var mDetailInfo = ""

    companion object {
        /**
         * initViews reads the bean back with getSerializableExtra under the same "MenuBean" key,
         * so both sides must use that key.
         */
        fun newIntent(context: Context, bean: MenuBean): Intent {
            val intent = Intent(context, PublishEngineAct::class.java)
            intent.putExtra("MenuBean", bean)
            return intent
        }
    }

    @Subscribe
    override fun onEvent(event: MyEvent) {
        LogUtil.e("-----event------$event")
        when (event) {
            MyEvent.WEIIXN_SUCCESS_PUBLIC -> {
                ToastUtil.showShort("发布成功，后台正在审核中")
                finish()

            }
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        nvSetBarTitle("发布工程服务")
        // Without the extra there is no menu lookup and no service-type request, and the button
        // keeps its layout text.
        if (intent.getSerializableExtra("MenuBean") != null) {
            menuBean = intent.getSerializableExtra("MenuBean") as MenuBean
            // The callback swaps menuBean for the menu entry with the same id. releaseMethod 0, 1
            // or 2 picks the button label, and any other value leaves it unchanged.
            CommonUtil.getMenu(object : CommonUtil.MenuListListener {
                override fun getMenuList(menus: ArrayList<MenuBean>) {
                    for (bean in menus) {
                        LogUtil.e("----menu---" + bean.id + "===menuBean====" + menuBean?.id)
                        if (bean.id == menuBean?.id) {
                            menuBean = bean
                            LogUtil.e("---releaseMethod====" + bean.releaseMethod)
                            when (bean.releaseMethod) {
                                0 -> findViewById<TextView>(R.id.btn_submit).text = "发布"
                                1 -> findViewById<TextView>(R.id.btn_submit).text = "转发并发布"
                                2 -> findViewById<TextView>(R.id.btn_submit).text = "支付并发布"
                            }
                            // Stops at the first entry with a matching id.
                            break
                        }
                    }
                }
            })
            // Since menuBean is only ever replaced by an entry with an equal id, the id sent here
            // is the same whether or not the callback has already run.
            presenter.getServiceType(menuBean!!.id)
        }

        setAdpData()
    }

    @OnClick(
        R.id.btn_service_type,
        R.id.btn_address,
        R.id.btn_service_intro,
        R.id.btn_save,
        R.id.btn_submit
    )
    /**
     * Save sends status 1 and submit sends status 0, through the same checks. The description
     * screen gets the current mDetailInfo so it can show earlier input.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.btn_service_type -> {
                KeyboardUtil.hideSoftKeyboard(this, findViewById<EditText>(R.id.et_company_name))
                showServiceTypeChoose()
            }
            R.id.btn_address -> {
                KeyboardUtil.hideSoftKeyboard(this, findViewById<LinearLayout>(R.id.ll_mark_address))
                registerForActivityResult.launch(SelectAddressAct.newIntent(this))
            }
            R.id.btn_service_intro -> {
                registerForActivityResult.launch(
                    ChooseAddTypeAct.newIntent(this, "服务介绍", mDetailInfo)
                )
            }
            R.id.btn_save -> submitInfo(1)
            R.id.btn_submit -> submitInfo(0)
        }
    }

    fun setAdpData() {
        // With nested scrolling off, the grid moves with the surrounding page instead of scrolling
        // on its own.
        findViewById<RecyclerView>(R.id.pic_recyclerview).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.pic_recyclerview).layoutManager = GridLayoutManager(this, 3)
        mAdapter = GridViewAdp()
        findViewById<RecyclerView>(R.id.pic_recyclerview).adapter = mAdapter
        // The picker limit is the room left. For example, if MAX_PIC_NUM were 9 and 4 pictures
        // were held, a tap on the add tile would allow at most 5 more.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val size = mPicList.size
            // The picker opens only while fewer than MAX_PIC_NUM pictures are held and the
            // tapped cell is the last one, which is then the add tile.
            if (size < Constant.MAX_PIC_NUM) {
                if (position == mAdapter.data.size - 1) {
                    //添加图片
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
        }

        // Removing from both lists at the same position keeps the adapter and mPicList aligned.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_close) {
                mAdapter.remove(position)
                mPicList.removeAt(position)
                // MAX_PIC_NUM - 1 pictures left means the grid was full and had no add tile, so
                // the add tile is appended again.
                if (mPicList.size == Constant.MAX_PIC_NUM - 1) {
                    // The tile is added straight to the adapter's backing list, which sends no
                    // change notice, so a full refresh follows.
                    mAdapter.data.add(R.mipmap.ic_choose_pic)
                    mAdapter.notifyDataSetChanged()
                }

            }
        }
    }

    /**
     * Opens the same gallery picker as the add tile, but with a fixed limit of six; its result
     * arrives in onActivityResult.
     */
    private fun addImageLisenter() {
        PictureSelector.create(this)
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
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    override fun needRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Only a successful CHOOSE_REQUEST is handled, so a cancelled picker changes nothing. On
     * exactly API 29 the androidQToPath copy is used, and realPath otherwise. All chosen files go
     * to the presenter in one call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            val multipleResult = PictureSelector.obtainMultipleResult(data)
            val commpressedFiles = ArrayList<File>()
            for (media in multipleResult) {
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    commpressedFiles.add(File(media.androidQToPath))
                } else {
                    commpressedFiles.add(File(media.realPath))
                }
            }
            presenter.uploadFile(commpressedFiles)
        }
    }

    /**
     * Builds a single-level picker over mServiceTypeList. On confirm, options1 indexes that list
     * to set both the shown name and mServiceTypeId. With an empty list the label is cleared but
     * the id keeps its old value.
     */
    fun showServiceTypeChoose() {

        val view: OptionsPickerView<DistrictBean> =
            OptionsPickerBuilder(this) { options1: Int, options2: Int, options3: Int, v: View? ->
                //返回的分别是三个级别的选中位置
                val serviceType =
                    if (mServiceTypeList.size > 0) mServiceTypeList[options1].pickerViewText else ""

                if (mServiceTypeList.size > 0) mServiceTypeId = mServiceTypeList[options1].id
                findViewById<TextView>(R.id.tv_service_type).text = serviceType

            }
                .setTitleText("选择服务类型")
                .setTitleSize(16)
                .setOutSideCancelable(true)
                .setTitleBgColor(ColorUtil.getMyColor(this, R.color.white))
                .setDividerColor(ColorUtil.getMyColor(this, R.color.color_e5))
                .setTextColorCenter(ColorUtil.getMyColor(this, R.color.color_1a))
                .setCancelColor(ColorUtil.getMyColor(this, R.color.color_999))
                .setContentTextSize(14)
                .build()

        view.setPicker(mServiceTypeList)
        //视图刷新
        view.show()
    }

    /**
     * The launcher is created as a property initializer, so it is registered while the activity is
     * being constructed. Code 200 carries the description and 202 the location, and any other code
     * is ignored.
     */
    private val registerForActivityResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (result.resultCode) {
                200 -> {//详细介绍
                    val data = result.data
                    data?.let {
                        // strJson is parsed as a list of ContentBean, and the first item's value
                        // is shown as a short summary.
                        mDetailInfo = data.getStringExtra("strJson")!!

                        val contentList: MutableList<ContentBean>? = Gson().fromJson(
                            mDetailInfo,
                            object : TypeToken<List<ContentBean?>>() {}.type
                        )
                        findViewById<TextView>(R.id.tv_service_desc).text =
                            contentList!![0].value
                    }
                }
                202 -> {//我的位置
                    val data = result.data
                    data?.let {
                        // The LocationBean replaces the default coordinates and fills the address
                        // label that submitInfo reads.
                        val serializableExtra = data.getSerializableExtra("location")
                        serializableExtra as LocationBean
                        mLat = serializableExtra.lat
                        mLng = serializableExtra.lng
                        findViewById<TextView>(R.id.tv_address_market).text =
                            serializableExtra.address
                    }

                }
            }


        }

    /**
     * Sent as companyLat/companyLng unless a location result has replaced them.
     */
    private var mLat = "30.818365"
    private var mLng = "104.169038"


    /**
     * Checks run in a fixed order: pictures, company name, service type, contact name, phone
     * pattern, address, then description. The first failure shows a toast and returns before
     * params is built. type becomes "status", for example 1 from Save.
     */
    private fun submitInfo(type: Int) {
        val companyName = findViewById<EditText>(R.id.et_company_name).text.toString()
        val name = findViewById<EditText>(R.id.et_contract_name).text.toString()
        val phone = findViewById<EditText>(R.id.et_contract_phone).text.toString()
        val address = findViewById<TextView>(R.id.tv_address_market).text.toString()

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
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShort("请输入联系人")
            return
        }
        if (!RegexUtil.isPhoneNumberValid(phone)) {
            ToastUtil.showShort("请输入联系方式")
            return
        }

        if (TextUtils.isEmpty(address)) {
            ToastUtil.showShort("请选择地址")
            return
        }
        if (TextUtils.isEmpty(mDetailInfo)) {
            ToastUtil.showShort("请输入服务介绍")
            return
        }

        // A new map on each call replaces the previous one, so onResume always resends the latest
        // validated form.
        params = HashMap()
        // A missing menuBean or formType is sent as an empty string.
        params?.set("formType", menuBean?.formType ?: "")
        params?.set("companyName", companyName)
        params?.set("img", mPicList)
        params?.set("type",mServiceTypeId)
        params?.set("contactName", name)
        params?.set("contactNum", phone)
        params?.set("description", mDetailInfo)
        params?.set("companyLat",mLat)
        params?.set("companyLng",mLng)
        params?.set("address",address)
        params?.set("status",type)

        // menuBean is passed along with the form so the publish helper can act on it.
        CommonUtil.publishInformationInfo(this, params!!, menuBean)
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before resubmitting, so one stored flag leads to at most one resend.
        // The resend happens only if submitInfo built params earlier in this activity's life, and
        // it goes out with status "0".
        val isShareSuccess: Boolean =
            SpUtils.getBoolean(this, "SHARE_ORDER", false)
        if (isShareSuccess) {
            SpUtils.putBoolean(this, "SHARE_ORDER", false)
            if (params != null) {
                params!!.set("status", "0")
                presenter.submit(params!!)
            }
        }
    }

    override fun getLayoutId(): Int {
        // Supplies the layout whose view ids the methods above look up.
        return R.layout.layout_publish_engine
    }
}
