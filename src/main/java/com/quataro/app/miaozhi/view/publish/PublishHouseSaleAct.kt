/*
 * Collects a house listing. Pictures go through PictureSelector and presenter.uploadFile. The
 * description and address come back from ChooseAddTypeAct and SelectAddressAct through
 * resultLauncher, and orientation and decoration are picked from a dictionary cached in
 * preferences. submitInfo checks the required fields in order, builds the request map, keeps it in
 * params and passes it to CommonUtil.publishInformationInfo with both menu levels. When the screen
 * resumes with the SHARE_ORDER flag set, params are submitted again through the presenter; the
 * WEIIXN_SUCCESS_PUBLIC event closes the screen.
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
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.constant.Constant
import com.quataro.app.miaozhi.entity.ChooseTypeBean
import com.quataro.app.miaozhi.entity.ContentBean
import com.quataro.app.miaozhi.entity.GlideEngine
import com.quataro.app.miaozhi.entity.LocationBean
import com.quataro.app.miaozhi.entity.MenuBean
import com.quataro.app.miaozhi.entity.PostBean
import com.quataro.app.miaozhi.event.MyEvent
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.KeyboardUtil
import com.quataro.app.miaozhi.util.PreferencesUtils
import com.quataro.app.miaozhi.util.RegexUtil
import com.quataro.app.miaozhi.util.SpUtils
import com.quataro.app.miaozhi.util.ToastUtil
import com.quataro.app.miaozhi.view.CustomAddTagView
import java.io.File
import org.greenrobot.eventbus.Subscribe

/**
 * 发布房产 (category 16): one form for the sale, rent and transfer children. The picked child is
 * the post's type; the parent decides the release method (free, share or paid).
 */
@RequiresPresenter(PublishHouseSalePresenter::class)
class PublishHouseSaleAct : RxBaseActivity<PublishHouseSalePresenter>() {
    /**
     * menuBean is the chosen child category and upBeanLevel its parent; both are read as nullable
     * from the newIntent extras.
     */
    private var menuBean: MenuBean? = null
    private var upBeanLevel: MenuBean? = null
    /**
     * JSON text from the description editor; while empty, submit is refused.
     */
    private var mDetailInfo = ""
    /**
     * Both stay empty until an address is picked and are sent as companyLat and companyLng.
     */
    private var mLat = ""
    private var mLng = ""
    /**
     * Null until a submit passes all checks; onResume resends nothing while it is null.
     */
    private var params: HashMap<String, Any>? = null
    lateinit var mAdapter: GridViewAdp
    /**
     * Sent as img; an entry is removed at the same index as its grid cell, so the two stay
     * aligned.
     */
    var mPicList = ArrayList<String>()

    override fun getLayoutId(): Int = R.layout.act_publish_house_sale

    override fun initViews(savedInstanceState: Bundle?) {
        menuBean = intent.getSerializableExtra("MenuBean") as MenuBean?
        upBeanLevel = intent.getSerializableExtra("upBeanLevel") as MenuBean?
        nvSetBarTitle("发布" + (menuBean?.name ?: "房产"))
        findViewById<TextView>(R.id.tv_house_type).text = menuBean?.name
        findViewById<CustomAddTagView>(R.id.tagView).initViewData(this, "房源亮点")
        // The parent's release method and fee come fresh from the publish menu and label the
        // submit button: 0 publish, 1 forward and publish, 2 pay and publish.
        CommonUtil.getMenu(object : CommonUtil.MenuListListener {
            override fun getMenuList(menus: ArrayList<MenuBean>) {
                // The parent is matched by id in the fresh menu; if it is missing, the values from
                // the intent and the button's default label stay.
                val fresh = menus.firstOrNull { it.id == upBeanLevel?.id } ?: return
                upBeanLevel?.releaseMethod = fresh.releaseMethod
                upBeanLevel?.releaseFee = fresh.releaseFee
                // Any other method value leaves the label as it is.
                when (fresh.releaseMethod) {
                    0 -> findViewById<TextView>(R.id.btn_submit).text = "发布"
                    1 -> findViewById<TextView>(R.id.btn_submit).text = "转发并发布"
                    2 -> findViewById<TextView>(R.id.btn_submit).text = "支付并发布"
                }
            }
        })
        setAdpData()
    }

    private fun setAdpData() {
        val recyclerView = findViewById<RecyclerView>(R.id.pic_recyclerview)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        mAdapter = GridViewAdp()
        recyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            // Only the trailing add-picture cell opens the gallery, and only while there is room.
            if (mAdapter.data.size < Constant.MAX_PIC_NUM && position == mAdapter.data.size - 1) {
                PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.MULTIPLE)
                    .maxSelectNum(Constant.MAX_PIC_NUM)
                    .isCamera(true)
                    .setCameraImageFormat("image/jpeg")
                    .isCompress(true)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .forResult(PictureConfig.CHOOSE_REQUEST)
            }
        }
        mAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_close) {
                mAdapter.remove(position)
                mPicList.removeAt(position)
                // A full grid had no add cell; removing from it brings the add cell back.
                if (position == Constant.MAX_PIC_NUM - 1) {
                    mAdapter.data.add(R.mipmap.ic_choose_pic)
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    @OnClick(R.id.ll_address, R.id.ll_show_type, R.id.ll_toward, R.id.ll_furnish, R.id.ll_elevator, R.id.btn_save, R.id.btn_submit)
    fun onClick(v: View) {
        // The keyboard is closed on every listed tap, before the chosen action runs.
        KeyboardUtil.hideSoftKeyboard(this, v)
        when (v.id) {
            // Both screens answer through resultLauncher, where result codes 200 and 202 pick the
            // branch.
            R.id.ll_address -> resultLauncher.launch(SelectAddressAct.newIntent(this))
            R.id.ll_show_type -> resultLauncher.launch(ChooseAddTypeAct.newIntent(this, "详情介绍", mDetailInfo))
            // The lambda picks which list of the cached dictionary feeds the wheel.
            R.id.ll_toward -> chooseFromDictionary("请选择朝向", R.id.tv_toward) { it.toWordList }
            R.id.ll_furnish -> chooseFromDictionary("请选择装修", R.id.tv_furnish) { it.furnishList }
            R.id.ll_elevator -> {
                val options = arrayListOf("有", "无")
                // Starts on 有; only the label is set, and submitInfo reads it back as elevator.
                CommonUtil.showWheelPop(this, "有无电梯", options, 0) { options1, _, _, _ ->
                    findViewById<TextView>(R.id.tv_elevator).text = options[options1]
                }
            }
            // Both buttons run the same checks and build the same map; only the status differs.
            R.id.btn_submit -> submitInfo(0)
            R.id.btn_save -> submitInfo(1)
        }
    }

    /** Picks one entry of a list from the cached form dictionary and shows its text. */
    private fun chooseFromDictionary(title: String, textId: Int, list: (ChooseTypeBean) -> List<PostBean>?) {
        // The dictionary is cached under "commentType"; if it is missing or the chosen list is
        // empty, only a toast appears.
        val dictionary = PreferencesUtils.getObject(this, "commentType") as ChooseTypeBean?
        val options = dictionary?.let(list)
        if (options.isNullOrEmpty()) {
            ToastUtil.showShort("没有资源")
            return
        }
        CommonUtil.showWheelPop(this, title, options, 0) { options1, _, _, _ ->
            findViewById<TextView>(textId).text = options[options1].content
        }
    }

    /**
     * Trimmed, so text that is only whitespace counts as empty in the checks.
     */
    private fun text(id: Int): String = findViewById<TextView>(id).text.toString().trim()

    private fun submitInfo(status: Int) {
        val title = text(R.id.et_title)
        val price = text(R.id.et_price)
        val rent = text(R.id.et_rent)
        val transfer = text(R.id.et_transfer)
        val area = text(R.id.et_area)
        val contactName = text(R.id.et_contract_name)
        val contactNum = text(R.id.et_phone)
        val address = text(R.id.tv_address)
        // Checks run in this order and stop at the first failure: pictures, title, a price, area,
        // contact name, phone, address, then description.
        if (mPicList.size == 0) {
            ToastUtil.showShort("请上传图片")
            return
        }
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showShort("请输入标题")
            return
        }
        // At least one of the three amounts is needed: a rent alone passes, all three empty fails.
        if (TextUtils.isEmpty(price) && TextUtils.isEmpty(rent) && TextUtils.isEmpty(transfer)) {
            ToastUtil.showShort("请输入售价、租金或转让费")
            return
        }
        if (TextUtils.isEmpty(area)) {
            ToastUtil.showShort("请输入面积")
            return
        }
        if (TextUtils.isEmpty(contactName)) {
            ToastUtil.showShort("请输入联系人")
            return
        }
        // The contact number must pass RegexUtil.isPhoneNumberValid instead of an emptiness check.
        if (!RegexUtil.isPhoneNumberValid(contactNum)) {
            ToastUtil.showShort("请输入联系方式")
            return
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtil.showShort("请选择地址")
            return
        }
        if (TextUtils.isEmpty(mDetailInfo)) {
            ToastUtil.showShort("请输入详情介绍")
            return
        }
        // Kept in a field so onResume can send the same form again after the share step.
        val map = HashMap<String, Any>()
        // formType falls back to "houseSale" when the bean's value is null or empty; type is added
        // only when a menu bean exists.
        map["formType"] = if (TextUtils.isEmpty(menuBean?.formType)) "houseSale" else menuBean!!.formType
        menuBean?.let { map["type"] = it.id }
        map["title"] = title
        map["price"] = price
        map["rent"] = rent
        map["transfer"] = transfer
        map["area"] = area
        map["unitType"] = text(R.id.et_unit_type)
        map["toward"] = text(R.id.tv_toward)
        map["floor"] = text(R.id.et_floor)
        map["furnish"] = text(R.id.tv_furnish)
        map["completionTime"] = text(R.id.et_completion_time)
        map["elevator"] = text(R.id.tv_elevator)
        map["industry"] = text(R.id.et_industry)
        map["structure"] = text(R.id.et_structure)
        map["highlights"] = findViewById<CustomAddTagView>(R.id.tagView).list
        map["contactName"] = contactName
        map["contactNum"] = contactNum
        map["address"] = address
        map["companyLat"] = mLat
        map["companyLng"] = mLng
        map["description"] = mDetailInfo
        map["img"] = mPicList
        map["status"] = status // 0:待审核 1:保存草稿
        params = map
        // Publishing goes to CommonUtil with both menu levels, whose release method and fee were
        // refreshed in initViews.
        CommonUtil.publishInformationInfo(this, map, menuBean, upBeanLevel)
    }

    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // A result without data is ignored, whatever its code.
        val data = it.data ?: return@registerForActivityResult
        when (it.resultCode) {
            // The description as a JSON list of blocks; the first block previews it.
            200 -> {
                mDetailInfo = data.getStringExtra("strJson") ?: ""
                // If the JSON parses to null or to no blocks, the preview text is cleared.
                val contentList: List<ContentBean>? = Gson().fromJson(mDetailInfo, object : TypeToken<List<ContentBean>>() {}.type)
                findViewById<TextView>(R.id.tv_introduce).text = contentList?.firstOrNull()?.value
            }
            202 -> {
                // A result without a location leaves the address and coordinates unchanged.
                val location = data.getSerializableExtra("location") as LocationBean? ?: return@registerForActivityResult
                findViewById<TextView>(R.id.tv_address).text = location.address
                mLat = location.lat
                mLng = location.lng
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only gallery results arrive here; the other screens answer through resultLauncher.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            val files = ArrayList<File>()
            for (media in PictureSelector.obtainMultipleResult(data)) {
                // Same path rule as the avatar upload: androidQToPath on API 29, realPath
                // otherwise.
                files.add(File(if (Build.VERSION.SDK_INT == 29) media.androidQToPath else media.realPath))
            }
            // All picked files go up in one call.
            presenter.uploadFile(files)
        }
    }

    /** Back from the share step (SHARE_ORDER set): the last checked form goes out with status "0". */
    override fun onResume() {
        super.onResume()
        if (SpUtils.getBoolean(this, "SHARE_ORDER", false)) {
            // The flag is cleared before resubmitting, so a later resume does not send the form
            // again.
            SpUtils.putBoolean(this, "SHARE_ORDER", false)
            params?.let {
                it["status"] = "0"
                presenter.submit(it)
            }
        }
    }

    @Subscribe
    override fun onEvent(event: MyEvent) {
        // This event closes the screen with a toast that the post is under review.
        if (event == MyEvent.WEIIXN_SUCCESS_PUBLIC) {
            ToastUtil.showShort("发布成功，后台正在审核中")
            finish()
        }
    }

    /**
     * Registers this screen for events, so onEvent receives WEIIXN_SUCCESS_PUBLIC.
     */
    override fun needRegisterEventBus(): Boolean = true

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    companion object {
        fun newIntent(context: Context, bean: MenuBean, upBeanLevel: MenuBean): Intent {
            val intent = Intent(context, PublishHouseSaleAct::class.java)
            // The keys match the ones initViews reads.
            intent.putExtra("MenuBean", bean)
            intent.putExtra("upBeanLevel", upBeanLevel)
            return intent
        }
    }
}
