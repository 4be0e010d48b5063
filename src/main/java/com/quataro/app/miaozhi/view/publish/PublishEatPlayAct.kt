/*
 * Collects a listing for the menu category passed in the intent and submits it: pictures, company
 * name, service type, contact, address, highlight tags and a detail description. Address and
 * detail text come back from other screens through one activity-result launcher. Pictures come
 * back through the older onActivityResult path and are handed to the presenter as files.
 * submitInfo checks the fields in a fixed order, builds hashMap and passes it to
 * CommonUtil.publishInformationInfo. onResume can resend that same map once when the SHARE_ORDER
 * preference is set, and a WEIIXN_SUCCESS_PUBLIC event closes the screen.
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
import com.quataro.app.miaozhi.entity.GlideEngine
import com.quataro.app.miaozhi.entity.LocationBean
import com.quataro.app.miaozhi.entity.MenuBean
import com.quataro.app.miaozhi.event.MyEvent
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.KeyboardUtil
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.util.SpUtils
import com.quataro.app.miaozhi.util.ToastUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.android.synthetic.main.layout_publish_eat_play.*
import org.greenrobot.eventbus.Subscribe
import java.io.File

/**
 * 发布吃喝玩乐
 */
@RequiresPresenter(PublishEatPlayPresenter::class)
class PublishEatPlayAct() : RxBaseActivity<PublishEatPlayPresenter>() {

    companion object {
        /**
         * Stores the bean under the "MenuBean" key, which is the key initViews reads back.
         */
        fun newIntent(context: Context, bean: MenuBean): Intent {
            val intent = Intent(context, PublishEatPlayAct::class.java)
            intent.putExtra("MenuBean", bean)
            return intent
        }
    }

    /**
     * Filled only by a 202 location result; until an address is picked both stay empty and are
     * sent that way.
     */
    private var mLat: String = ""
    private var mLng: String = ""

    /**
     * Holds the last map built by submitInfo so that onResume can resubmit it; null until the
     * first submit attempt.
     */
    private var hashMap: HashMap<String, Any>? = null
    /**
     * The child of menuBean.children picked in the wheel; submitInfo refuses to publish while it
     * is null.
     */
    private var mChooseServiceType: MenuBean? = null
    lateinit var mAdapter: GridViewAdp

    /**
     * Sent as "img". Deletion removes the same position from this list and from the adapter, so
     * picture positions in both must match.
     */
    var mPicList = arrayListOf<String>()//上传图片
    /**
     * JSON text returned by the detail screen. It is handed back to ChooseAddTypeAct on the next
     * open and sent as "description".
     */
    private var mDetailInfo = ""

    /**
     * Starts as the intent's bean and is then replaced by the entry with the same id from
     * CommonUtil.getMenu, so releaseMethod, children and formType come from that list.
     */
    private var menuBean: MenuBean? = null

    /**
     * A single launcher serves two screens, and the result code tells them apart: 200 is the
     * detail text and 202 is the location. Any other code is ignored.
     */
    private val registerForActivityResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (result.resultCode) {
                200 -> {
                    result?.data?.let {
                        mDetailInfo = it.getStringExtra("strJson") as String
                        // Parses the JSON into ContentBean items; only the first item's value is
                        // shown as the preview.
                        var values = Gson().fromJson<List<ContentBean>>(
                            mDetailInfo,
                            object : TypeToken<List<ContentBean?>?>() {}.type
                        ) as ArrayList<ContentBean>

                        tv_introduce.text = values[0].value
                    }

                }
                202 -> {
                    result?.data?.let {
                        // If there is no location extra, the address text and coordinates stay
                        // unchanged.
                        val location: LocationBean? = it.getSerializableExtra("location") as LocationBean?
                        location?.let {
                            tv_adress.text = it.address
                            mLng = it.lng
                            mLat = it.lat
                        }
                    }
                }
            }
        }

    /**
     * This is delivered because needRegisterEventBus returns true; every other event is only
     * logged.
     */
    @Subscribe
    override fun onEvent(event: MyEvent) {
        LogUtil.e("-----event------" + event)
        when (event) {
            MyEvent.WEIIXN_SUCCESS_PUBLIC -> {
                ToastUtil.showShort("发布成功，后台正在审核中")
                finish()
            }
            else -> {}
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {

        nvSetBarTitle("发布吃喝玩乐")

        tagView.initViewData(this, "优势亮点")


        // Without the extra, menuBean stays null. The button keeps its layout text, the
        // service-type picker reports no resources, and formType is never sent.
        if (intent.getSerializableExtra("MenuBean") != null) {
            menuBean = intent.getSerializableExtra("MenuBean") as MenuBean
            // Scans the fetched menus for the first one whose id matches, then stops. A
            // releaseMethod other than 0, 1 or 2 leaves the button label unchanged.
            CommonUtil.getMenu(object : CommonUtil.MenuListListener {
                override fun getMenuList(menus: ArrayList<MenuBean>) {
                    for (menu in menus) {
                        LogUtil.e("----menu---" + menu.id + "===" + "menuBean====" + menuBean?.id)
                        if (menu.id == menuBean?.id) {
                            menuBean = menu
                            LogUtil.e("---releaseMethod====" + menu.releaseMethod)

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
        }
        // The picture grid is set up whether or not a menu bean arrived.
        setAdpData()
    }

    //region 设置图片上传的数据
    fun setAdpData() {
        // Three columns per row; nested scrolling is turned off so the grid scrolls together with
        // the page.
        pic_recyclerview.isNestedScrollingEnabled = false
        pic_recyclerview.layoutManager = GridLayoutManager(this, 3)
        mAdapter = GridViewAdp()
        pic_recyclerview.adapter = mAdapter

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val size = mPicList.size
            // Taps do nothing once MAX_PIC_NUM pictures are held. Below that, only the last
            // item, the picker placeholder, opens the gallery.
            if (size < Constant.MAX_PIC_NUM) {
                if (position == mAdapter.data.size - 1) {
                    // Only the free slots can be selected; for example, with a cap of 9 and 4
                    // pictures held, at most 5 can be chosen. The result returns through
                    // onActivityResult with CHOOSE_REQUEST.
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

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_close) {
                // The same index is removed from the adapter and from mPicList so the two stay
                // aligned.
                mAdapter.remove(position)
                mPicList.removeAt(position)
                // A full grid has no picker placeholder. When an item of a full grid is
                // removed, the placeholder is appended again so more pictures can be added.
                if (mPicList.size == Constant.MAX_PIC_NUM - 1) {
                    //因为删除了一项
                    mAdapter.data.add(R.mipmap.ic_choose_pic)
                    // The placeholder was added straight into the adapter's data list, so the
                    // whole grid is refreshed by hand.
                    mAdapter.notifyDataSetChanged()
                }
            }
        }


    }
    //endregion

    @OnClick(R.id.ll_service_type, R.id.tv_adress, R.id.tv_introduce, R.id.btn_save, R.id.btn_submit)
    fun onClick(view: View) {

        // Save sends status 1 and submit sends status 0; both go through the same validation.
        when (view.id) {

            R.id.btn_save -> {
                submitInfo(1)
            }
            R.id.btn_submit -> {
                submitInfo(0)
            }
            R.id.ll_service_type -> {
                KeyboardUtil.hideSoftKeyboard(this@PublishEatPlayAct, ll_service_type)
                val beanList: ArrayList<MenuBean>? = menuBean?.children

                if (beanList.isNullOrEmpty()) {
                    ToastUtil.showShort("没有资源")
                    return
                }

                // Opens the wheel at the previous choice, or at the first entry the first time.
                val index = if (mChooseServiceType != null) beanList.indexOf(mChooseServiceType) else 0

                CommonUtil.showWheelPop(this@PublishEatPlayAct, "请选择服务类型", beanList, index) { options1, option2, option3, v ->
                    mChooseServiceType = beanList[options1]
                    tv_service_type.text = mChooseServiceType!!.name
                }
            }
            R.id.tv_adress -> {
                KeyboardUtil.hideSoftKeyboard(this@PublishEatPlayAct, et_company_name)
                // The chosen location returns through the launcher with code 202.
                registerForActivityResult.launch(SelectAddressAct.newIntent(this))
            }
            R.id.tv_introduce -> {
                // The edited detail returns with code 200; the current text is passed in so it can
                // be edited further.
                registerForActivityResult.launch(ChooseAddTypeAct.newIntent(this, "详情介绍", mDetailInfo))
            }
             else -> {

            }
        }
    }


    /**
     * The flag is cleared before anything is sent, so a resend happens at most once per setting.
     * If no map was built yet, nothing is sent, but the flag is still cleared.
     */
    override fun onResume() {
        super.onResume()
        if (SpUtils.getBoolean(this, "SHARE_ORDER", false)) {
            SpUtils.putBoolean(this, "SHARE_ORDER", false)
            hashMap?.let {
                // Overrides the saved status with the string "0", whatever button built the map.
                it["status"] = "0"
                presenter.submit(it)
            }
        }
    }


    private fun submitInfo(status: Int) {
        // A new map is made on each attempt, before validation. The checks run in on-screen order,
        // and the first empty field shows a toast and stops the submit.
        hashMap = HashMap()
        val companyName: String = et_company_name.getText().toString()
        val contactName: String = tv_contact_name.getText().toString()
        val phone: String = et_phone.getText().toString()
        val address: String = tv_adress.getText().toString()
        val tags: List<String>? = tagView.getList()


        if (mPicList.size == 0) {
            ToastUtil.showShort("请上传图片")
            return
        }

        if (TextUtils.isEmpty(companyName)) {
            ToastUtil.showShort("请输入公司名称")
            return
        }
        if (mChooseServiceType == null) {
            ToastUtil.showShort("请选择服务类型")
            return
        }
        if (TextUtils.isEmpty(contactName)) {
            ToastUtil.showShort("请输入联系人")
            return
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort("请输入联系方式")
            return
        }


        if (TextUtils.isEmpty(address)) {
            ToastUtil.showShort("请选择公司地址")
            return
        }
        if (tags.isNullOrEmpty()) {
            ToastUtil.showShort("请添加优势亮点")
            return
        }
        if (TextUtils.isEmpty(mDetailInfo)) {
            ToastUtil.showShort("请输入详情介绍")
            return
        }



        hashMap!!["companyName"] = companyName
        hashMap!!["contactName"] = contactName
        hashMap!!["contactNum"] = phone
        hashMap!!["address"] = address
        hashMap!!["companyLat"] = mLat
        hashMap!!["companyLng"] = mLng
        hashMap!!["tags"] = tags
        hashMap!!["description"] = mDetailInfo
        hashMap!!["img"] = mPicList
        hashMap!!["status"] = status
        // "type" and "formType" are added only when their values exist.
        mChooseServiceType?.id?.let {
            hashMap!!["type"] = it
        }

        menuBean?.formType?.let {
            hashMap!!["formType"] = it
        }


        // menuBean is passed along as well and may be null when the screen was opened without one.
        CommonUtil.publishInformationInfo(this, hashMap!!, menuBean)


    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Sets a white status bar for this screen.
        initImmersionBar(R.color.white, true)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Picked images become Files: on API 29 the androidQToPath copy is used, otherwise
        // realPath. The whole batch goes to presenter.uploadFile; mPicList is not changed here.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) { // 图片选择结果回调
            val selectList: ArrayList<LocalMedia> = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
            val compressFileList: ArrayList<File> = ArrayList()
            for (localMedia in selectList) {
                if (Build.VERSION.SDK_INT == 29) {
                    compressFileList.add(File(localMedia.androidQToPath))
                } else {
                    compressFileList.add(File(localMedia.realPath))
                }
            }
            presenter.uploadFile(compressFileList)
        }
    }

    override fun getLayoutId(): Int {
        // Provides the layout whose synthetic view references the methods above use.
        return R.layout.layout_publish_eat_play
    }

    override fun needRegisterEventBus(): Boolean {
        // Returning true is what lets onEvent receive the publish-success event.
        return true
    }
}
