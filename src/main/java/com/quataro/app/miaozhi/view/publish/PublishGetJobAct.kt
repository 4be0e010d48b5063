/*
 * Screen for composing and submitting a job-seeking post. initViews reads the optional MenuBean
 * extra and fetches the menu list to label the submit button. It then loads the choice lists from
 * preferences, builds the photo grid and asks the presenter for area data. Pickers, dialogs and
 * three sub-screens (answering with result codes 201, 202 and 205) fill fields and state.
 * submitInfo validates everything, builds hashMap and hands it to
 * CommonUtil.publishInformationInfo. When the shared "SHARE_ORDER" flag is set, onResume resends
 * the stored map, and the WEIIXN_SUCCESS_PUBLIC event closes the screen.
 */
package com.quataro.app.miaozhi.view.publish

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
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
import com.quataro.app.miaozhi.dialog.ShowChoosePostDialog
import com.quataro.app.miaozhi.entity.ChooseTypeBean
import com.quataro.app.miaozhi.entity.CitysBean
import com.quataro.app.miaozhi.entity.DistrictBean
import com.quataro.app.miaozhi.entity.GlideEngine
import com.quataro.app.miaozhi.entity.LocationBean
import com.quataro.app.miaozhi.entity.MenuBean
import com.quataro.app.miaozhi.entity.PostBean
import com.quataro.app.miaozhi.entity.ProvinceBean
import com.quataro.app.miaozhi.entity.WorkExperienceBean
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
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

import java.io.File

import org.greenrobot.eventbus.Subscribe

@RequiresPresenter(PublishGetJobPresenter::class)
class PublishGetJobAct : RxBaseActivity<PublishGetJobPresenter>() {
    /**
     * Built by submitInfo only after every check passes and kept afterwards, so onResume can
     * resend the latest form; it stays null until the first valid submission.
     */
    private var hashMap: HashMap<String, Any>? = null
    /**
     * Assigned in setAdpData, which initViews calls, so it must not be touched before initViews
     * runs.
     */
    lateinit var mAdapter: GridViewAdp
    private var menuBean: MenuBean? = null
    /**
     * Read by submitInfo, which refuses to submit while it is empty, and sent as the "img" value;
     * the close handler removes by the same position as the adapter, so the two lists must stay
     * index-aligned.
     */
    var mPicList: ArrayList<String> = ArrayList()
    /**
     * The three area ids are written only by the area picker callback and go out as
     * companyProvince, companyCity and companyDistrict; each is "" until that picker is confirmed
     * or when its level has no data.
     */
    private var proId = ""
    private var cityId = ""
    private var disId = ""
    /**
     * 1 when the sav_male button was last tapped, 2 for sav_female; it is sent as the string "1"
     * or "2".
     */
    private var sex: Int? = 1

    /**
     * 1 while the 面议 radio is checked and 0 while amounts are typed in; submitInfo checks and
     * sends the salary bounds only when it is 0.
     */
    private var negotiable = 1

    /**
     * These three lists are replaced wholesale by initChooseList from the cached ChooseTypeBean.
     */
    var mPostList: ArrayList<PostBean> = ArrayList()
    var mPayMethodList: ArrayList<PostBean> = ArrayList()
    var mRecruitTypeList: ArrayList<PostBean> = ArrayList()
    /**
     * showPickerAreaView reads these three lists as parallel levels indexed by province, then
     * city, then district, so cityList[p] and districtList[p][c] must line up with proviceList[p].
     */
    var proviceList: ArrayList<ProvinceBean> = ArrayList()
    val cityList = ArrayList<ArrayList<CitysBean>>()//城市
    val districtList =
        ArrayList<ArrayList<ArrayList<DistrictBean>>>() //地区
    /**
     * Holds "18" through "70" after initChooseList, 53 entries in all, and backs the age wheel.
     */
    var ageArr: ArrayList<String> = ArrayList()

    private var educationList: ArrayList<PostBean> = ArrayList()

    /**
     * Empty until the settlement dialog returns a choice; submitInfo blocks on empty.
     */
    var mPayMethodId: String = ""//结算方式

    /**
     * Set only by the post dialog's onSure; empty blocks submission.
     */
    var mChoosePostId: String = ""

    /**
     * Null until chosen on the wheel; the previous choice seeds the wheel's start position.
     */
    private var mChooseRecruitType: PostBean? = null

    //工作经验
    private var experienceList: ArrayList<WorkExperienceBean>? = null

    /**
     * Null until chosen; its id is sent as "education".
     */
    private var mChooseEducation: PostBean? = null

    private var mCategoryId = ""

    /**
     * Default coordinates sent as currentLat and currentLng until an address screen answers with
     * result code 202.
     */
    private var mLat = "30.818365"
    private var mLng = "104.169038"

    override fun getLayoutId(): Int {
        return R.layout.layout_publish_get_job
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    /**
     * Returning true makes the base class register this screen with EventBus, without which
     * onEvent would never be called.
     */
    override fun needRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Only WEIIXN_SUCCESS_PUBLIC is handled: it shows a toast and closes the screen. Every other
     * event is only logged.
     */
    @Subscribe
    override fun onEvent(event: MyEvent) {
        LogUtil.e("-----event------$event")
        when (event) {
            MyEvent.WEIIXN_SUCCESS_PUBLIC -> {
                ToastUtil.showShort("发布成功，后台正在审核中")
                this.finish()
            }
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // The extra is optional. Without it, menuBean stays null, no fetched menu can match, the
        // button keeps its layout text, and formType and categoryId are left out of the
        // submission.
        var serializableExtra = intent.getSerializableExtra("bean")
        if (serializableExtra != null) {
            menuBean = serializableExtra as MenuBean
            mCategoryId = menuBean!!.id
        }

        // The first fetched menu whose id matches replaces menuBean, so later reads of formType
        // and releaseMethod use the fetched copy. The break stops the scan at that match, and a
        // releaseMethod other than 0, 1 or 2 leaves the button text unchanged.
        CommonUtil.getMenu(object : CommonUtil.MenuListListener {
            override fun getMenuList(menus: ArrayList<MenuBean>) {
                for (menu in menus) {
                    LogUtil.e("----menu---${menu.id}===menuBean====${menuBean?.id}")
                    if (menu.id == menuBean?.id) {
                        menuBean = menu
                        LogUtil.e("---releaseMethod====${menu.releaseMethod}")
                        when (menu.releaseMethod) {
                            0 -> {
                                findViewById<TextView>(R.id.btn_submit).text = "发布"
                            }
                            1 -> {
                                findViewById<TextView>(R.id.btn_submit).text = "转发并发布"
                            }
                            2 -> {
                                findViewById<TextView>(R.id.btn_submit).text = "支付并发布"
                            }
                        }
                        break
                    }
                }
            }
        })

        nvSetBarTitle("发布求职")
        findViewById<CustomAddTagView>(R.id.tagView).initViewData(this, "技术亮点")
        initChooseList()
        setAdpData()

        // Keeps negotiable in step with the radio group and shows the amount row only for the
        // typed-in option.
        findViewById<RadioGroup>(R.id.radioGroupButton)
            .setOnCheckedChangeListener { group, checkedId ->
                when (checkedId) {

                    R.id.checkBoxFace -> {//面议
                        findViewById<LinearLayout>(R.id.lyInputMoney).visibility = View.GONE
                        negotiable = 1
                    }

                    R.id.checkBoxInput -> {//输入
                        findViewById<LinearLayout>(R.id.lyInputMoney).visibility = View.VISIBLE
                        negotiable = 0
                    }
                }
            }

        // Area data is requested last, after the choice lists and the photo adapter exist.
        presenter.getAllArea()

    }

    /**
     * A three-column grid with nested scrolling off, so the grid scrolls with its parent instead
     * of on its own.
     */
    fun setAdpData() {
        findViewById<RecyclerView>(R.id.pic_recyclerview).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.pic_recyclerview).layoutManager =
            GridLayoutManager(this, 3)
        mAdapter = GridViewAdp()
        findViewById<RecyclerView>(R.id.pic_recyclerview).adapter = mAdapter

        // A tap opens the gallery only while the adapter holds fewer than MAX_PIC_NUM items and
        // the tapped item is the last one. The chosen images come back through onActivityResult
        // under CHOOSE_REQUEST.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val size = mAdapter.data.size
            if (size < Constant.MAX_PIC_NUM) {
                // the last item is the add-picture placeholder
                if (position == mAdapter.data.size - 1) {
                    PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.MULTIPLE)
                        .maxSelectNum(Constant.MAX_PIC_NUM)
                        .isCamera(true)
                        .setCameraImageFormat("image/jpeg")
                        .isCompress(true)
                        .imageEngine(GlideEngine.createGlideEngine()).forResult(PictureConfig.CHOOSE_REQUEST)
                }
            }
        }

        // The close icon removes the same position from the adapter and from mPicList. The
        // add-picture placeholder is appended again only when the removed position equals
        // MAX_PIC_NUM - 1, and then the whole grid is redrawn.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_close) {
                mAdapter.remove(position)
                mPicList.removeAt(position)
                if (position == Constant.MAX_PIC_NUM - 1) {
                    mAdapter.data.add(R.mipmap.ic_choose_pic)
                    mAdapter.notifyDataSetChanged()
                }
            }

        }
    }


    /**
     * Only a confirmed pick under CHOOSE_REQUEST is handled; a cancelled pick or any other request
     * does nothing. Each selected item is turned into a File through its real path, and the whole
     * batch goes to the presenter in one uploadFile call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var selectList = arrayListOf<LocalMedia>()
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            selectList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
            val files = arrayListOf<File>()
            for (localMedia in selectList) {
                var realPath = CommonUtil.getRealPath(localMedia)
                LogUtil.d("----realPath---$realPath")
                files.add(File(realPath))
            }
            presenter.uploadFile(files)
        }
    }

    /**
     * Registered as a property initializer so it exists before the activity starts, which the
     * Activity Result API requires. Code 201 fills the description, 202 the address and
     * coordinates, and 205 the experience list and its summary; any other result code is only
     * logged.
     */
    private val registerForActivityResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        LogUtil.d("======resultData.resultCode===" + it.resultCode + "+======data===" + it.data)
        when (it.resultCode) {
            201 -> {
                it.data?.apply {
                    var stringExtra = getStringExtra("postDesc")
                    findViewById<TextView>(R.id.tv_personal_desc).text = stringExtra
                }
            }
            202 -> {
                it.data?.apply {
                    // With no location extra, the address text and the current coordinates are
                    // left as they were.
                    val location = getSerializableExtra("location")
                    if (location != null) {
                        location as LocationBean
                        findViewById<TextView>(R.id.tv_current_address).text = location.address
                        mLng = location.lng
                        mLat = location.lat
                    }
                }
            }
            205 -> {
                it.data?.apply {
                    LogUtil.d("======experienceList===" + getSerializableExtra("experienceList"))
                    // The stored list is replaced only when the extra is present, but the summary
                    // text is set either way.
                    if (getSerializableExtra("experienceList") != null) {
                        experienceList = getSerializableExtra("experienceList") as ArrayList<WorkExperienceBean>
                    }
                    var stringExtra = getStringExtra("experience_show")
                    findViewById<TextView>(R.id.tv_choose_experience).text = stringExtra
                }
            }
        }
    }


    /**
     * Reads the ChooseTypeBean cached under "commentType"; the non-null cast throws if nothing is
     * stored, so that cache must be filled before this screen opens.
     */
    fun initChooseList() {
        val chooseTypeBean =
            PreferencesUtils.getObject(this, "commentType") as ChooseTypeBean
        mPayMethodList = chooseTypeBean.salarySettlement
        mPostList = chooseTypeBean.professionList
        mRecruitTypeList = chooseTypeBean.recruitmentType
        educationList = chooseTypeBean.education

        // The post-increment adds "18" first and "70" last before the loop ends at 71.
        var age = 18
        while (age <= 70) {
            ageArr.add(age++.toString())
        }
    }


    @OnClick(
        R.id.tv_post_choose,
        R.id.tv_recruit_type,
        R.id.tv_pay_method_job,
        R.id.lyChoosePost,
        R.id.tv_age,
        R.id.sav_male,
        R.id.sav_female,
        R.id.tv_education,
        R.id.tv_personal_desc,
        R.id.tv_choose_experience,
        R.id.tv_current_address,
        R.id.tv_choose_areas,
        R.id.btn_submit,
        R.id.btn_save
    )
    fun onClick(v: View) {
        when (v.id) {
            R.id.tv_post_choose -> {
                showPostDialog()
            }
            R.id.tv_recruit_type -> {
                showRecruitTypePop()
            }
            R.id.tv_pay_method_job -> {
                showPayMethodDialog()
            }
            R.id.lyChoosePost -> {
                showPayMethodDialog()
            }
            R.id.tv_age -> {
                // The soft keyboard is hidden through the name field before the wheel appears.
                KeyboardUtil.hideSoftKeyboard(this, findViewById<EditText>(R.id.tv_name))
                showAgePop()
            }
            // Each sex button sets the value and swaps the backgrounds and text colours of both
            // labels, so exactly one label looks selected.
            R.id.sav_male -> {
                sex = 1

                findViewById<TextView>(R.id.tv_nan).setBackgroundResource(R.drawable.sex_selected_bg_left)
                findViewById<TextView>(R.id.tv_nv).setBackgroundResource(R.drawable.sex_normal_bg_right)

                findViewById<TextView>(R.id.tv_nan).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<TextView>(R.id.tv_nv).setTextColor(ContextCompat.getColor(this, R.color.color_menu))
            }
            R.id.sav_female -> {
                sex = 2
                findViewById<TextView>(R.id.tv_nan).setBackgroundResource(R.drawable.sex_normal_bg_left)
                findViewById<TextView>(R.id.tv_nv).setBackgroundResource(R.drawable.sex_selected_bg_right)

                findViewById<TextView>(R.id.tv_nan).setTextColor(ContextCompat.getColor(this, R.color.color_menu))
                findViewById<TextView>(R.id.tv_nv).setTextColor(ContextCompat.getColor(this, R.color.white))
            }
            R.id.tv_education -> {
                KeyboardUtil.hideSoftKeyboard(this, findViewById<EditText>(R.id.tv_name))
                showEducationPop()
            }
            R.id.tv_personal_desc -> {
                registerForActivityResult.launch(AddPostDescAct.newIntent(this, "个人简介"))
            }
            R.id.tv_choose_experience -> {
                registerForActivityResult.launch(
                    AddWorkExperienceAct.newIntent(
                        this
                    )
                )
            }
            R.id.tv_current_address -> {
                registerForActivityResult.launch(SelectAddressAct.newIntent(this))
            }
            R.id.tv_choose_areas -> {//选区域
                showPickerAreaView()
            }
            // The save button sends status 1 and the submit button sends 0; both go through the
            // same checks.
            R.id.btn_save -> {
                submitInfo(1)
            }
            R.id.btn_submit -> {
                submitInfo(0)
            }
        }
    }

    /**
     * An empty list shows a toast instead of an empty wheel. The wheel starts at the index of the
     * earlier choice, or at 0 when there is none, and a confirmed row is stored and shown by its
     * content.
     */
    private fun showRecruitTypePop() {
        if (mRecruitTypeList.isEmpty()) {
            ToastUtil.showShort("没有资源")
            return
        }
        var index = if (mChooseRecruitType != null) mRecruitTypeList.indexOf(mChooseRecruitType) else 0
        CommonUtil.showWheelPop(
            this,
            "请选择求职类型",
            mRecruitTypeList,
            index,
            OnOptionsSelectListener { options1, option2, options3, v ->
                mChooseRecruitType = mRecruitTypeList[options1]
                findViewById<TextView>(R.id.tv_recruit_type).text = mChooseRecruitType!!.content

            })

    }


    /**
     * Follows the same pattern as the recruit-type wheel, using educationList and
     * mChooseEducation.
     */
    private fun showEducationPop() {
        if (educationList.isEmpty()) {
            ToastUtil.showShort("没有资源")
            return
        }
        var index = if (mChooseEducation != null) educationList.indexOf(mChooseEducation) else 0
        CommonUtil.showWheelPop(
            this,
            "请选择学历",
            educationList,
            index,
            OnOptionsSelectListener { options1, option2, options3, v ->
                mChooseEducation = educationList[options1]
                findViewById<TextView>(R.id.tv_education).text = mChooseEducation!!.content

            })

    }


    /**
     * The start index comes from the age text currently shown; with no text it is 0, which is
     * "18".
     */
    fun showAgePop() {
        val text = findViewById<TextView>(R.id.tv_age).text
        var index = 0
        if (!TextUtils.isEmpty(text)) {
            index = ageArr.indexOf(text)
        }
        CommonUtil.showWheelPop(this,
            "请选择年龄",
            ageArr,
            index,
            OnOptionsSelectListener { options1, option2, options3, v ->
                var content = ""
                // Guards the lookup so an empty list writes "" instead of indexing into nothing.
                if (ageArr.size > 0) {
                    content = ageArr[options1]
                }
                findViewById<TextView>(R.id.tv_age).text = content
            })
    }


    /**
     * The flag is cleared before the resend so it fires only once per set. If hashMap is still
     * null, nothing is sent. Here status is overwritten with "0" and the map goes straight to
     * presenter.submit instead of through publishInformationInfo.
     */
    override fun onResume() {
        super.onResume()
        if (SpUtils.getBoolean(this, "SHARE_ORDER", false)) {
            SpUtils.putBoolean(this, "SHARE_ORDER", false)
            hashMap?.let {
                it["status"] = "0"//立即提交
                presenter.submit(it)
            }

        }
    }

    /**
     * The checks run in a fixed order: pictures, name, education, phone, address, description,
     * post, recruit type, salary bounds, settlement, tags, then area. The first failure shows its
     * toast and returns before any map is built. For example, with negotiable 0, a minimum of
     * "3000" and an empty maximum, it stops at 请输入最大金额. Age is not checked and is sent as whatever
     * text is shown.
     */
    fun submitInfo(type: Int) {
        var name = findViewById<EditText>(R.id.tv_name).text.toString()
        var age = findViewById<TextView>(R.id.tv_age).text.toString()
        var phone = findViewById<EditText>(R.id.et_contract_phone).text.toString()
        var address = findViewById<TextView>(R.id.tv_current_address).text.toString()
        var personalDesc = findViewById<TextView>(R.id.tv_personal_desc).text.toString()
        var minMoney = findViewById<EditText>(R.id.et_min_money).text.toString()
        var maxMoney = findViewById<EditText>(R.id.et_max_money).text.toString()
        var areas = findViewById<TextView>(R.id.tv_choose_areas).text.toString()

        var tagLists = findViewById<CustomAddTagView>(R.id.tagView).list

        if (mPicList.size == 0) {
            ToastUtil.showShort("请上传图片")
            return
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShort("请输入姓名")
            return
        }

        if (mChooseEducation == null) {
            ToastUtil.showShort("请选择最高学历")
            return
        }

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort("请输入联系方式")
            return
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtil.showShort("请选择现居地址")
            return
        }
        if (TextUtils.isEmpty(personalDesc)) {
            ToastUtil.showShort("请输入个人简介")
            return
        }

        if (TextUtils.isEmpty(mChoosePostId)) {
            ToastUtil.showShort("请选择岗位")
            return
        }

        if (mChooseRecruitType == null) {
            ToastUtil.showShort("请选择求职类型")
            return
        }

        if (negotiable == 0) {//选择输入
            if (TextUtils.isEmpty(minMoney)) {
                ToastUtil.showShort("请输入最小金额")
                return
            }
            if (TextUtils.isEmpty(maxMoney)) {
                ToastUtil.showShort("请输入最大金额")
                return
            }

        }
        if (TextUtils.isEmpty(mPayMethodId)) {
            ToastUtil.showShort("请选择结算方式")
            return
        }

        if (tagLists.isNullOrEmpty()) {
            ToastUtil.showShort("请添加技术亮点")
            return
        }

        if (TextUtils.isEmpty(areas)) {
            ToastUtil.showShort("请选择期望地址")
            return
        }

        // A fresh map replaces the previous one on every passing submission, so a later onResume
        // resend carries the latest values.
        hashMap = HashMap()
        hashMap!!["name"] = name
        hashMap!!["sex"] = sex.toString()
        hashMap!!["age"] = age
        hashMap!!["education"] = mChooseEducation!!.id
        hashMap!!["contactNum"] = phone

        hashMap!!["address"] = address

        hashMap!!["currentLat"] = mLat
        hashMap!!["currentLng"] = mLng

        hashMap!!["description"] = personalDesc
        hashMap!!["professionId"] = mChoosePostId
        hashMap!!["type"] = mChooseRecruitType!!.id
        hashMap!!["img"] = mPicList
        hashMap!!["negotiable"] = negotiable.toString()
        // With 面议 selected, neither salary key is present, even if the amount fields hold text.
        if (negotiable != 1) {
            hashMap!!["minSalary"] = minMoney
            hashMap!!["highSalary"] = maxMoney
        }
        hashMap!!["settlement"] = mPayMethodId
        hashMap!!["skill"] = tagLists

        // The key is present only after the experience screen has returned a list under code 205.
        if (experienceList != null) {
            hashMap!!["experienceList"] = experienceList!!
        }

        hashMap!!["companyProvince"] = proId
        hashMap!!["companyCity"] = cityId
        hashMap!!["companyDistrict"] = disId
        // status carries the Int passed in: 1 from btn_save and 0 from btn_submit.
        hashMap!!["status"] = type
        if (menuBean != null) {
            hashMap!!["formType"] = menuBean!!.formType
        }
        if (menuBean != null) {
            hashMap!!["categoryId"] = menuBean!!.id
        }

        // This call hands off the map and menuBean. Any success comes back later through onEvent
        // or through the SHARE_ORDER flag read in onResume.
        CommonUtil.publishInformationInfo(this@PublishGetJobAct, hashMap!!, menuBean)

    }

    /**
     * A new dialog is built on each call. Cancel only dismisses it, keeping any earlier post,
     * while onSure stores the id, shows the content and dismisses.
     */
    fun showPostDialog() {
        val showChoosePostDialog = ShowChoosePostDialog(this)
        showChoosePostDialog.showData(
            mPostList,
            object : ShowChoosePostDialog.OnDialogListener {
                override fun onCancel() {
                    showChoosePostDialog.dismiss()
                }

                override fun onSure(bean: PostBean) {
                    mChoosePostId = bean.id
                    findViewById<TextView>(R.id.tv_post_choose).text = bean.content
                    showChoosePostDialog.dismiss()
                }

            })
    }


    /**
     * Reuses the post dialog class for settlement options, storing the chosen id in mPayMethodId.
     */
    private fun showPayMethodDialog() {
        val showChoosePostDialog = ShowChoosePostDialog(this)
        showChoosePostDialog.showData(
            mPayMethodList,
            object : ShowChoosePostDialog.OnDialogListener {
                override fun onCancel() {
                    showChoosePostDialog.dismiss()
                }

                override fun onSure(bean: PostBean) {
                    mPayMethodId = bean.id
                    findViewById<TextView>(R.id.tv_pay_method_job).text = bean.content
                    showChoosePostDialog.dismiss()
                }

            })
    }

    /**
     * The callback indexes the three parallel lists with the chosen positions. For example, 0, 2,
     * 1 reads proviceList[0], cityList[0][2] and districtList[0][2][1]. The names are joined with
     * single spaces, so an empty district leaves a trailing space in the shown text.
     */
    private fun showPickerAreaView() {
        val builder = OptionsPickerBuilder(this) { options1, option2, options3, v ->
            //返回的分别是三个级别的选中位置
            var province = if (proviceList.size > 0) proviceList[options1].pickerViewText else ""
            var city = if (cityList.size > 0 && cityList[options1].size > 0) cityList[options1][option2].name else ""
            var district =
                if (districtList.size > 0 && districtList[options1].size > 0 && districtList[options1][option2].size > 0) districtList[options1][option2][options3].name else ""

            // The ids take the same guards as the display names above; a missing level gives "".
            proId = if (proviceList.size > 0) proviceList[options1].id else ""
            cityId = if (cityList.size > 0 && cityList[options1].size > 0) cityList[options1][option2].id else ""
            disId = if (districtList.size > 0 && districtList[options1].size > 0 && districtList[options1][option2].size > 0) districtList[options1][option2][options3].id else ""

            val addressStr = "$province $city $district"
            findViewById<TextView>(R.id.tv_choose_areas).text = addressStr
        }
            .setTitleText("选择地区")
            .setLineSpacingMultiplier(2.0f)
            .setTitleSize(16)
            .setOutSideCancelable(true)
            .setTitleBgColor(ColorUtil.getMyColor(this, R.color.white))
            .setDividerColor(ColorUtil.getMyColor(this, R.color.color_e5))
            .setTextColorCenter(ColorUtil.getMyColor(this, R.color.color_1a))
            .setCancelColor(ColorUtil.getMyColor(this, R.color.color_999))
            .setContentTextSize(14)
        // A fresh picker is built and shown on each tap, linked across the three levels, so it
        // always reflects the current contents of the area lists.
        val pvOptions = builder.build<Any>()
        pvOptions.setPicker(proviceList, cityList, districtList)
        pvOptions.show()
    }


    companion object {
        /**
         * Puts the MenuBean under "bean", the key initViews reads back and casts to MenuBean.
         */
        fun newIntent(context: Context, bean: MenuBean): Intent {
            var intent = Intent(context, PublishGetJobAct::class.java)
            intent.putExtra("bean", bean)
            return intent
        }
    }

}
