/*
 * Collects a marriage-and-dating profile from form fields, two photo grids and several pickers,
 * validates it, and passes it as a key-value map to a shared publish helper. The intent supplies
 * the menu entry and its parent entry. The menu entry's formType "man" shows and requires the
 * house and car fields. The parent's releaseMethod, looked up from the menu list, sets the submit
 * button label. Gallery picks return through onActivityResult and go to the presenter for upload,
 * keyed by request code. The introduction editor and the address picker return through an
 * activity-result launcher with result codes 200 and 202. The last built map is kept so that
 * onResume can submit it again when a stored "SHARE_ORDER" flag is set.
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
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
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
import com.quataro.app.miaozhi.util.ColorUtil
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.KeyboardUtil
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.util.PreferencesUtils
import com.quataro.app.miaozhi.util.SpUtils
import com.quataro.app.miaozhi.util.ToastUtil
import com.quataro.app.miaozhi.view.CustomAddTagView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import org.greenrobot.eventbus.Subscribe
import java.io.File

/**
 * The annotation ties the screen to PublishMarryAndFriendPresenter, which the base activity
 * exposes as presenter for uploads and submission.
 */
@RequiresPresenter(
    PublishMarryAndFriendPresenter::class
)
class PublishMarryAndFriendAct : RxBaseActivity<PublishMarryAndFriendPresenter>() {
    /**
     * Only the radio group listener writes this flag; submitInfo reads the check_car button
     * directly.
     */
    private var isHadCar = 0//是否已买车 0 没有 1 已买
    /**
     * Both grid adapters are assigned in setAdpData, which initViews calls; touching them earlier
     * throws because they are lateinit.
     */
    lateinit var mAdapter: GridViewAdp
    lateinit var mLifeAdapter: GridViewAdp
    /**
     * Read from the "bean" extra; its name is the bar title, its formType decides the male-only
     * fields, and its id becomes categoryId.
     */
    private var menuBean: MenuBean? = null
    /**
     * Its releaseMethod is overwritten from the fetched menu list before it is handed to the
     * publish helper.
     */
    private var upBeanLevel: MenuBean? = null

    /**
     * Holds the raw JSON string returned by the introduction editor, not plain text; an empty
     * value blocks submission.
     */
    private var mPersonalDesc = ""//个人简介
    /**
     * Rebuilt on every submitInfo call and kept afterwards so onResume can send the same request
     * again.
     */
    private var hashMap: HashMap<String, Any>? = null
    /**
     * Holds the id of the PostBean whose content matches the selected button label; it stays empty
     * if no label matches.
     */
    private var maritalStatus: String = ""//婚否
    private var maritalStatusList = ArrayList<PostBean>()//婚否
    private var maritalRoomList = ArrayList<PostBean>()//房产
    /**
     * Stays null until the house picker is used; submission for formType "man" requires it.
     */
    private var mChooseMaritalRoomType: PostBean? = null//房产
    /**
     * Filled only by the address picker result; if no location came back, empty strings are sent
     * as coordinates.
     */
    private var mLng: String? = ""
    private var mLat: String? = ""

    private var educationList = ArrayList<PostBean>()//学历
    private var ageList = ArrayList<String>()//年龄
    /**
     * Set together with the education label by the picker; an empty value makes submitInfo stop
     * with a toast.
     */
    private var mEducationId: String = ""


    /**
     * Lists and adapters are set up before the intent extras are read, so the grids and default
     * marital status exist whatever the extras hold.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<CustomAddTagView>(R.id.tagView)
            .initViewData(this, "兴趣爱好")

        // initChooseList depends on a ChooseTypeBean stored under "commentType" in preferences; if
        // it is missing, the non-null cast throws.
        initChooseList()

        initRadioAction()
        setAdpData()

        // The extras are optional: without "bean" the title is not set and the male-only section
        // stays hidden, because formType is then null.
        if (intent.getSerializableExtra("bean") != null) {
            menuBean = intent.getSerializableExtra("bean") as MenuBean
            nvSetBarTitle(menuBean?.name)
        }
        if (intent.getSerializableExtra("upBeanLevel") != null) {
            upBeanLevel = (intent.getSerializableExtra("upBeanLevel")) as MenuBean
            //根据上级菜单的发布方式设置提交按钮文字
            CommonUtil.getMenu(object : CommonUtil.MenuListListener {
                override fun getMenuList(menus: ArrayList<MenuBean>) {
                    for (menu in menus) {
                        LogUtil.e("----menu---" + menu.id + "===menuBean====" + upBeanLevel?.id)
                        if (menu.id == upBeanLevel?.id) {
                            upBeanLevel?.releaseMethod = menu.releaseMethod
                            LogUtil.e("---releaseMethod====" + menu.releaseMethod)
                            when (menu.releaseMethod) {
                                0 -> findViewById<TextView>(R.id.btn_submit).text =
                                    "发布"
                                1 -> findViewById<TextView>(R.id.btn_submit).text =
                                    "转发并发布"
                                2 -> findViewById<TextView>(R.id.btn_submit).text =
                                    "支付并发布"
                            }
                            // Stops at the first menu with a matching id, so a later duplicate id
                            // would not override it.
                            break
                        }
                    }
                }
            })
        }

        // With no "bean" extra, menuBean is null, the comparison fails, and the section is hidden.
        if ("man" == menuBean?.formType) {
            findViewById<LinearLayout>(R.id.ly_boy_view).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ly_boy_view).visibility = View.GONE
        }


    }

    /**
     * 初始化选择列表
     */
    fun initChooseList() {
        // Education, house and marital-status choices all come from this one cached object rather
        // than from a request.
        val typeBean: ChooseTypeBean = PreferencesUtils.getObject(
            this,
            "commentType"
        ) as ChooseTypeBean

        educationList = typeBean.education
        // The range is inclusive, giving 30 age strings: "20" at index 0 through "49" at index 29.
        for (index in 20..49) {
            ageList.add("$index")
        }

        maritalRoomList = typeBean.maritalRoomList
        maritalStatusList = typeBean.maritalStatusList
        //初始婚否类型
        for (bean: PostBean in maritalStatusList) {
            // Matching is by the button's displayed text against bean.content, so the default
            // status is the one whose content equals the "unmarried" button label.
            if (findViewById<TextView>(R.id.btn_unmarried).text.toString() ==
                bean.content
            ) {
                maritalStatus = bean.id
                break
            }
        }
    }

    /**
     * 修改有车无车时的初始数据
     */
    fun initRadioAction() {
        // Shows the car model field only while the "has car" option is checked, and records 1 or 0
        // in isHadCar.
        findViewById<RadioGroup>(R.id.radioGroupCar)
            .setOnCheckedChangeListener { group, checkedId ->
                when (checkedId) {
                    R.id.check_car -> {
                        findViewById<EditText>(R.id.et_car_num).visibility = View.VISIBLE
                        isHadCar = 1
                    }

                    R.id.check_car_no -> {
                        findViewById<EditText>(R.id.et_car_num).visibility = View.GONE
                        isHadCar = 0
                    }
                }
            }

    }


    override fun initImmersionBar() {
        super.initImmersionBar()
        // Applies a white status bar with the second argument set to true, on top of the base
        // class setup.
        initImmersionBar(R.color.white, true)

    }


    /**
     * Events reach this screen because needRegisterEventBus returns true. Only
     * WEIIXN_SUCCESS_PUBLIC has an effect: it shows a toast and closes the screen.
     */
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


    override fun getLayoutId(): Int {
        return R.layout.layout_publish_marry_friend
    }

    override fun needRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Builds the avatar grid and the life-photo grid. Each adapter's data list and its photo list
     * must stay position-aligned, with the add tile last while the grid has room.
     */
    fun setAdpData() {
        // Nested scrolling is turned off so the grid scrolls with the outer page instead of on its
        // own.
        findViewById<RecyclerView>(R.id.pic_recyclerview).isNestedScrollingEnabled =
            false
        findViewById<RecyclerView>(R.id.pic_recyclerview).layoutManager = GridLayoutManager(
            this,
            3
        )

        mAdapter = GridViewAdp()
        findViewById<RecyclerView>(R.id.pic_recyclerview).adapter = mAdapter

        mAdapter.setOnItemClickListener { adapter, view, position ->
            // A full avatar grid has no add tile, so its pictures open nothing.
            if (mPicList.size >= Constant.MAX_SINGLE_AVATER_NUM) return@setOnItemClickListener
            // This opens the picker for any tapped tile while the grid has room, not just for the
            // add tile.
            val selectionModel: PictureSelectionModel = PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.MULTIPLE)

            // Limits the new pick to the remaining slots. For example, with a limit of 3 and one
            // avatar held, up to 2 images can be chosen.
            selectionModel.maxSelectNum(Constant.MAX_SINGLE_AVATER_NUM - mPicList.size)
                .isCamera(true)
                .setCameraImageFormat("image/jpeg")
                .isCompress(true).imageEngine(GlideEngine.createGlideEngine())
                .forResult(PictureConfig.CHOOSE_REQUEST)

        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_close) {
                // Removing from both lists at the same position keeps them aligned; this relies on
                // the close icon appearing only on photo tiles, whose positions are below
                // mPicList.size.
                mAdapter.remove(position)
                mPicList.removeAt(position)
                // When the avatar grid was full (no add tile), the ic_choose_pic tile is
                // appended again so a new pick can be made.
                if (mPicList.size == Constant.MAX_SINGLE_AVATER_NUM - 1) {
                    mAdapter.data.add(R.mipmap.ic_choose_pic)
                    mAdapter.notifyDataSetChanged()
                }
            }
        }

        findViewById<RecyclerView>(R.id.life_pic_recyclerview).isNestedScrollingEnabled =
            false
        findViewById<RecyclerView>(R.id.life_pic_recyclerview).layoutManager = GridLayoutManager(
            this,
            3
        )
        mLifeAdapter = GridViewAdp()
        findViewById<RecyclerView>(R.id.life_pic_recyclerview).adapter = mLifeAdapter
        // The picker opens only when the tapped tile is the last one and fewer than
        // MAX_LIFE_AVATER_NUM life photos are held.
        mLifeAdapter.setOnItemClickListener { adapter, view, position ->
            // 图片选择
            if (mLifePicList.size < Constant.MAX_LIFE_AVATER_NUM) {
                if (position == mLifeAdapter.data.size - 1) {
                    val selectionModel: PictureSelectionModel = PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.MULTIPLE)

                    // The remaining slot count decides how many may be picked; the result returns
                    // under request code 800, which onActivityResult uploads as type 2.
                    selectionModel.maxSelectNum(Constant.MAX_LIFE_AVATER_NUM - mLifePicList.size).isCamera(true)
                        .setCameraImageFormat("image/jpeg")
                        .isCompress(true).imageEngine(GlideEngine.createGlideEngine())
                        .forResult(800)
                }
            }
        }
        mLifeAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_close) {
                // The adapter and mLifePicList are kept position-aligned, the same way as the
                // avatar grid.
                mLifeAdapter.remove(position)
                mLifePicList.removeAt(position)
                // The add tile comes back only when the count falls from the maximum to one below
                // it. At smaller counts the tile is still present, so it is not added twice.
                if (mLifePicList.size == Constant.MAX_LIFE_AVATER_NUM - 1) {
                    mLifeAdapter.data.add(R.mipmap.ic_choose_pic)
                    mLifeAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    var mPicList = ArrayList<String>()
    var mLifePicList = ArrayList<String>()
    /**
     * Opens the same multi-image picker as the grids, with the request code and maximum count
     * passed in; the result is handled by onActivityResult.
     */
    private fun addImageLisenter(chooseRequest: Int, maxNumber: Int) {

        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(PictureConfig.MULTIPLE)
            .maxSelectNum(maxNumber).isCamera(true)
            .setCameraImageFormat("image/jpeg")
            .isCompress(true).imageEngine(GlideEngine.createGlideEngine())
            .forResult(chooseRequest)
    }

    /**
     * Handles all form taps through one method. Sex, marital-status and picker taps only update
     * view state or fields, while save and submit both go through submitInfo.
     */
    @OnClick(
        R.id.ll_personal_desc,
        R.id.btn_sex_boy, R.id.btn_sex_girl, R.id.btn_unmarried, R.id.btn_divorce,
        R.id.tv_age, R.id.tv_education,
        R.id.btn_save, R.id.btn_submit,
        R.id.tv_address,R.id.tv_house
    )
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_education -> {
                //选择学历
                showEducationWindow()
            }
            R.id.tv_age -> {
                showAgeWindow()
            }
            R.id.tv_house -> {
                showHouseWindow()
            }

            // The current mPersonalDesc (raw JSON) is passed in, so the editor reopens with the
            // last saved introduction.
            R.id.ll_personal_desc ->
                //个人简介
                registerForActivityResult.launch(
                    ChooseAddTypeAct.newIntent(
                        this@PublishMarryAndFriendAct,
                        "个人简介", mPersonalDesc
                    )
                )
            //地址位置选择事件
            R.id.tv_address -> registerForActivityResult.launch(
                SelectAddressAct.newIntent(this)
            )
            //选择男
            R.id.btn_sex_boy -> {
                // Changes only the backgrounds and text colors of the two sex buttons; nothing
                // here is written to a field or to the submitted map.
                findViewById<TextView>(R.id.btn_sex_boy)
                    .setBackgroundResource(R.drawable.sex_selected_bg_left)
                findViewById<TextView>(R.id.btn_sex_girl)
                    .setBackgroundResource(R.drawable.sex_normal_bg_right)
                findViewById<TextView>(R.id.btn_sex_boy).setTextColor(
                    ContextCompat.getColor(
                        this@PublishMarryAndFriendAct,
                        R.color.white
                    )
                )
                findViewById<TextView>(R.id.btn_sex_girl).setTextColor(
                    ContextCompat.getColor(
                        this@PublishMarryAndFriendAct,
                        R.color.color_menu
                    )
                )
            }
            //选择女
            R.id.btn_sex_girl -> {
                findViewById<TextView>(R.id.btn_sex_boy)
                    .setBackgroundResource(R.drawable.sex_normal_bg_left)
                findViewById<TextView>(R.id.btn_sex_girl)
                    .setBackgroundResource(R.drawable.sex_selected_bg_right)
                findViewById<TextView>(R.id.btn_sex_girl).setTextColor(
                    ContextCompat.getColor(
                        this@PublishMarryAndFriendAct,
                        R.color.white
                    )
                )
                findViewById<TextView>(R.id.btn_sex_boy).setTextColor(
                    ContextCompat.getColor(
                        this@PublishMarryAndFriendAct,
                        R.color.color_menu
                    )
                )
            }

            R.id.btn_save -> {
                //保存为草稿
                submitInfo(1)
            }
            R.id.btn_submit -> {
                //发布
                submitInfo(0)
            }
            // Looks up the status id by the button's label, in the same way as initChooseList, and
            // then moves the selected style to this button.
            R.id.btn_unmarried -> {
                //未婚

                for (bean: PostBean in maritalStatusList) {
                    if (findViewById<TextView>(R.id.btn_unmarried).text.toString() ==
                        bean.content
                    ) {
                        maritalStatus = bean.id
                        break
                    }
                }
                findViewById<TextView>(R.id.btn_unmarried)
                    .setBackgroundResource(R.drawable.sex_selected_bg_left)
                findViewById<TextView>(R.id.btn_divorce)
                    .setBackgroundResource(R.drawable.sex_normal_bg_right)
                findViewById<TextView>(R.id.btn_unmarried).setTextColor(
                    ContextCompat.getColor(
                        this@PublishMarryAndFriendAct,
                        R.color.white
                    )
                )
                findViewById<TextView>(R.id.btn_divorce).setTextColor(
                    ContextCompat.getColor(
                        this@PublishMarryAndFriendAct,
                        R.color.color_menu
                    )
                )
            }
            // Same as the "unmarried" branch, but uses the "divorced" label, so maritalStatus
            // becomes that entry's id if one matches.
            R.id.btn_divorce -> {
                //离异
                for (bean: PostBean in maritalStatusList) {
                    if (findViewById<TextView>(R.id.btn_divorce).text.toString() ==
                        bean.content
                    ) {
                        maritalStatus = bean.id
                        break
                    }
                }
                findViewById<TextView>(R.id.btn_unmarried)
                    .setBackgroundResource(R.drawable.sex_normal_bg_left)
                findViewById<TextView>(R.id.btn_divorce)
                    .setBackgroundResource(R.drawable.sex_selected_bg_right)
                findViewById<TextView>(R.id.btn_divorce).setTextColor(
                    ContextCompat.getColor(
                        this@PublishMarryAndFriendAct,
                        R.color.white
                    )
                )
                findViewById<TextView>(R.id.btn_unmarried).setTextColor(
                    ContextCompat.getColor(
                        this@PublishMarryAndFriendAct,
                        R.color.color_menu
                    )
                )
            }
        }
    }

    /**
     * Hides the keyboard first and gives up with a toast when the cached house list is empty.
     * Otherwise the wheel opens at the earlier choice, or at index 0 when nothing has been chosen
     * yet.
     */
    private fun showHouseWindow() {
        KeyboardUtil.hideSoftKeyboard(this, findViewById(R.id.tv_house))
        if (maritalRoomList.isEmpty()) {
            ToastUtil.showShort("没有资源")
            return
        }
        var index = 0
        // 选择的位置
        if (mChooseMaritalRoomType != null) {
            index = maritalRoomList.indexOf(mChooseMaritalRoomType)
        }
        CommonUtil.showWheelPop(
            this, "请选择房产", maritalRoomList, index
        ) { options1, option2, options3, v ->
            mChooseMaritalRoomType = maritalRoomList.get(options1)
            findViewById<TextView>(R.id.tv_house).text = mChooseMaritalRoomType!!.content
        }
    }

    /**
     * When the "SHARE_ORDER" preference is set, it is cleared first so later resumes don't resend.
     * The map saved by the last submitInfo then goes to the presenter with status replaced by "0".
     * Nothing is sent if no map has been built yet.
     */
    override fun onResume() {
        super.onResume()
        if (SpUtils.getBoolean(this, "SHARE_ORDER", false)) {
            SpUtils.putBoolean(this, "SHARE_ORDER", false)
            val map = hashMap
            if (map != null) {
                map.put("status", "0")
                presenter.submit(map)
            }
        }
    }


    /** 发布操作*/
    fun submitInfo( type: Int) {
        // A new map is created before any check, so a check that fails still replaces the stored
        // map, which may then hold only some keys.
        hashMap = HashMap()
        val name = findViewById<EditText>(R.id.et_name).text.toString()//名字
        val age = findViewById<TextView>(R.id.tv_age).text.toString()//年龄
        val height = findViewById<EditText>(R.id.et_height).text.toString()//身高
        val job = findViewById<EditText>(R.id.et_job).text.toString()//工作
        val carType  = findViewById<EditText>(R.id.et_car_num).text.toString()//车型
        val phone = findViewById<EditText>(R.id.et_phones).text.toString()//联系方式
        var address = findViewById<TextView>(R.id.tv_address).text.toString()//家庭地址
        var  hobbyStrs = findViewById<CustomAddTagView>(R.id.tagView).list//爱好
        val formType: String? = menuBean?.formType

        // Checks run in form order, and the first empty field stops the method with its toast.
        // Avatar photos come first and life photos last.
        if (mPicList.size == 0) {
            ToastUtil.showShort("请上传图片")
            return
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShort("请输入姓名")
            return
        }
        if (TextUtils.isEmpty(age)) {
            ToastUtil.showShort("请选择年龄")
            return
        }
        if (TextUtils.isEmpty(height)) {
            ToastUtil.showShort("请输入身高")
            return
        }
        if (TextUtils.isEmpty(mEducationId)) {
            ToastUtil.showShort("请选择最高学历")
            return
        }
        if (TextUtils.isEmpty(job)) {
            ToastUtil.showShort("请输入工作")
            return
        }

        // Only formType "man" requires a house choice, and a car model when "has car" is checked;
        // other forms skip these keys.
        if ("man" == formType) {
            if (mChooseMaritalRoomType == null) {
                ToastUtil.showShort("请输入房产")
                return
            }
            if (findViewById<RadioButton>(R.id.check_car).isChecked) {
                if (TextUtils.isEmpty(carType)) {
                    ToastUtil.showShort("请输入车型")
                    return
                } else {
                    hashMap!!["carType"] = carType
                }
            }

            // Reads the radio button directly; for example, "has car" checked with model text
            // present gives marriageCar 1 plus carType.
            hashMap!!["marriageCar"] =
                if (findViewById<RadioButton>(R.id.check_car).isChecked) 1 else 0//车型
            hashMap!!["marriageRoom"] = mChooseMaritalRoomType!!.id//房产
        }


        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort("请输入联系方式")
            return
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtil.showShort("请选择家庭地址")
            return
        }

        if (hobbyStrs.isNullOrEmpty()) {
            ToastUtil.showShort("请添加兴趣爱好")
            return
        }

        if (TextUtils.isEmpty(mPersonalDesc)) {
            ToastUtil.showShort("请输入个人简介")
            return
        }
        if (mLifePicList.size == 0) {
            ToastUtil.showShort("请上传生活照")
            return
        }
        // The remaining keys are written only after every check has passed, so a complete map
        // means validation succeeded.
        hashMap!!["name"] = name
        hashMap!!["age"] = age
        hashMap!!["height"] = height
        hashMap!!["maritalStatus"] = maritalStatus
        hashMap!!["education"] = mEducationId
        hashMap!!["job"] = job

        hashMap!!["contactNum"] = phone
        hashMap!!["currentLat"] = mLat ?: ""
        hashMap!!["currentLng"] = mLng ?: ""
        hashMap!!["address"] = address
        hashMap!!["hobby"] = hobbyStrs
        hashMap!!["description"] = mPersonalDesc
        hashMap!!["status"] = type//0发布，1保存为草稿

        hashMap!!["formType"] = formType ?: ""
        // categoryId is added only when the menu bean and its id are present.
        menuBean?.id?.let {
            hashMap!!["categoryId"] = it
        }

        hashMap!!["img"] = mLifePicList
        // Only the first avatar path is sent; the earlier size check ensures index 0 exists.
        hashMap!!["avatar"] = mPicList[0]
        // The helper receives both menu beans, including the parent's releaseMethod copied in
        // initViews, together with the finished map.
        CommonUtil.publishInformationInfo(this, hashMap!!, menuBean, upBeanLevel)


    }


    /**
     * Shows the 30 ages from initChooseList in a single-level picker; a confirmed choice writes
     * the age string into tv_age, which submitInfo then reads.
     */
    private fun showAgeWindow() {
        KeyboardUtil.hideSoftKeyboard(this, findViewById(R.id.tv_age))
        //条件选择器
        val pvOptions = OptionsPickerBuilder(
            this@PublishMarryAndFriendAct
        ) { options1, option2, options3, v ->
            val tx =
                if (ageList.size > 0) ageList[options1] else ""
            findViewById<TextView>(R.id.tv_age).text = tx
        }.setTitleText("选择年龄")
            .setTitleSize(16)
            .setOutSideCancelable(true)
            .setTitleBgColor(
                ColorUtil.getMyColor(
                    this@PublishMarryAndFriendAct,
                    R.color.white
                )
            )
            .setDividerColor(
                ColorUtil.getMyColor(
                    this@PublishMarryAndFriendAct,
                    R.color.color_e5
                )
            )
            .setTextColorCenter(
                ColorUtil.getMyColor(
                    this@PublishMarryAndFriendAct,
                    R.color.color_1a
                )
            )
            .setCancelColor(
                ColorUtil.getMyColor(
                    this@PublishMarryAndFriendAct,
                    R.color.color_999
                )
            )
            .setContentTextSize(14)
            .build<Any>()


        pvOptions.setPicker(
            ageList
        ) //一级选择器
        pvOptions.show()
    }

    /**
     * The confirm callback stores both the label (pickerViewText) and the id of the chosen
     * PostBean; only the id takes part in validation and submission.
     */
    private fun showEducationWindow() {
        KeyboardUtil.hideSoftKeyboard(this, findViewById(R.id.tv_age))
        //条件选择器
        val pvOptions: OptionsPickerView<PostBean> = OptionsPickerBuilder(
            this@PublishMarryAndFriendAct,
            { options1, option2, options3, v ->
                val tx = if (educationList.size > 0) educationList[options1].pickerViewText else ""
                mEducationId = if (educationList.size > 0) educationList[options1].id else ""
                findViewById<TextView>(R.id.tv_education).text = tx
            }
        )
            .setTitleText("选择学历").setTitleSize(16).setOutSideCancelable(true)
            .setTitleBgColor(
                ColorUtil.getMyColor(this@PublishMarryAndFriendAct, R.color.white)
            )
            .setDividerColor(ColorUtil.getMyColor(this@PublishMarryAndFriendAct, R.color.color_e5))
            .setTextColorCenter(
                ColorUtil.getMyColor(
                    this@PublishMarryAndFriendAct, R.color.color_1a
                )
            )
            .setCancelColor(ColorUtil.getMyColor(this@PublishMarryAndFriendAct, R.color.color_999))
            .setContentTextSize(14).build()
        pvOptions.setPicker(
            educationList
        )
        pvOptions.show()
    }

    /**
     * Selected media become File objects and are uploaded through the presenter. Request code
     * CHOOSE_REQUEST (the avatar grid) uploads as type 1, and 800 (the life grid) as type 2.
     * Cancelled picks do nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(
            requestCode,
            resultCode,
            data
        )
        var selectListPic: ArrayList<LocalMedia> = ArrayList<LocalMedia>()
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            if (resultCode == RESULT_OK) {
                selectListPic = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                val files = ArrayList<File>()
                for (media in selectListPic) {
                    // Only on Android 10 (API level Q) is androidQToPath used; every other level
                    // uses realPath.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                        files.add(File(media.androidQToPath))
                    } else {
                        files.add(File(media.realPath))
                    }
                }
                presenter.uploadFile(files, 1)

            }
        } else if (requestCode == 800) {
            if (resultCode == RESULT_OK) {
                selectListPic = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                val files = ArrayList<File>()
                for (media in selectListPic) {
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                        files.add(File(media.androidQToPath))
                    } else {
                        files.add(File(media.realPath))
                    }
                }
                presenter.uploadFile(files, 2)

            }
        }
    }

    /**
     * Registered as a property initializer, so the launcher exists before the activity starts, as
     * the Activity Result API requires.
     */
    private val registerForActivityResult =
        this.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { resultData ->
            LogUtil.d(
                "======resultData.resultCode===" + resultData.resultCode + "+======data===" + resultData.data
            )
            when (resultData.resultCode) {
                // Code 200 comes from the introduction editor. The JSON is kept whole in
                // mPersonalDesc so it can be reopened and submitted, and only the first entry's
                // value is shown.
                200 -> {
                    //个人简介
                    val data = resultData.data
                    if (data != null) {
                        mPersonalDesc = data.getStringExtra("strJson") as String
                        // The string is parsed as a list of ContentBean. For example, a
                        // one-element array whose value is "hello" shows "hello".
                        val desc: ArrayList<ContentBean> = Gson()
                            .fromJson(
                                mPersonalDesc, object : TypeToken<List<ContentBean?>?>() {}.type
                            )
                        findViewById<TextView>(R.id.tv_personal_desc).text =
                            desc[0].value
                    }
                }
                // 地址位置选择事件
                202 -> {
                    // Code 202 comes from the address picker. The address text and both
                    // coordinates are updated only when a LocationBean is present.
                    val data = resultData.data
                    if (data != null) {
                        val item: LocationBean? =
                            data.getSerializableExtra("location") as LocationBean?
                        if (item != null) {
                            findViewById<TextView>(R.id.tv_address).text = item.address
                            mLng = item.lng
                            mLat = item.lat
                        }
                    }
                }
            }
        }

    companion object {
        /**
         * Builds the intent that starts this screen. Both beans are put in as serializable extras
         * under the keys that initViews reads.
         */
        fun newIntent(context: Context, bean: MenuBean, upBeanLevel: MenuBean): Intent {
            val intent = Intent(context, PublishMarryAndFriendAct::class.java)
            intent.putExtra("bean", bean)
            intent.putExtra("upBeanLevel", upBeanLevel)
            return intent
        }
    }

}
