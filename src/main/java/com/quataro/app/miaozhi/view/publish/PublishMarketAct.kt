/*
 * Lets the user fill in and submit a flea-market listing: pictures, title, sale-or-wanted type, a
 * subcategory, quality, price, contact details, address, highlight tags and a detail text.
 * `initViews` looks up the menu entry passed in the launching Intent, and that entry's
 * `releaseMethod` sets the submit button's label. Pictures come from `PictureSelector` and are
 * handed to the presenter for upload. The address and detail text come back from other screens
 * through `registerForActivityResult`. `submitInfo` checks the fields in a fixed order, stores
 * them in `hashMap` and passes them to `CommonUtil.publishInformationInfo`; an EventBus event or a
 * stored `SHARE_ORDER` flag ends the flow.
 */
package com.quataro.app.miaozhi.view.publish

import android.annotation.SuppressLint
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
import com.quataro.app.miaozhi.entity.LocationBean
import com.quataro.app.miaozhi.entity.MenuBean
import com.quataro.app.miaozhi.event.MyEvent
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.KeyboardUtil
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.util.SpUtils
import com.quataro.app.miaozhi.util.ToastUtil
import com.quataro.app.miaozhi.view.CustomAddTagView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import java.io.File
import org.greenrobot.eventbus.Subscribe

@RequiresPresenter(PublishMarketPresenter::class)
class PublishMarketAct : RxBaseActivity<PublishMarketPresenter>()  {

    /**
     * Created in `setAdpData`, so it must not be used before `initViews` has run.
     */
    lateinit var mAdapter: GridViewAdp
    /**
     * Information type: -1 means none chosen yet, and `submitInfo` rejects it; otherwise 0 or 1
     * from the wheel picker.
     */
    private var type = -1
    /**
     * JSON string returned by `ChooseAddTypeAct` under "strJson". It is sent back to that screen
     * when it is reopened, and sent as "description".
     */
    private var mDetailInfo = ""
    /**
     * Filled from the `LocationBean` the address picker returns, and sent as
     * "currentLng"/"currentLat". They stay empty strings until an address is picked.
     */
    private var mLng = ""
    private var mLat = ""
    /**
     * Picture entries sent as "img". Their indexes must match the adapter's positions, because the
     * close handler removes the same position from both.
     */
    var mPicList: ArrayList<String> = ArrayList()
    /**
     * Starts as the bean from the Intent. `initViews` replaces it with the menu-list entry that
     * has the same id, which supplies `releaseMethod`, `children` and `formType`.
     */
    private var menuBean:MenuBean?=null
    /**
     * Subcategory picked from `menuBean.children`; `submitInfo` requires it and sends its id as
     * "categoryId".
     */
    private var mChooseServiceType: MenuBean? = null
    /**
     * Kept after `submitInfo` builds it, so `onResume` can submit the same form again.
     */
    private var hashMap : HashMap<String, Any>? = null

    companion object{
        /**
         * Puts the bean under "MenuBean", the key `initViews` reads back with
         * `getSerializableExtra`.
         */
        fun newIntent(context: Context,bean: MenuBean):Intent{
            val intent = Intent(context, PublishMarketAct::class.java)
            intent.putExtra("MenuBean",bean)
            return intent
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_publish_market
    }

    override fun needRegisterEventBus(): Boolean {
        return true
    }

    @Subscribe
    override fun onEvent(event: MyEvent) {
        LogUtil.e("-----event------$event")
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
        nvSetBarTitle("发布跳蚤市场")
        findViewById<CustomAddTagView>(R.id.tagView).initViewData(this, "亮点")
        // The extra is read twice, and the cast runs only when it is present, so a missing extra
        // leaves `menuBean` null.
        if(intent.getSerializableExtra("MenuBean")!=null){
            menuBean = intent.getSerializableExtra("MenuBean") as MenuBean
        }
        CommonUtil.getMenu(object : CommonUtil.MenuListListener {
            override fun getMenuList(menuList: ArrayList<MenuBean>) {
                for (bean in menuList) {
                    LogUtil.e("----menu---" + bean.id + "===menuBean===="+menuBean?.id)
                    // Matching is by id only. If `menuBean` is null, the safe call gives null and
                    // no entry with a non-null id matches.
                    if (bean.id == menuBean?.id) {
                        menuBean = bean
                        LogUtil.e("---releaseMethod====" + menuBean?.releaseMethod)
                        // `releaseMethod` 0, 1 and 2 each select a different button label. Any
                        // other value keeps the label from the layout.
                        if (menuBean!!.releaseMethod == 0) {
                            findViewById<TextView>(R.id.btn_submit).text = "发布"
                        } else if (menuBean!!.releaseMethod == 1) {
                            findViewById<TextView>(R.id.btn_submit).text = "转发并发布"
                        } else if(menuBean!!.releaseMethod == 2){
                            findViewById<TextView>(R.id.btn_submit).text = "支付并发布"
                        }
                        // Stops at the first entry whose id matches, so a duplicate id later in
                        // the list is never used.
                        break
                    }
                }

            }
        })

        setAdpData()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setAdpData() {
        findViewById<RecyclerView>(R.id.pic_recyclerview).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.pic_recyclerview).layoutManager = GridLayoutManager(this, 3)
        mAdapter = GridViewAdp()
        findViewById<RecyclerView>(R.id.pic_recyclerview).adapter = mAdapter
        mAdapter.setOnItemClickListener({ adapter, view, position ->
            val size = mPicList.size
            // The trailing add-picture tile is only expected while fewer than MAX_PIC_NUM
            // pictures are held. Only a tap on that last item opens the gallery.
            if (size < Constant.MAX_PIC_NUM) {
                if (position == mAdapter.data.size - 1) {
                    // 进入相册
                    val model = PictureSelector.create(this)
                            .openGallery(PictureMimeType.ofImage())
                            .selectionMode(
                                    PictureConfig.MULTIPLE)
                    // The gallery allows only the remaining slots. For example, with a limit of 9
                    // and 4 pictures held, at most 5 more can be picked.
                    val selectionModel =
                        model.maxSelectNum(Constant.MAX_PIC_NUM - size)
                    selectionModel
                            .isCamera(true)
                            .setCameraImageFormat("image/jpeg")
                            .isCompress(true)
                            .imageEngine(GlideEngine.createGlideEngine())
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                }
            }
        })
        mAdapter.setOnItemChildClickListener{ adapter, view, position ->
            if (view.id == R.id.iv_close) {
                // The adapter item is removed before the list entry at the same position; both
                // removals assume the lists are still aligned.
                mAdapter.remove(position)
                mPicList.removeAt(position)
                // A size of exactly one below the limit means the grid was full and showed no add
                // tile. The tile is appended again only in that case, so it is never added twice.
                if (mPicList.size == Constant.MAX_PIC_NUM - 1) {// 移除后重新补上添加图片按钮
                    mAdapter.data.add(R.mipmap.ic_choose_pic)
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * 默认白色背景和亮色模式
     */
    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    @OnClick(
        R.id.ll_service_type_market,
        R.id.ll_score_introduce,
        R.id.ll_information_cat,
        R.id.ll_mark_address,
        R.id.btn_submit,
        R.id.btn_save
    )
    fun onClick(v: View) {
        when (v.id) {
            R.id.ll_service_type_market -> {
                KeyboardUtil.hideSoftKeyboard(this, findViewById(R.id.ll_service_type_market))
                val list = ArrayList<MenuBean>()
                // Only the subcategories of the matched menu entry are offered. A null `menuBean`
                // or empty `children` leads to the "no resources" toast below.
                if (menuBean != null && menuBean!!.children != null && menuBean!!.children!!.isNotEmpty()) {
                    list.addAll(menuBean!!.children!!)
                }
                if(list.isEmpty()){
                    ToastUtil.showShort("没有资源")
                    return
                }
                // The wheel opens on the first item unless a subcategory was already chosen, in
                // which case it opens on that one's position in the list.
                var index = 0
                mChooseServiceType?.let {
                    index = list.indexOf(it)
                }
                CommonUtil.showWheelPop(this@PublishMarketAct, "请选择分类", list, index) { options1, option2, options3, v ->
                    mChooseServiceType = list[options1]
                    findViewById<TextView>(R.id.tv_service_type_market).text =
                        mChooseServiceType?.name
                }
            }
            R.id.ll_information_cat -> {
                KeyboardUtil.hideSoftKeyboard(this, findViewById(R.id.ll_information_cat))
                val catList = mutableListOf<String>(
                    "出售", "求购"
                )
                CommonUtil.showWheelPop(
                    this,
                    "请选择信息类型",
                    catList,
                    0
                ) { options1, option2, options3, v ->
                    type = if (options1 == 0) {
                        0
                    } else {
                        1
                    }
                    findViewById<TextView>(R.id.tv_information).setText(catList[options1])
                }
            }
            R.id.ll_mark_address -> {
                KeyboardUtil.hideSoftKeyboard(this, findViewById(R.id.ll_mark_address))
                // The address picker answers with result code 202, which is handled in
                // `registerForActivityResult`.
                val intent2 = SelectAddressAct.newIntent(this)
                registerForActivityResult.launch(intent2)
            }
            R.id.ll_score_introduce -> {
                // The current `mDetailInfo` is passed in so earlier text can be edited. That
                // screen answers with result code 200.
                val intent2Detail =
                    ChooseAddTypeAct.newIntent(this, "宝贝详情", mDetailInfo)
                registerForActivityResult.launch(intent2Detail)
            }
            R.id.btn_submit -> {
                submitInfo(0)
            }
            R.id.btn_save -> {
                submitInfo(1)
            }
            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before resubmitting, so the resubmit happens once for each time the
        // flag is set.
        if(SpUtils.getBoolean(this,"SHARE_ORDER",false)){
            SpUtils.putBoolean(this,"SHARE_ORDER",false)
            if(hashMap!=null){
                // Resends the last built map through the presenter, with "status" replaced by the
                // string "0".
                hashMap!!["status"] = "0"
                presenter.submit(hashMap!!)
            }
        }

    }

    /**
     * 提交
     */
    private fun submitInfo(status: Int) {
        // A new map replaces the previous one on every tap, even if a check below fails.
        hashMap = HashMap<String, Any>()
        val title = findViewById<EditText>(R.id.et_title).text.toString()

        val contactName = findViewById<EditText>(R.id.et_contract_name_market).text.toString()
        val phone = findViewById<EditText>(R.id.et_phone_market).text.toString()
        val address = findViewById<TextView>(R.id.tv_address_market).text.toString()
        val quality = findViewById<EditText>(R.id.et_quality).text.toString()

        val price = findViewById<EditText>(R.id.et_price).text.toString()

        val lightPoint = findViewById<CustomAddTagView>(R.id.tagView).list

        // Checks run in a fixed order, and the first failure shows its toast and returns. Each tap
        // therefore shows at most one message, and the map stays empty.
        if(mPicList.size==0){
            ToastUtil.showShort("请上传图片")
            return
        }
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showShort("请输入标题")
            return
        }
        if (type == -1) {
            ToastUtil.showShort("请选择信息类型")
            return
        }
        if (mChooseServiceType == null) {
            ToastUtil.showShort("请选择分类")
            return
        }
        if (TextUtils.isEmpty(quality)) {
            ToastUtil.showShort("请输入成色")
            return
        }
        if (TextUtils.isEmpty(price)) {
            ToastUtil.showShort("请输入价格")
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
            ToastUtil.showShort("请选择地区")
            return
        }

        if (lightPoint.isNullOrEmpty()) {
            ToastUtil.showShort( "请添加亮点")
            return
        }
        if (TextUtils.isEmpty(mDetailInfo)) {
            ToastUtil.showShort("请输入" + "宝贝详情")
            return
        }

        // All keys are filled only after every check has passed.
        hashMap!!["img"] = mPicList
        hashMap!!["title"] = title
        hashMap!!["type"] = type
        hashMap!!["categoryId"] = mChooseServiceType!!.id
        hashMap!!["quality"] = quality
        hashMap!!["price"] = price
        hashMap!!["contactName"] = contactName
        hashMap!!["contactNum"] = phone
        hashMap!!["currentLat"] = mLat
        hashMap!!["currentLng"] = mLng
        hashMap!!["address"] = address
        hashMap!!["tags"] = lightPoint
        hashMap!!["description"] = mDetailInfo
        // The status from the button: 0 for submit and 1 for save.
        hashMap!!["status"] = status
        // "formType" is added only when the matched menu entry has one.
        if(menuBean?.formType!=null){
            hashMap!!["formType"] = menuBean!!.formType
        }
        CommonUtil.publishInformationInfo(this, hashMap!!,menuBean)
    }

    /**
     * Registered as a property initializer, which runs while the Activity is constructed, before
     * it is started. The launchers in `onClick` tell results apart only by their custom result
     * codes; any other code, including cancel, is ignored.
     */
    private val registerForActivityResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        when (it.resultCode) {
            200 -> {
                val data = it?.data
                if (data != null) {
                    mDetailInfo = data.getStringExtra("strJson") as String
                    // The detail JSON is parsed as a list of `ContentBean`, and the first entry's
                    // value is shown as the summary line. The raw string is kept in `mDetailInfo`
                    // for submission.
                    val contentList = Gson().fromJson<java.util.ArrayList<ContentBean>>(
                        mDetailInfo, object : TypeToken<java.util.ArrayList<ContentBean>>() {}.type)
                    findViewById<TextView>(R.id.tv_bb_introduce).text = contentList[0].value
                }
            }
            202 -> {
                val data = it?.data
                if (data != null) {
                    // A missing "location" extra yields null, which leaves the address and
                    // coordinates unchanged.
                    val locationEntity = data.getSerializableExtra("location") as LocationBean?
                    if (locationEntity != null) {
                        findViewById<TextView>(R.id.tv_address_market).text  = locationEntity.address
                        mLng = locationEntity.lng
                        mLat = locationEntity.lat
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only picture-selector results with `RESULT_OK` are handled here; the other screens
        // report through `registerForActivityResult`.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            val files = arrayListOf<File>()
            for (media in selectList) {
                // On Android 10 (`Q`), each file is built from `androidQToPath`; on every other
                // version it uses `realPath`.
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.Q) {
                    files.add(File(media.realPath))
                } else {
                    files.add(File(media.androidQToPath))
                }
            }
            // Uploads the whole selection in one call to the presenter.
            presenter.uploadFile(files)
        }
    }

}
