/*
 * Collects a wedding-service listing (photos, company name, service type, WeChat, phone, region
 * with coordinates and a description) and hands it as a parameter map to
 * CommonUtil.publishInformationInfo together with the menu entry. initViews takes the MenuBean
 * extra, swaps in the matching entry from CommonUtil.getMenu to label the submit button, and asks
 * the presenter for service types. Photos go through PictureSelector, and onActivityResult passes
 * the chosen files to presenter.uploadFile. Region and description come back through one
 * activity-result launcher, told apart by result code. The last built params map is kept so
 * onResume can resend it when the SHARE_ORDER flag is set, and the WEIIXN_SUCCESS_PUBLIC event
 * closes the screen.
 */
package com.quataro.app.miaozhi.view.publish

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
import com.quataro.app.miaozhi.entity.DistrictBean
import com.quataro.app.miaozhi.entity.GlideEngine
import com.quataro.app.miaozhi.entity.LocationBean
import com.quataro.app.miaozhi.entity.MenuBean
import com.quataro.app.miaozhi.event.MyEvent
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.ColorUtil
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.util.RegexUtil
import com.quataro.app.miaozhi.util.SpUtils
import com.quataro.app.miaozhi.util.ToastUtil
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

import java.io.File
import java.io.Serializable

import org.greenrobot.eventbus.Subscribe

@RequiresPresenter(PublishWeedServicePresenter::class)
class PublishWeedServiceAct : RxBaseActivity<PublishWeedServicePresenter>() {
    /**
     * Starts as the intent extra and is replaced by the entry with the same id from
     * CommonUtil.getMenu; it is passed unchanged to publishInformationInfo.
     */
    private var menuBean: MenuBean? = null//菜单信息
    /**
     * Options for the type picker; this class only reads the list, and while it is empty a pick
     * sets no service id.
     */
    var mWeedTypeList: ArrayList<DistrictBean> = ArrayList<DistrictBean>()
    /**
     * Id of the picked service type; while empty, submitInfo refuses to build params.
     */
    var mWeedServiceId: String = ""
    /**
     * Sent as "img"; this class never adds to it, and a close tap removes the same index here and
     * in the adapter, so the two must stay in step.
     */
    var mPicList: ArrayList<String> = ArrayList<String>()
    /**
     * Null until submitInfo passes every check; kept afterwards so onResume can resend the same
     * map.
     */
    private var params: HashMap<String, Any>? = null
    /**
     * Coordinates from the address screen; they stay empty, and are sent empty, until that screen
     * returns a location.
     */
    private var mLat: String = ""
    private var mLng: String = ""
    lateinit var mAdapter: GridViewAdp
    /**
     * Raw JSON from the description editor; it is sent as "description" and handed back to the
     * editor so it reopens with the earlier content.
     */
    private var mServiceDesc: String = ""

    /**
     * One launcher serves both the address and description screens, so the branch is picked by the
     * result code each screen returns: 200 for the description, 202 for a location; any other code
     * is ignored.
     */
    private val registerForActivityResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        when (result.resultCode) {
            200 -> {
                result.data?.let {
                    // The editor must return a "strJson" extra; the whole JSON is stored, while
                    // only the first item's value is shown below.
                    this.mServiceDesc = it.getStringExtra("strJson") as String
                    val contentList = Gson().fromJson<ArrayList<ContentBean>>(this.mServiceDesc, object : TypeToken<List<ContentBean?>?>() {}.type)
                    // Index 0 is read directly, so the returned JSON must hold at least one item.
                    findViewById<TextView>(R.id.tv_service_desv).setText(contentList[0].value)
                }
            }
            202 -> {
                result.data?.let {
                    // Lat and lng are stored for the submit map, and the address text also feeds
                    // the region check in submitInfo.
                    val locationBean = it.getSerializableExtra("location") as LocationBean
                    mLat = locationBean.lat
                    mLng = locationBean.lng
                    findViewById<TextView>(R.id.tv_region).setText(locationBean.address)
                }
            }
        }
    }

    @Subscribe
    override fun onEvent(event: MyEvent) {
        LogUtil.e("-----event------$event")
        // Only the publish-success event is handled: it shows the under-review toast and closes
        // the screen; every other event is ignored.
        when (event) {
            MyEvent.WEIIXN_SUCCESS_PUBLIC -> {
                ToastUtil.showShort("发布成功，后台正在审核中")
                finish()
            }

            else -> {}
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_publish_weed_service
    }

    override fun initViews(savedInstanceState: Bundle?) {
        (intent.getSerializableExtra("bean") as MenuBean?)?.let {
            menuBean = it
            // The callback scans the menus and stops at the first id match, so menuBean ends up as
            // the refreshed entry.
            CommonUtil.getMenu(object : CommonUtil.MenuListListener{
                override fun getMenuList(menus: ArrayList<MenuBean>) {
                    for (bean in menus) {
                        LogUtil.e("----menu---" + bean.id + "===menuBean====" + menuBean?.id)
                        if (bean.id == menuBean?.id) {
                            menuBean = bean

                            LogUtil.e("---releaseMethod====" + bean.releaseMethod)
                            // 1 gives "forward and publish", 2 "pay and publish", 0 "publish"; any
                            // other value leaves the layout's button text.
                            when (bean.releaseMethod) {
                                1 -> findViewById<TextView>(R.id.btn_submit).text = "转发并发布"
                                2 -> findViewById<TextView>(R.id.btn_submit).text = "支付并发布"
                                0 -> findViewById<TextView>(R.id.btn_submit).text = "发布"
                            }
                            break
                        }
                    }
                }
            })

        }

        nvSetBarTitle("发布婚庆服务")
        setAdpData()
        // The id is the same before and after the refreshed entry replaces menuBean, so requesting
        // types here does not depend on the callback having run.
        menuBean?.id?.let {
            presenter.getServiceType(it)
        }
    }

    @OnClick(R.id.tv_service_type, R.id.tv_region, R.id.tv_service_desv, R.id.btn_submit, R.id.btn_save)
    fun onClick(v: View) {
        when (v.id) {
            R.id.tv_service_type -> showServiceTypeChoose()
            R.id.tv_region -> registerForActivityResult.launch(SelectAddressAct.newIntent(this))
            R.id.tv_service_desv -> {
                registerForActivityResult.launch(ChooseAddTypeAct.newIntent(this, "服务介绍", mServiceDesc))
            }

            // Save and submit share one path and differ only in the status value: 1 for save, 0
            // for submit.
            R.id.btn_save -> submitInfo(1)
            R.id.btn_submit -> submitInfo(0)
        }
    }

    fun setAdpData() {
        findViewById<RecyclerView>(R.id.pic_recyclerview).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.pic_recyclerview).layoutManager = GridLayoutManager(this, 3)
        mAdapter = GridViewAdp()
        findViewById<RecyclerView>(R.id.pic_recyclerview).adapter = mAdapter
        // While fewer than MAX_PIC_NUM pictures are held, the last adapter item acts as the add
        // tile; with 2 pictures, position 2 opens the gallery and allows MAX_PIC_NUM - 2 more.
        mAdapter.setOnItemClickListener(OnItemClickListener({ adapter, view, position ->
            if (mPicList.size < Constant.MAX_PIC_NUM && position == mAdapter.data.size - 1) {
                PictureSelector.create(this).openGallery(PictureMimeType.ofImage()) //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .selectionMode(PictureConfig.MULTIPLE) //PictureConfig.SINGLE-单选 or PictureConfig.MULTIPLE-多选
                    .maxSelectNum(Constant.MAX_PIC_NUM - mPicList.size) // 最大图片选择数量
                    .isCamera(true) // 是否显示拍照按钮
                    .setCameraImageFormat("image/jpeg") // 拍照保存图片格式
                    .isCompress(true) // 是否压缩
                    .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
                    .forResult(PictureConfig.CHOOSE_REQUEST)
            }

        }))
        mAdapter.setOnItemChildClickListener(OnItemChildClickListener({ adapter, view, position ->
            if (view.id == R.id.iv_close) {
                mAdapter.remove(position)
                mPicList.removeAt(position)
                //如果超过最大数量时，删除图片添加加号控件
                if (mPicList.size == Constant.MAX_PIC_NUM - 1) {
                    mAdapter.data.add(R.mipmap.ic_choose_pic)
                    mAdapter.notifyDataSetChanged()
                }
            }
        }))
    }

    /**
     * Unlike the grid click, this always allows 6 picks, whatever count is already held.
     */
    private fun addImageLisenter() {
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage()) //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .selectionMode(PictureConfig.MULTIPLE) //PictureConfig.SINGLE-单选 or PictureConfig.MULTIPLE-多选
            .maxSelectNum(6) // 最大图片选择数量
            .isCamera(true) // 是否显示拍照按钮
            .setCameraImageFormat("image/jpeg") // 拍照保存图片格式
            .isCompress(true) // 是否压缩
            .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or any other request code leaves the list empty, so nothing is
        // uploaded.
        val files = ArrayList<File>()
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            // 图片、视频、音频选择结果回调
            val images = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
            for (media in images) {
                // Only on Android Q exactly is the library's androidQToPath used; every other
                // version takes realPath.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    files.add(File(media.androidQToPath))
                } else {
                    files.add(File(media.realPath))
                }
            }
            // Only a successful CHOOSE_REQUEST result, the code passed to forResult,
            // reaches the upload.
            presenter.uploadFile(files)
        }


    }

    fun showServiceTypeChoose() {
        // A single-column picker: only options1 is read, and it indexes mWeedTypeList.
        val pvOptions = OptionsPickerBuilder(this) { options1, option2, options3, v ->
            var content = ""
            // With an empty list, the field is cleared and mWeedServiceId keeps its previous
            // value.
            if (mWeedTypeList.size > 0) {
                content = mWeedTypeList[options1].getPickerViewText()
                mWeedServiceId = mWeedTypeList[options1].id
            }
            findViewById<TextView>(R.id.tv_service_type).setText(content)
        }
            .setTitleText("选择服务类型")
            .setTitleSize(16)
            .setOutSideCancelable(true)
            .setTitleBgColor(ColorUtil.getMyColor(this, R.color.white))
            .setDividerColor(ColorUtil.getMyColor(this, R.color.color_e5))
            .setTextColorCenter(ColorUtil.getMyColor(this, R.color.color_1a))
            .setCancelColor(ColorUtil.getMyColor(this, R.color.color_999))
            .setContentTextSize(14)
            .build<DistrictBean>()
        pvOptions.setPicker(mWeedTypeList)
        pvOptions.show()
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before resending so the resubmission fires once; nothing is sent if
        // params was never built.
        if (SpUtils.getBoolean(this, "SHARE_ORDER", false)) {
            SpUtils.putBoolean(this, "SHARE_ORDER", false)
            params?.let {
                // Overwrites status with the string "0", while submitInfo stores an Int, and sends
                // the map straight to presenter.submit rather than through CommonUtil.
                it["status"] = "0"
                presenter.submit(it)
            }
        }
    }

    /**
     * Checks run in screen order and stop at the first failure with a toast, so only one message
     * shows per tap.
     */
    fun submitInfo(type: Int) {
        val companyName = findViewById<EditText>(R.id.et_company_name).text.toString()
        val wechatNum = findViewById<EditText>(R.id.et_wechat).text.toString()
        val contactNum = findViewById<EditText>(R.id.et_phone).text.toString()
        val address = findViewById<TextView>(R.id.tv_region).text.toString()

        if (mPicList.size == 0) {
            ToastUtil.showShort("请上传图片")
            return
        } else if (TextUtils.isEmpty(companyName)) {
            ToastUtil.showShort("请输入公司名称")
            return
        } else if (TextUtils.isEmpty(mWeedServiceId)) {
            ToastUtil.showShort("请选择服务类型")
            return
        } else if (TextUtils.isEmpty(wechatNum)) {
            ToastUtil.showShort("请输入微信号")
            return
        } else if (!RegexUtil.isPhoneNumberValid(contactNum)) {
            ToastUtil.showShort("请输入正确的手机号")
            return
        } else if (TextUtils.isEmpty(address)) {
            ToastUtil.showShort("请选择地区")
            return
        } else if (TextUtils.isEmpty(mServiceDesc)) {
            ToastUtil.showShort("请输入服务介绍")
            return
        }
        // A fresh map each time, so a failed earlier attempt leaves no stale keys behind.
        params = HashMap()
        params!!["formType"] = "wedding"
        params!!["companyName"] = companyName
        params!!["img"] = mPicList
        params!!["type"] = mWeedServiceId
        params!!["wechatNum"] = wechatNum
        params!!["contactNum"] = contactNum
        params!!["companyLat"] = mLat
        params!!["companyLng"] = mLng
        params!!["address"] = address
        params!!["description"] = mServiceDesc
        params!!["status"] = type
        CommonUtil.publishInformationInfo(this, params!!, menuBean)

    }

    /**
     * Needed so onEvent receives the publish-success event that closes this screen.
     */
    override fun needRegisterEventBus(): Boolean {
        return true
    }

    companion object {
        /**
         * The menu entry travels as a Serializable extra under "bean", the key initViews reads
         * back.
         */
        fun newIntent(context: Context, bean: MenuBean): Intent {
            val intent = Intent(context, PublishWeedServiceAct::class.java)
            intent.putExtra("bean", bean as Serializable)
            return intent
        }
    }
}
