/*
 * Shows a publish form for one service category, whose formType decides which inputs are visible
 * and which must be filled. initViews builds the picture grid, asks the presenter for area data,
 * reads the category and parent beans that newIntent stored, and labels the submit button from the
 * parent's releaseMethod. Taps go through onClick to pickers and other screens; their results land
 * in fields such as mDetailInfo, mLat/mLng and proId/cityId/disId, while picked images return
 * through onActivityResult to presenter.uploadFile. submitInfo checks those fields, fills hashMap
 * and hands it to CommonUtil.publishInformationInfo; onResume may send the same map again with
 * status "0".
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
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.alibaba.fastjson.JSON
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.constant.Constant
import com.quataro.app.miaozhi.entity.CitysBean
import com.quataro.app.miaozhi.entity.ContentBean
import com.quataro.app.miaozhi.entity.DistrictBean
import com.quataro.app.miaozhi.entity.GlideEngine
import com.quataro.app.miaozhi.entity.LocationBean
import com.quataro.app.miaozhi.entity.MenuBean
import com.quataro.app.miaozhi.entity.ProvinceBean
import com.quataro.app.miaozhi.event.MyEvent
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.ColorUtil
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.KeyboardUtil
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.util.SpUtils
import com.quataro.app.miaozhi.util.ToastUtil
import com.quataro.app.miaozhi.view.CustomAddTagView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import org.greenrobot.eventbus.Subscribe
import java.io.File

/**
 * Presenter calls here go to PublishServiceTypePresenter: getAllArea at start, uploadFile after
 * images are picked, and submit when onResume resends the map.
 */
@RequiresPresenter(PublishServiceTypePresenter::class)
class PublishServiceTypeAct : RxBaseActivity<PublishServiceTypePresenter>() {
    /**
     * Assigned in setAdpData, which initViews calls first, so any earlier use throws. Its data
     * holds one cell per picture plus, while below the maximum, a trailing R.mipmap.ic_choose_pic
     * placeholder.
     */
    lateinit var mAdapter: GridViewAdp
    /**
     * The category being published. While null, the layout keeps its inflated state and submitInfo
     * returns at once.
     */
    private var menuBean: MenuBean? = null
    /**
     * Parent category. Its releaseMethod is overwritten from the menu list in initViews, and it is
     * passed on with the form in submitInfo.
     */
    private var upBeanLevel: MenuBean? = null//上一级menubean


    companion object {
        /**
         * The extra keys must match the ones initViews reads with getSerializableExtra, so both
         * beans travel as Serializable extras.
         */
        fun newIntent(context: Context, menuBean: MenuBean, bean: MenuBean): Intent {
            val intent = Intent(context, PublishServiceTypeAct::class.java)
            intent.putExtra("menuBean", menuBean)
            intent.putExtra("upBeanLevel", bean)//上一级menubean
            LogUtil.i("---menuBean-----" + menuBean)
            LogUtil.i("---bean-----" + bean)
            return intent
        }
    }


    /**
     * setAdpData runs first because the grid's listeners and mAdapter must exist before any tap.
     * Area loading starts before the extras are read, so it does not depend on them.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        setAdpData()
        // The tag view collects the highlight tags that submitInfo later reads through its list
        // and sends as "tags".
        findViewById<CustomAddTagView>(R.id.tagView).initViewData(this, "优势亮点")
        getPresenter().getAllArea()
        //获取传递过来的数据
        val menuBeanExtra = intent.getSerializableExtra("menuBean")
        val upBean = intent.getSerializableExtra("upBeanLevel")//上一级menubean
        LogUtil.i("=-===upBeanLevelExtra=====" + upBean);
        if (menuBeanExtra != null) {
            this.menuBean = menuBeanExtra as MenuBean
            menuBeanExtra?.let {
                nvSetBarTitle("发布" + it.name)
                // The parent bean is used only if the extra is present and really a MenuBean.
                // Otherwise upBeanLevel stays null and the button keeps its layout text.
                if (null != upBean && upBean is MenuBean) {
                    this.upBeanLevel = upBean
                    // Scans the menu list for the entry with the parent's id and copies its
                    // releaseMethod onto upBeanLevel. It then relabels the submit button: 0 gives
                    // plain publish, 1 forward and publish, 2 pay and publish. Any other value
                    // leaves the text as it was.
                    CommonUtil.getMenu(object : CommonUtil.MenuListListener {
                        override fun getMenuList(menus: ArrayList<MenuBean>) {

                            for (i in menus.indices) {
                                val bean: MenuBean = menus.get(i)!!
                                LogUtil.e("----menu---" + bean.id + "===menuBean===="+ upBeanLevel?.id)
                                if (bean.id == upBeanLevel?.id) {
                                    upBeanLevel?.releaseMethod = bean.releaseMethod
                                    LogUtil.e("---releaseMethod====" + bean.releaseMethod)
                                    when (bean.releaseMethod) {
                                        0 -> findViewById<TextView>(R.id.btn_submit).setText("发布")
                                        1 -> findViewById<TextView>(R.id.btn_submit).setText("转发并发布")
                                        2 -> findViewById<TextView>(R.id.btn_submit).setText("支付并发布")
                                        else -> {
                                        }
                                    }
                                    // Returns from getMenuList at the first matching id, so a
                                    // later entry with the same id is never read.
                                    return
                                }

                            }
                        }

                    })
                }
                // Sets which rows are visible for each form type. logistics shows the transit
                // block and the company address; express and expressDelivery show only the company
                // address. truck shows tags and car type, and hitchhiker adds the start and end
                // row. A formType not listed keeps the layout as inflated.
                when (it.formType) {
                    "logistics" -> {
                        findViewById<TextView>(R.id.tv_title_wuliu).setText("公司名称")
                        findViewById<LinearLayout>(R.id.ll_wuliu_container).visibility = View.VISIBLE
                        findViewById<CustomAddTagView>(R.id.tagView).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_car_type_container).visibility = View.GONE
                        findViewById<View>(R.id.view_car_type_container).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_start_and_end).visibility = View.GONE
                        findViewById<View>(R.id.view_start_and_end).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_compony_address).visibility = View.VISIBLE
                        findViewById<View>(R.id.view_compony_address).visibility = View.VISIBLE
                    }
                    "express", "expressDelivery" -> {
                        findViewById<TextView>(R.id.tv_title_wuliu).setText("公司名称")
                        findViewById<LinearLayout>(R.id.ll_wuliu_container).visibility = View.GONE
                        findViewById<CustomAddTagView>(R.id.tagView).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_car_type_container).visibility = View.GONE
                        findViewById<View>(R.id.view_car_type_container).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_start_and_end).visibility = View.GONE
                        findViewById<View>(R.id.view_start_and_end).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_compony_address).visibility = View.VISIBLE
                        findViewById<View>(R.id.view_compony_address).visibility = View.VISIBLE
                    }
                    "truck" -> {
                        findViewById<TextView>(R.id.tv_title_wuliu).setText("标题名称")
                        findViewById<LinearLayout>(R.id.ll_wuliu_container).visibility = View.GONE
                        findViewById<CustomAddTagView>(R.id.tagView).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_car_type_container).visibility = View.VISIBLE
                        findViewById<View>(R.id.view_car_type_container).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_start_and_end).visibility = View.GONE
                        findViewById<View>(R.id.view_start_and_end).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_compony_address).visibility = View.GONE
                        findViewById<View>(R.id.view_compony_address).visibility = View.GONE
                    }
                    "hitchhiker" -> {
                        findViewById<TextView>(R.id.tv_title_wuliu).setText("标题名称")
                        findViewById<LinearLayout>(R.id.ll_wuliu_container).visibility = View.GONE
                        findViewById<CustomAddTagView>(R.id.tagView).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_car_type_container).visibility = View.VISIBLE
                        findViewById<View>(R.id.view_car_type_container).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_start_and_end).visibility = View.VISIBLE
                        findViewById<View>(R.id.view_start_and_end).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_compony_address).visibility = View.GONE
                        findViewById<View>(R.id.view_compony_address).visibility = View.GONE
                    }
                }

            }
        }
        // The Yes button shows the transit-address row and No hides it. submitInfo reads
        // checkBoxYes directly, so a hidden row still decides isTransit.
        findViewById<RadioGroup>(R.id.radioGroupButton_wuliu).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.checkBoxYes -> {
                    findViewById<LinearLayout>(R.id.ll_middle_address).visibility = View.VISIBLE
                    findViewById<View>(R.id.view_middle_address).visibility = View.VISIBLE
                }
                R.id.checkBoxNo -> {
                    findViewById<LinearLayout>(R.id.ll_middle_address).visibility = View.GONE
                    findViewById<View>(R.id.view_middle_address).visibility = View.GONE
                }
            }
        }
    }


    /**
     * The address and description screens both answer through registerForActivityResult, which
     * tells them apart by result code. The description screen gets the current mDetailInfo, so
     * editing starts from the last text. Save sends status 1 and submit sends status 0.
     */
    @OnClick(R.id.btn_save, R.id.tv_arrive, R.id.btn_submit, R.id.tv_zhida, R.id.tv_desc)
    fun onClick(v: View) {
        when (v.id) {
            R.id.tv_zhida -> {
                registerForActivityResult.launch(SelectAddressAct.newIntent(this))
            }
            R.id.tv_desc -> {
                registerForActivityResult.launch(ChooseAddTypeAct.newIntent(this, "介绍", mDetailInfo))
            }
            R.id.btn_save -> {
                submitInfo(1)
            }
            R.id.tv_arrive -> {
                // The soft keyboard is closed before the area picker opens, so the picker is not
                // shown under it.
                KeyboardUtil.hideSoftKeyboard(this, findViewById<LinearLayout>(R.id.ll_zhida))
                showPickerAreaView()
            }
            R.id.btn_submit -> {
                submitInfo(0)
            }
        }
    }

    /**
     * The SHARE_ORDER flag is cleared before resubmitting, so later resumes do not send again. The
     * map resent is the last one submitInfo built, with status replaced by the string "0". If
     * submitInfo never ran, hashMap is null and nothing is sent.
     */
    override fun onResume() {
        super.onResume()
        if (SpUtils.getBoolean(this, "SHARE_ORDER", false)) {
            SpUtils.putBoolean(this, "SHARE_ORDER", false)
            hashMap?.let {
                it.put("status", "0")
                presenter.submit(it)
            }
        }

    }

    /**
     * Rebuilt on every submitInfo call and kept afterwards so onResume can resend it.
     */
    private var hashMap: HashMap<String, Any>?=null
    /**
     *  提交数据
     */
    fun submitInfo(status: Int) {
        if (null==menuBean){
            return
        }
        val title = findViewById<EditText>(R.id.et_title_wuliu).text.toString()
        val contactPerson = findViewById<EditText>(R.id.et_contract_person).text.toString()
        val phone = findViewById<EditText>(R.id.et_phone_wuliu).text.toString()
        val carType = findViewById<EditText>(R.id.et_car_type).text.toString()
        val startPoint = findViewById<EditText>(R.id.et_start_point).text.toString()
        val endPoint = findViewById<EditText>(R.id.et_end_point).text.toString()
        val address = findViewById<TextView>(R.id.tv_current_address).text.toString()
        val advantage = findViewById<CustomAddTagView>(R.id.tagView).list
        val radioYes = findViewById<RadioButton>(R.id.checkBoxYes).isChecked

        val middleAddress = findViewById<EditText>(R.id.et_middle_address).text.toString()

        hashMap = java.util.HashMap<String, Any>()
        // formType and categoryId go in before any check, from the non-null menuBean guarded
        // above.
        hashMap!!.put("formType", menuBean!!.formType)
        hashMap!!.put("categoryId", menuBean!!.id)
        if (mPicList.size == 0) {
            ToastUtil.showShort("请上传图片")
            return
        }

        if (TextUtils.isEmpty(contactPerson)) {
            ToastUtil.showShort("请输入联系人")
            return
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort("请输入电话")
            return
        }
        hashMap!!.put("contactName", contactPerson)
        hashMap!!.put("contactNum", phone)
        // Each branch asks only for the inputs its layout shows. For example, express skips the
        // transit and destination checks that logistics requires.
        when (menuBean?.formType) {
            "logistics" -> {
                if (TextUtils.isEmpty(title)) {
                    ToastUtil.showShort("请输入公司名称")
                    return
                } else {
                    hashMap!!.put("companyName", title)

                }
                if (TextUtils.isEmpty(address)) {
                    ToastUtil.showShort("请选择公司地址")
                    return
                } else {
                    hashMap!!.put("address", address)
                    // A null coordinate is sent as an empty string, and coordinates stay empty
                    // until an address result arrives.
                    hashMap!!.put("companyLat", mLat ?: "")
                    hashMap!!.put("companyLng", mLng ?: "")
                }
                // isTransit is sent as the string "1" or "0", and transitPlace is added only when
                // it is "1".
                hashMap!!.put("isTransit", if (radioYes) "1" else "0")
                if (radioYes) {
                    if (TextUtils.isEmpty(middleAddress)) {
                        ToastUtil.showShort("请输入中转地")
                        return
                    } else {
                        hashMap!!.put("transitPlace", middleAddress)
                    }
                }
                // Only proId is checked. cityId and disId can be empty strings when the picker had
                // no entries at those levels.
                if (TextUtils.isEmpty(proId)) {
                    ToastUtil.showShort("请选择目的地")
                    return
                } else {
                    hashMap!!.put("province", proId)
                    hashMap!!.put("city", cityId)
                    hashMap!!.put("district", disId)
                }

            }
            "express", "expressDelivery" -> {
                if (TextUtils.isEmpty(title)) {
                    ToastUtil.showShort("请输入公司名称")
                    return
                } else {
                    hashMap!!.put("companyName", title)

                }
                if (TextUtils.isEmpty(address)) {
                    ToastUtil.showShort("请选择公司地址")
                    return
                } else {
                    hashMap!!.put("address", address)
                    hashMap!!.put("companyLat", mLat ?: "")
                    hashMap!!.put("companyLng", mLng ?: "")
                }

            }
            "truck" -> {
                if (TextUtils.isEmpty(title)) {
                    ToastUtil.showShort("请输入标题名称")
                    return
                } else {
                    hashMap!!.put("title", title)

                }
                if (TextUtils.isEmpty(carType)) {
                    ToastUtil.showShort("请输入车辆类型")
                    return
                } else {
                    hashMap!!.put("type", carType)
                }


                // The tag list counts as missing when it is null or empty.
                if (advantage.isNullOrEmpty()) {
                    ToastUtil.showShort("请添加优势亮点")
                    return
                } else {
                    hashMap!!.put("tags", advantage)
                }


            }
            "hitchhiker" -> {
                if (TextUtils.isEmpty(title)) {
                    ToastUtil.showShort("请输入标题名称")
                    return
                } else {
                    hashMap!!.put("title", title)

                }
                if (TextUtils.isEmpty(carType)) {
                    ToastUtil.showShort("请输入车辆类型")
                    return
                } else {
                    hashMap!!.put("type", carType)
                }
                if (TextUtils.isEmpty(startPoint) || TextUtils.isEmpty(endPoint)) {
                    ToastUtil.showShort("请输入起止地点")
                    return
                } else {
                    hashMap!!.put("startPlace", startPoint)
                    hashMap!!.put("endPlace", endPoint)
                }
                if (advantage.isNullOrEmpty()) {
                    ToastUtil.showShort("请添加优势亮点")
                    return
                } else {
                    hashMap!!.put("tags", advantage)
                }

            }
        }
        // mDetailInfo is the raw JSON array string from the description screen and is sent
        // unchanged. img takes mPicList as it stands.
        if (TextUtils.isEmpty(mDetailInfo)) {
            ToastUtil.showShort("请输入介绍")
            return
        } else {
            hashMap!!.put("img", mPicList)
            hashMap!!.put("description", mDetailInfo)
            // status is put as an Int here, while onResume's resend puts the String "0".
            hashMap!!.put("status", status)
        }
        // Both the category and the parent bean go along with the map, so the parent's
        // releaseMethod set in initViews reaches the publish step.
        CommonUtil.publishInformationInfo(this,hashMap!!,menuBean,upBeanLevel)
    }

    /**
     * Opens a three-level area wheel and gets back one index per level. For example, indices 2, 0,
     * 1 give proviceList[2], cityList[2][0] and districtList[2][0][1]. Their names are joined with
     * single spaces into tv_arrive, and their ids go into proId, cityId and disId. An empty level
     * yields an empty name and id.
     */
    private fun showPickerAreaView() {
        val context: Context = this
        val pvOptions = OptionsPickerBuilder(context) { options1, option2, options3, v -> //返回的分别是三个级别的选中位置
            val opt1tx = if (proviceList.size > 0) proviceList.get(options1).pickerViewText else ""
            val opt2tx = if (cityList.size > 0 && cityList.get(options1).size > 0) cityList.get(options1).get(option2).name else ""
            val opt3tx = if (districtList.size > 0 && districtList.get(options1).size > 0 && districtList.get(options1).get(option2).size > 0) districtList.get(options1).get(option2).get(options3).name else ""

            proId = if (proviceList.size > 0) proviceList.get(options1).id else ""
            cityId = if (cityList.size > 0 && cityList.get(options1).size > 0) cityList.get(options1).get(option2).id else ""
            disId = if (districtList.size > 0 && districtList.get(options1).size > 0 && districtList.get(options1).get(option2).size > 0) districtList[options1][option2][options3].id else ""

            val tx = "$opt1tx $opt2tx $opt3tx"
            findViewById<TextView>(R.id.tv_arrive).text = tx

        }
            .setTitleText("选择直达地区")
            .setLineSpacingMultiplier(2.0f) //设置两横线之间的间隔倍数
            .setTitleSize(16)
            .setOutSideCancelable(true)
            .setTitleBgColor(context.let { ColorUtil.getMyColor(it, R.color.white) })
            .setDividerColor(context.let { ColorUtil.getMyColor(it, R.color.color_e5) })
            .setTextColorCenter(context.let { ColorUtil.getMyColor(it, R.color.color_1a) })
            .setCancelColor(context.let { ColorUtil.getMyColor(it, R.color.color_999) })
            .setContentTextSize(14)
            .build<ContentBean>()

        // The picker reads the three lists as one tree: cityList[i] must hold the cities of
        // proviceList[i], and districtList[i][j] the districts of cityList[i][j].
        pvOptions.setPicker(proviceList as List<ContentBean>?, cityList as List<List<ContentBean>>?, districtList as List<List<List<ContentBean>>>?)
        pvOptions.show()
    }

    /**
     * Index-aligned area tree that showPickerAreaView reads. All three lists start empty.
     */
    var proviceList = ArrayList<ProvinceBean>()
    val cityList = ArrayList<ArrayList<CitysBean>>()
    val districtList = ArrayList<ArrayList<ArrayList<DistrictBean>>>()

    /**
     * Empty until the description screen returns. submitInfo refuses to publish while it is empty.
     */
    private var mDetailInfo: String = ""
    /**
     * Registered as a field initializer, since AndroidX requires launchers to be registered before
     * the activity is started. Code 200 carries the description JSON: the whole string is kept,
     * and the first element's value is shown. For example, an array whose first ContentBean has
     * value "abc" shows abc. Code 202 carries the chosen location.
     */
    private val registerForActivityResult: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        var data: Intent?
        when (result.resultCode) {
            200 -> {
                data = result.data
                data?.let {
                    mDetailInfo = it.getStringExtra("strJson") as String
                    val beans = JSON.parseArray(mDetailInfo, ContentBean::class.java)
                    var str = beans[0].value
                    findViewById<TextView>(R.id.tv_desc).setText(str)
                }
            }
            202 -> {//地址返回
                data = result.data
                data?.let {
                    // If the location extra is missing, the lambda returns and the address and
                    // coordinates keep their old values.
                    val locationBean = (data.getSerializableExtra("location") ?: return@registerForActivityResult) as LocationBean
                    findViewById<TextView>(R.id.tv_current_address).setText(locationBean.address)
                    mLng = locationBean.lng
                    mLat = locationBean.lat
                }

            }
        }
    }

    /**
     * Picture i here is cell i of mAdapter. Removal by position relies on this order.
     */
    var mPicList = ArrayList<String>()
    private var mLng: String? = ""
    private var mLat: String? = ""
    /**
     * Ids from the area picker's last choice; empty strings until a choice is made.
     */
    private var proId = ""
    private var cityId = ""
    private var disId = ""
    /**
     * Sets up a three-column grid inside a scrolling parent, with nested scrolling turned off.
     */
    fun setAdpData() {
        findViewById<RecyclerView>(R.id.pic_recyclerview).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.pic_recyclerview).layoutManager = GridLayoutManager(this, 3)
        mAdapter = GridViewAdp()
        findViewById<RecyclerView>(R.id.pic_recyclerview).adapter = mAdapter
        // Only a tap on the last cell opens the gallery, and only while fewer than MAX_PIC_NUM
        // pictures are held. That last cell is the add placeholder.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            // 在此处理点击事件
            if (mPicList.size < Constant.MAX_PIC_NUM && position == mAdapter.data.size - 1) {
                //可以添加图片
                PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.MULTIPLE) // 多选
                    .maxSelectNum(Constant.MAX_PIC_NUM - mPicList.size) // 最大图片选择数量
                    .isCamera(true) // 是否显示拍照按钮
                    .setCameraImageFormat("image/jpeg")
                    .isCompress(true) // 是否压缩
                    .imageEngine(GlideEngine.createGlideEngine())
                    .forResult(PictureConfig.CHOOSE_REQUEST)
            }
        }
        // Removing a picture takes the same position out of both the adapter and mPicList, so the
        // two stay aligned.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_close -> {
                    // 在此处理点击事件
                    mAdapter.remove(position)
                    mPicList.removeAt(position)
                    // A full grid has no add placeholder, so removing any of its pictures appends
                    // one here and the grid is redrawn.
                    if (mPicList.size == Constant.MAX_PIC_NUM - 1) {
                        //可以添加图片

                        mAdapter.data.add(R.mipmap.ic_choose_pic)
                        // The placeholder was added to the data list directly rather than through
                        // the adapter, so the RecyclerView must be told to redraw.
                        mAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Opens the same gallery picker as the grid's add cell, but with a fixed limit of six. Its
     * result also arrives in onActivityResult under CHOOSE_REQUEST.
     */
    private fun addImageLisenter() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(PictureConfig.MULTIPLE) // 多选
            .maxSelectNum(6) // 最大图片选择数量
            .isCamera(true) // 是否显示拍照按钮
            .setCameraImageFormat("image/jpeg")
            .isCompress(true) // 是否压缩
            .imageEngine(GlideEngine.createGlideEngine())
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    /**
     * Only WEIIXN_SUCCESS_PUBLIC has an effect: it shows the under-review toast and closes the
     * screen. Every event is logged first.
     */
    @Subscribe
    override fun onEvent(event: MyEvent) {
        LogUtil.e("-----event------" + event)
        when (event) {
            MyEvent.WEIIXN_SUCCESS_PUBLIC -> {
                ToastUtil.showShort("发布成功，后台正在审核中")
                finish()
            }
        }
    }

    /**
     * 批量图片上传
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful CHOOSE_REQUEST is handled. Each picked item becomes a File, and the
        // whole batch goes to uploadFile in one call. mPicList is not changed here.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // 图片选择结果回调
                    val selectList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                    var files = ArrayList<File>()
                    for (photo in selectList) {
                        // The test is for API level 29 exactly, so both older and newer versions
                        // build the File from realPath.
                        if (Build.VERSION.SDK_INT == 29) {
                            //SDK 29 上使用 androidQToPath
                            val file = File(photo.androidQToPath)
                            files.add(file)
                        } else {
                            val file = File(photo.realPath)
                            files.add(file)
                        }
                    }
                    presenter.uploadFile(files)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_publish_service_type
    }

    /**
     * Returning true asks the base activity to register with EventBus, so onEvent can receive the
     * publish-success event.
     */
    override fun needRegisterEventBus(): Boolean {
        return true
    }
}
