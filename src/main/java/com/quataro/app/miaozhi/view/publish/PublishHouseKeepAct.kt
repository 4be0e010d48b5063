/*
 * Lets the user fill in a housekeeping-service listing and submit it. initViews reads the MenuBean
 * extra, finds the matching full menu entry to label the submit button, and asks the presenter for
 * service types, which feed the option picker. Detail text and address come back through the
 * activity-result launcher. Pictures come back through the picture selector's onActivityResult and
 * go to presenter.uploadFile. submitInfo checks every field, builds params and passes them to
 * CommonUtil.publishInformationInfo; params is kept so onResume can send it again when the
 * SHARE_ORDER flag is set, and the publish-success event closes the screen.
 */
package com.quataro.app.miaozhi.view.publish

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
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
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import kotlinx.android.synthetic.main.layout_publish_house_keep.*
import org.greenrobot.eventbus.Subscribe

/**
 * The presenter type is bound through this annotation; every presenter call below depends on it.
 */
@RequiresPresenter(PublishHouseKeepPresenter::class)
class PublishHouseKeepAct : RxBaseActivity<PublishHouseKeepPresenter>() {


    /**
     * Created in setAdpData, which initViews calls, so it must not be touched before then. The
     * handlers treat its last item as the add placeholder while fewer than Constant.MAX_PIC_NUM
     * pictures are held, and index its other items in step with mPicList.
     */
    lateinit var mAdapter: GridViewAdp
    /**
     * Starts as the intent extra and is then replaced by the matching entry from
     * CommonUtil.getMenu; it stays null when the intent carries no extra, and is passed that way
     * to publishInformationInfo.
     */
    private var menuBean: MenuBean? = null
    /**
     * Stays null until submitInfo passes all checks; onResume resends the last map built.
     */
    private var params: HashMap<String, Any>? = null

    /**
     * The picker shows these in list order, and the selected index is read back from this same
     * list.
     */
    var mServiceTypeList = ArrayList<DistrictBean>()

    /**
     * Empty until a picker selection is made; submitInfo refuses to submit while it is empty.
     */
    private var mSelectTypeId: String = ""
    /**
     * Sent as companyLat and companyLng unless the address screen returns a LocationBean under
     * result code 202.
     */
    private var mLat: String = "30.818365"
    private var mLng: String = "104.169038"
    /**
     * Sent as img; each position matches the grid's image item at the same index, so a delete
     * removes that index from both.
     */
    var mPicList: ArrayList<String> = ArrayList()
    /**
     * Holds the JSON returned by the detail screen. It is passed back when that screen reopens, so
     * earlier content comes with it, and it is sent as description. While empty it blocks
     * submission.
     */
    private var mDetailInfo: String = ""
    /**
     * One launcher serves both the detail screen and the address screen, told apart by result
     * code: 200 is detail text, 202 is a location, and any other code is ignored. It is registered
     * at field initialisation, before the activity starts.
     */
    private val registerForActivityResult: ActivityResultLauncher<Intent> =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                when (result.resultCode) {
                    200 -> {
                        val data = result.data
                        if (data != null) {
                            // The result must carry a "strJson" string for this cast, and it must
                            // decode to at least one element, because only the first value is
                            // shown.
                            mDetailInfo = data.getStringExtra("strJson") as String
                            val list: ArrayList<ContentBean> = Gson().fromJson(mDetailInfo, object :
                                    TypeToken<List<ContentBean>?>() {}.type)
                            tv_detail_info.text = list[0].value
                        }
                    }
                    202 -> {
                        val data = result.data
                        if (data != null) {
                            // The "location" extra must be a LocationBean; its lat and lng replace
                            // the default coordinates.
                            val bean = data.getSerializableExtra("location") as LocationBean
                            mLat = bean.lat
                            mLng = bean.lng
                            tv_address.text = bean.address
                        }
                    }
                }
            }

    /**
     * Only WEIIXN_SUCCESS_PUBLIC is acted on: it shows a toast and closes the screen. Delivery
     * depends on needRegisterEventBus returning true.
     */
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

    companion object {
        /**
         * 带参数的跳转
         *
         */
        fun newIntent(context: Context, bean: MenuBean): Intent {
            // The extra key must match the "MenuBean" key that initViews reads.
            val intent = Intent(context, PublishHouseKeepAct::class.java)
            intent.putExtra("MenuBean", bean)
            return intent
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_publish_house_keep
    }

    override fun needRegisterEventBus(): Boolean {
        return true
    }

    override fun initViews(savedInstanceState: Bundle?) {
        //找出menu菜单
        if (intent.getSerializableExtra("MenuBean") != null) {
            menuBean = intent.getSerializableExtra("MenuBean") as MenuBean
            // Only the entry whose id matches replaces menuBean. Its releaseMethod sets the button
            // label: 0 means publish, 1 means forward and publish, 2 means pay and publish. Any
            // other value leaves the layout's label unchanged.
            CommonUtil.getMenu(object : CommonUtil.MenuListListener {
                override fun getMenuList(menus: ArrayList<MenuBean>) {
                    for (bean in menus) {
                        LogUtil.e("----menu---" + bean.id + "===menuBean====" + menuBean?.id)
                        if (bean.id == menuBean?.id) {
                            menuBean = bean
                            LogUtil.e("---releaseMethod====" + bean.releaseMethod)
                            when (bean.releaseMethod) {
                                0 -> btn_submit.text = "发布"
                                1 -> btn_submit.text = "转发并发布"
                                2 -> btn_submit.text = "支付并发布"
                            }
                            break
                        }
                    }
                }
            })
            // Uses the id from the intent's bean; the !! holds because menuBean was set just
            // above, and this call does not wait for the menu callback.
            presenter.getServiceType(menuBean!!.id)
        }
        nvSetBarTitle("发布家政服务")
        // Must run here so that mAdapter exists before any grid click can arrive.
        setAdpData()
    }


    @OnClick(R.id.btn_submit, R.id.tv_detail_info, R.id.tv_address, R.id.tv_service_type, R.id.btn_save)
    fun onClick(v: View) {
        // The submit button passes 0 and the save button passes 1; submitInfo stores that value as
        // status.
        when (v.id) {
            R.id.tv_service_type -> {
                KeyboardUtil.hideSoftKeyboard(this@PublishHouseKeepAct, et_title)
                showServiceTypeChoose()
            }
            R.id.tv_detail_info -> registerForActivityResult.launch(ChooseAddTypeAct.newIntent(this@PublishHouseKeepAct, "详情介绍", mDetailInfo))
            R.id.tv_address -> registerForActivityResult.launch(SelectAddressAct.newIntent(this@PublishHouseKeepAct))
            R.id.btn_submit -> submitInfo(0)
            R.id.btn_save -> submitInfo(1)
        }
    }

    fun setAdpData() {
        pic_recyclerview.isNestedScrollingEnabled = false
        // Three columns; nested scrolling is off, so the grid scrolls with the page.
        pic_recyclerview.layoutManager = GridLayoutManager(this@PublishHouseKeepAct, 3)
        mAdapter = GridViewAdp()
        pic_recyclerview.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val size = mPicList.size
            //添加照片
            if (size < Constant.MAX_PIC_NUM && position == mAdapter.data.size - 1) {
                // Asks only for the remaining room: with MAX_PIC_NUM as N and 2 pictures held, up
                // to N−2 more can be chosen. The result arrives in onActivityResult under
                // CHOOSE_REQUEST. Clicks on image items do nothing.
                PictureSelector.create(this@PublishHouseKeepAct)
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

        // 删除照片回调
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_close) {
                // Both removals use the same position, which holds only while the grid's image
                // items and mPicList share one order.
                mAdapter.remove(position)
                mPicList.removeAt(position)
                // The add placeholder is re-appended only when the removed item was taken from a
                // full grid, which has no placeholder.
                if (mPicList.size == Constant.MAX_PIC_NUM - 1) {
                    mAdapter.data.add(R.mipmap.ic_choose_pic)
                    mAdapter.notifyDataSetChanged()
                }
            }
        }

    }

    fun showServiceTypeChoose() {
        //条件选择器
        val pvOptions = OptionsPickerBuilder(this@PublishHouseKeepAct, OnOptionsSelectListener { options1, option2, options3, v ->
            var tx = ""
            // With an empty list, tx stays "", so the label is cleared and mSelectTypeId keeps its
            // earlier value.
            if (mServiceTypeList.size > 0) {
                tx = mServiceTypeList[options1].getPickerViewText()
            }
            //返回的分别是三个级别的选中位置
            if (mServiceTypeList.size > 0) mSelectTypeId = mServiceTypeList[options1].id

            tv_service_type.text = tx
        })
                .setTitleText("选择服务类型")
                .setTitleSize(16)
                .setOutSideCancelable(true)
                .setTitleBgColor(ColorUtil.getMyColor(this@PublishHouseKeepAct, R.color.white))
                .setDividerColor(ColorUtil.getMyColor(this@PublishHouseKeepAct, R.color.color_e5))
                .setTextColorCenter(ColorUtil.getMyColor(this@PublishHouseKeepAct, R.color.color_1a)) //设置选中项文字颜色
                .setCancelColor(ColorUtil.getMyColor(this@PublishHouseKeepAct, R.color.color_999))
                .setContentTextSize(14)
                .build<DistrictBean>()
        // Only one level is set, so the option2 and options3 values in the listener carry no
        // selection.
        pvOptions.setPicker(mServiceTypeList)
        pvOptions.show()
    }


    /**
     * Opens the same selector with a fixed cap of 6 instead of the remaining count used by the
     * grid handler.
     */
    private fun addImageLisenter() {
        PictureSelector.create(this@PublishHouseKeepAct)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(6)
                .isCamera(true)
                .setCameraImageFormat("image/jpeg")
                .isCompress(true)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A fresh list is built on each callback, so only the current batch is uploaded.
        val files = ArrayList<File>()
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            // 图片选择结果回调
            val selectList: ArrayList<LocalMedia> = PictureSelector.obtainMultipleResult(intent) as ArrayList<LocalMedia>
            for (media in selectList) {
                // On API 29 the file path comes from androidQToPath; on every other level it comes
                // from realPath.
                if (Build.VERSION.SDK_INT == 29) {
                    files.add(File(media.androidQToPath))
                } else {
                    files.add(File(media.realPath))
                }
            }
            // Uploading goes to the presenter; nothing is added to mPicList or the grid here.
            presenter.uploadFile(files)
        }
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    override fun onResume() {
        super.onResume()
        // SHARE_ORDER 标记被置位时，以 status 为 "0" 重新提交已填写的信息
        if (SpUtils.getBoolean(this, "SHARE_ORDER", false)) {
            // The flag is cleared before resending, so a later resume does not submit again;
            // nothing is sent while params is null.
            SpUtils.putBoolean(this, "SHARE_ORDER", false)
            val params = this.params
            if (params != null) {
                // Overwrites status on the stored map with the string "0", whatever value the
                // button passed.
                params["status"] = "0"
                presenter.submit(params)
            }
        }
    }


    fun submitInfo(type: Int) {
        val title = et_title.text.toString()
        val contractPerson = et_contract_person.text.toString()
        val phone = et_phone.text.toString()
        val wechat = et_wechat.text.toString()
        val address = tv_address.text.toString()

        // The checks run in order, and the first failure shows its toast and returns, so only one
        // message appears per tap.
        if (mPicList.size == 0) {
            ToastUtil.showShort("请上传图片")
            return
        }
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showShort("请输入公司名称")
            return
        }
        if (TextUtils.isEmpty(mSelectTypeId)) {
            ToastUtil.showShort("请选择服务类型")
            return
        }
        if (TextUtils.isEmpty(contractPerson)) {
            ToastUtil.showShort("请输入联系人")
            return
        }
        // The phone field is checked with RegexUtil instead of a simple emptiness test, so an
        // empty number also fails here.
        if (!RegexUtil.isPhoneNumberValid(phone)) {
            ToastUtil.showShort("请输入正确的手机号")
            return
        }
        if (TextUtils.isEmpty(wechat)) {
            ToastUtil.showShort("请输入微信号")
            return
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtil.showShort("请选择公司地址")
            return
        }
        if (TextUtils.isEmpty(mDetailInfo)) {
            ToastUtil.showShort("请输入详细信息")
            return
        }

        // A new map is built on each successful call and replaces the one onResume would resend.
        params = HashMap()

        params!!["formType"] = "housekeeping"
        params!!["companyName"] = title
        params!!["img"] = mPicList
        params!!["type"] = mSelectTypeId
        params!!["wechatNum"] = wechat
        params!!["contactName"] = contractPerson
        params!!["contactNum"] = phone
        params!!["address"] = address
        params!!["companyLat"] = mLat
        params!!["companyLng"] = mLng
        params!!["description"] = mDetailInfo
        // This is the Int 0 or 1 from the tapped button.
        params!!["status"] = type

        // menuBean is passed along as it is and may be null when the activity was started without
        // the extra.
        CommonUtil.publishInformationInfo(this@PublishHouseKeepAct, params!!, menuBean)
    }

}
