/*
 * Collects a job-recruitment posting from a form and hands it to
 * CommonUtil.publishInformationInfo. initViews reads the category id from the launching intent,
 * matches it against the menu list to pick the submit button label, loads the picker lists from a
 * cached ChooseTypeBean, and wires the salary radio group and picture grid. Choices made in
 * dialogs, wheel pops and child screens are kept in fields, and submitInfo validates those fields
 * together with the on-screen text before building params. params is kept after each valid submit
 * so onResume can send it again through the presenter when the SHARE_ORDER flag is set, and the
 * WEIIXN_SUCCESS_PUBLIC event closes the screen.
 */
package com.quataro.app.miaozhi.view.publish

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.constant.Constant
import com.quataro.app.miaozhi.dialog.ShowChoosePostDialog
import com.quataro.app.miaozhi.dialog.ShowGridViewDialog
import com.quataro.app.miaozhi.entity.ChooseTypeBean
import com.quataro.app.miaozhi.entity.ContentBean
import com.quataro.app.miaozhi.entity.GlideEngine
import com.quataro.app.miaozhi.entity.LocationBean
import com.quataro.app.miaozhi.entity.MenuBean
import com.quataro.app.miaozhi.entity.PostBean
import com.quataro.app.miaozhi.entity.ProvinceBean
import com.quataro.app.miaozhi.event.MyEvent
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.KeyboardUtil
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.util.PreferencesUtils
import com.quataro.app.miaozhi.util.SpUtils
import com.quataro.app.miaozhi.util.ToastUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import org.greenrobot.eventbus.Subscribe
import java.io.File
import java.io.Serializable

/**
 * Names PublishRecruitPresenter, the same type given to RxBaseActivity, which receives the
 * presenter.submit and presenter.uploadFile calls below.
 */
@RequiresPresenter(PublishRecruitPresenter::class)
class PublishRecruitAct : RxBaseActivity<PublishRecruitPresenter>() {
    /**
     * Assigned in setAdpData, which initViews calls; touching it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: GridViewAdp
    /**
     * The chosen recruitment type. It is null until the wheel pop picks one, submitInfo stops
     * while it is null, and its id is sent as "type".
     */
    private var mRecruit: PostBean? = null
    /**
     * Set in initViews to the first menu entry whose id equals mCategoryId; if none matches it
     * stays null and is passed on as null to publishInformationInfo.
     */
    private var menuBean: MenuBean? = null

    var options1Items = ArrayList<ProvinceBean>()
    val options2Items = ArrayList<ArrayList<String>>()
    val options3Items = ArrayList<java.util.ArrayList<ArrayList<String>>>()

    /**
     * initViews replaces these four lists, through initChooseList, with the lists held by the
     * cached ChooseTypeBean.
     */
    var mWelfareList = ArrayList<PostBean>() //福利待遇
    var mPostList = ArrayList<PostBean>() //职位列表
    var mPayMethodList = ArrayList<PostBean>() //结算方式
    var mRecruitTypeList = ArrayList<PostBean>() //招聘类型列表

    /**
     * submitInfo refuses to proceed while this is empty. The delete handler removes the same
     * position here and in mAdapter, so both must keep the same order.
     */
    var mPicList = ArrayList<String>()//封面图片

    //是否面谈 1是 0否
    private var mChooseSalary = 1
    /**
     * Filled from the "categoryId" extra in initViews, then used to find menuBean and sent as
     * "categoryId".
     */
    private var mCategoryId = ""
    var mChoosePostId = "" //选中的职业
    var mPayMethodId = ""
    /**
     * Replaced as a whole each time the welfare dialog is confirmed; submitInfo needs at least one
     * id.
     */
    val mSelectWelfareIdList = ArrayList<String>() //选中的福利待遇
    /**
     * The last payload built by submitInfo; onResume reuses it for a resubmit.
     */
    private var params: HashMap<String, Any>? = null

    /**
     * Holds the raw JSON string returned with result code 200, not the displayed text. submitInfo
     * checks and sends this value, and it is passed back to ChooseAddTypeAct so that screen gets
     * the current content.
     */
    private var mCompanyDesc = ""
    /**
     * Default coordinates that stay in use until a result with code 202 carries a LocationBean;
     * sent as companyLat and companyLng.
     */
    private var mLat = "30.818365"
    private var mLng = "104.169038"

    /**
     * Registered as a property initializer so it exists before the activity starts, as the
     * Activity Result API requires. All three launches in onClick share it, so results are told
     * apart only by resultCode.
     */
    private val registerForActivityResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            LogUtil.d("======resultData.resultCode===" + result.resultCode + "+======data===" + result.data)
            when (result.resultCode) {
                200 -> {
                    val data = result.data
                    if (data != null) {
                        // The !! throws if a code-200 result has no "strJson" extra.
                        mCompanyDesc = data.getStringExtra("strJson")!!
                        // Parses a JSON array of ContentBean and shows the first element's value;
                        // an empty array makes list[0] throw.
                        val list: List<ContentBean> = Gson().fromJson(mCompanyDesc, object : TypeToken<List<ContentBean?>?>() {}.type)
                        findViewById<TextView>(R.id.tv_company_desc).text = list[0].value
                    }
                }
                201 -> {
                    val data = result.data
                    if (data != null) {
                        val stringExtra = data.getStringExtra("postDesc")
                        findViewById<TextView>(R.id.tv_post_desc).text = stringExtra
                    }
                }
                202 -> {
                    val data = result.data
                    if (data != null) {
                        // Only a non-null extra is cast; an extra of another type would fail the
                        // cast with ClassCastException.
                        val serializableExtra = data.getSerializableExtra("location")
                        if (serializableExtra != null) {
                            val locationBean: LocationBean = serializableExtra as LocationBean
                            findViewById<TextView>(R.id.tv_choose_area).text = locationBean.address
                            mLat = locationBean.lat
                            mLng = locationBean.lng
                        }
                    }
                }
            }
        }

    /**
     * Only WEIIXN_SUCCESS_PUBLIC is acted on: it shows a toast and finishes. Any other event is
     * logged and ignored.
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

    override fun initViews(savedInstanceState: Bundle?) {
        nvSetBarTitle("发布招聘")
        // newIntent always puts this extra, but a launch that skips newIntent makes the !! throw
        // here.
        mCategoryId = intent.getStringExtra("categoryId")!!
        // The callback picks the button label from releaseMethod 0, 1 or 2; any other value leaves
        // the label from the layout. The loop stops at the first matching id.
        CommonUtil.getMenu(object : CommonUtil.MenuListListener {
            override fun getMenuList(menus: ArrayList<MenuBean>) {
                for (bean: MenuBean in menus) {
                    if (bean.id == mCategoryId) {
                        menuBean = bean
                        LogUtil.e("---releaseMethod====" + bean.releaseMethod)
                        when (bean.releaseMethod) {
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
        // These three run after getMenu has been called and do not read menuBean.
        initChooseList()
        initRadioAction()
        setAdpData()
    }

    fun initChooseList() {
        // The cast fails if nothing, or another type, is stored under "commentType", so that entry
        // must exist before this screen opens.
        val chooseTypeBean: ChooseTypeBean = PreferencesUtils.getObject(this, "commentType") as ChooseTypeBean
        // The lists are taken by reference from the cached object, not copied here.
        mPostList = chooseTypeBean.professionList
        mPayMethodList = chooseTypeBean.salarySettlement
        mWelfareList = chooseTypeBean.welfare
        mRecruitTypeList = chooseTypeBean.recruitmentType
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    fun initRadioAction() {
        // checkBoxFace hides the amount inputs and sets mChooseSalary to 1; checkBoxInput shows
        // them and sets 0, which makes submitInfo require both amounts.
        findViewById<RadioGroup>(R.id.radioGroupButton).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.checkBoxFace -> {
                    findViewById<LinearLayout>(R.id.lyInputMoney).visibility = View.GONE
                    mChooseSalary = 1
                }
                R.id.checkBoxInput -> {
                    findViewById<LinearLayout>(R.id.lyInputMoney).visibility = View.VISIBLE
                    mChooseSalary = 0
                }
            }
        }
    }

    @OnClick(
        R.id.lyFringeBenefits, R.id.lyPost, R.id.ly_pay_method, R.id.ly_company_desc,
        R.id.btn_save, R.id.btn_submit, R.id.ly_post_desc, R.id.lyChooseArea,
        R.id.tv_post_title, R.id.tv_post_type, R.id.tv_post_type_arrow,
    )
    /**
     * Save sends status 1 and submit sends status 0 through submitInfo; the picker branches only
     * record a choice for later.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.btn_save -> {
                submitInfo(1)
            }
            R.id.btn_submit -> {
                submitInfo(0)
            }

            //招聘类型
            R.id.tv_post_type -> {
                KeyboardUtil.hideSoftKeyboard(this, findViewById(R.id.tv_post_type))
                if (mRecruitTypeList.isEmpty()) {
                    ToastUtil.showShort("没有资源")
                    return
                }
                // Preselects the current choice in the wheel, or the first entry when nothing is
                // chosen yet.
                val index = if (mRecruit != null) {
                    mRecruitTypeList.indexOf(mRecruit!!)
                } else {
                    0
                }
                CommonUtil.showWheelPop(this, "请选择招聘类型", mRecruitTypeList, index,
                    object : CommonUtil.WheelPopListener {
                        override fun getSelectType(opt1: Int, opt2: Int, opt3: Int, v: View) {
                            // Only the first wheel column is used; opt2 and opt3 are ignored.
                            mRecruit = mRecruitTypeList[opt1]
                            findViewById<TextView>(R.id.tv_post_type).text = mRecruit!!.content
                        }
                    })
            }

            //选择职位
            R.id.lyPost -> {
                showPostDialog()
            }

            //福利待遇
            R.id.lyFringeBenefits -> {
                showDialog()
            }

            //结算方式
            R.id.ly_pay_method -> {
                showPayMethodDialog()
            }

            //公司地址
            R.id.lyChooseArea -> {
                // The chosen address returns through the launcher with result code 202.
                registerForActivityResult.launch(SelectAddressAct.newIntent(this))
            }

            //公司简介
            R.id.ly_company_desc -> {
                // mCompanyDesc is sent along so the editor opens with the JSON from the previous
                // edit.
                val intent: Intent = ChooseAddTypeAct.newIntent(this, "公司简介", mCompanyDesc)
                registerForActivityResult.launch(intent)
            }

            //职位描述
            R.id.ly_post_desc -> {
                val intent: Intent = AddPostDescAct.newIntent(this, "职位描述")
                registerForActivityResult.launch(intent)
            }
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows one toast and returns without
     * building params. For example, with no pictures and an empty title, only the picture message
     * appears. type becomes the "status" value.
     */
    fun submitInfo(type: Int) {
        val title: String = findViewById<EditText>(R.id.et_title).text.toString() //标题
        val postDesc: String = findViewById<TextView>(R.id.tv_post_desc).text.toString() //职位描述
        val company = findViewById<EditText>(R.id.et_company_name).text.toString() //公司名称
        val companyDesc = findViewById<TextView>(R.id.tv_company_desc).text.toString() //公司简介
        val address = findViewById<TextView>(R.id.tv_choose_area).text.toString() //公司地址
        val contractName = findViewById<EditText>(R.id.et_contract).text.toString() //联系人
        val contractPhone: String = findViewById<EditText>(R.id.et_phone).text.toString() //联系电话

        val minMoney: String = findViewById<EditText>(R.id.et_min_money).text.toString() //月薪/天薪区间最小值（月薪最低金额）
        val maxMoney: String = findViewById<EditText>(R.id.et_max_money).text.toString() //月薪/天薪区间最大值

        LogUtil.e("----mPicList--mPicList---" + mPicList)

        if (mPicList.size == 0) {
            ToastUtil.showShort("请上传图片")
            return
        }
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showShort("请输入标题")
            return
        }
        if (TextUtils.isEmpty(mChoosePostId)) {
            ToastUtil.showShort("请选择岗位")
            return
        }
        if (mRecruit == null) {
            ToastUtil.showShort("请选择招聘类型")
            return
        }
        // The amount fields are required only when mChooseSalary is 0, the typed-amount option.
        if (mChooseSalary == 0) {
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
        if (TextUtils.isEmpty(postDesc)) {
            ToastUtil.showShort("请输入职位描述")
            return
        }
        if (mSelectWelfareIdList.size == 0) {
            ToastUtil.showShort("请选择福利待遇")
            return
        }
        //公司信息
        if (TextUtils.isEmpty(company)) {
            ToastUtil.showShort("请输入公司名称")
            return
        }
        // Checks mCompanyDesc, the stored JSON, rather than the text view, which stays blank until
        // a code-200 result arrives.
        if (TextUtils.isEmpty(mCompanyDesc)) {
            ToastUtil.showShort("请输入公司简介")
            return
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtil.showShort("请输入公司地址")
            return
        }
        if (TextUtils.isEmpty(contractName)) {
            ToastUtil.showShort("请输入联系人")
            return
        }
        if (TextUtils.isEmpty(contractPhone)) {
            ToastUtil.showShort("请输入联系电话")
            return
        }

        // params is replaced on every valid submit. Values mix strings, an Int (negotiable) and
        // lists: welfare and img are put in as lists.
        params = HashMap<String, Any>().apply {
            put("formType", "recruitment")
            put("title", title)
            put("type", mRecruit!!.id)
            put("categoryId", mCategoryId)
            put("professionId", mChoosePostId)
            put("negotiable", mChooseSalary)
            // The amounts are added whenever their text is non-empty; mChooseSalary is not
            // consulted here.
            if (!TextUtils.isEmpty(minMoney)) {
                put("minSalary", minMoney)
            }
            if (!TextUtils.isEmpty(maxMoney)) {
                put("highSalary", maxMoney)
            }
            put("settlement", mPayMethodId) //结算方式
            put("welfare", mSelectWelfareIdList) //福利
            put("professionDesc", postDesc)
            put("companyName", company)
            put("companyDesc", mCompanyDesc)
            put("companyLat", mLat)
            put("companyLng", mLng)
            put("address", address)
            put("contactName", contractName)
            put("contactNum", contractPhone)
            put("img", mPicList)
            put("status", type)
        }
        // menuBean may still be null here if no menu id matched.
        CommonUtil.publishInformationInfo(this, params!!, menuBean)
    }

    /**
     * SHARE_ORDER 标记存在时清除标记，并以 status=0 重新提交上次的发布参数
     */
    override fun onResume() {
        super.onResume()
        // The flag is cleared before resubmitting, so one set flag causes at most one resubmit;
        // with no earlier submit, params is null and nothing is sent.
        if (SpUtils.getBoolean(this, "SHARE_ORDER", false)) {
            SpUtils.putBoolean(this, "SHARE_ORDER", false)
            val params = this.params
            if (params != null) {
                params["status"] = "0"
                presenter.submit(params)
            }
        }
    }


    /**
     * A three-column grid whose nested scrolling is off, so it scrolls with the enclosing layout.
     */
    fun setAdpData() {
        findViewById<RecyclerView>(R.id.pic_recyclerview).setNestedScrollingEnabled(false)
        findViewById<RecyclerView>(R.id.pic_recyclerview).setLayoutManager(GridLayoutManager(this, 3))
        mAdapter = GridViewAdp()
        findViewById<RecyclerView>(R.id.pic_recyclerview).setAdapter(mAdapter)

        //点击事件
        mAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            val size = mPicList.size
            // The picker opens only while fewer than MAX_PIC_NUM pictures are held, and only
            // from the last position. For example, with 2 pictures plus the add tile, size is 2
            // and position 2 opens it.
            if (size < Constant.MAX_PIC_NUM) {
                if (position == mAdapter.data.size - 1) { //点击添加图片
                    // maxSelectNum gets the slots left, so with 2 pictures held the picker allows
                    // MAX_PIC_NUM − 2 more; the selection returns through onActivityResult with
                    // CHOOSE_REQUEST.
                    PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.MULTIPLE) //单选or多选
                        .maxSelectNum(Constant.MAX_PIC_NUM - size) //最大选中数
                        .isCamera(true)
                        .setCameraImageFormat("image/jpeg")
                        .isCompress(true) //是否压缩
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(PictureConfig.CHOOSE_REQUEST)
                }
            }
        }

        //删除图片
        mAdapter.setOnItemChildClickListener { baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View, position: Int ->
            if (view.id == R.id.iv_close) {
                // Removing the same position from both lists keeps them aligned, as long as
                // picture items come first in the adapter and the add tile comes last.
                mAdapter.remove(position)
                mPicList.removeAt(position)
                // The add-picture tile is appended again when the grid was full (no tile).
                if (mPicList.size == Constant.MAX_PIC_NUM - 1) {
                    mAdapter.data.add(R.mipmap.ic_choose_pic)
                    mAdapter.notifyDataSetChanged()
                }
            }
        }

    }

    /**
     * Handles results from startActivityForResult-style launches, separate from the registered
     * launcher; paths is built fresh for each call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val paths = ArrayList<File>()
        when (requestCode) {
            // Request code 1 puts "postDesc" into the description view; a missing extra makes the
            // view empty.
            1 -> {
                if (resultCode == RESULT_OK) {
                    val postDesc = data?.getStringExtra("postDesc")
                    findViewById<TextView>(R.id.tv_post_desc).text = postDesc
                }
            }
            // Matches forResult in setAdpData. Each picked item is turned into a File
            // from its real path and the whole batch goes to one upload call.
            PictureConfig.CHOOSE_REQUEST -> {
                if (resultCode == RESULT_OK) {
                    // 图片选择结果回调
                    val list = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                    for (media in list) {
                        val realPath = CommonUtil.getRealPath(media)
                        LogUtil.d("----realPath---$realPath")
                        paths.add(File(realPath))
                    }
                    presenter.uploadFile(paths)
                }
            }
        }
    }

    /**
     * 福利待遇
     */
    fun showDialog() {
        // A new dialog is built on every tap, showing the full welfare list.
        val showGridViewDialog = ShowGridViewDialog(this)
        showGridViewDialog.showData(mWelfareList, object : ShowGridViewDialog.OnDialogListener {
            override fun onCancel() {
                showGridViewDialog.dismiss()
            }

            override fun onSure(mList: ArrayList<PostBean>) {
                var selectContent = ""
                // Clearing first makes each confirmation replace the previous choice. Picking A
                // and B gives ids [A, B] and the text "A,B,", which is shown as "A,B" after the
                // last comma is cut.
                mSelectWelfareIdList.clear()
                for (postsBean: PostBean in mList) {
                    mSelectWelfareIdList.add(postsBean.id)
                    selectContent += postsBean.content + ","
                }
                // With nothing picked, the id list ends empty but the label keeps its old text;
                // submitInfo then stops on the empty list.
                if (!TextUtils.isEmpty(selectContent)) {
                    findViewById<TextView>(R.id.tv_welfare).text = selectContent.substring(0, selectContent.length - 1)
                }
                showGridViewDialog.dismiss()
            }
        })
    }

    /**
     * 选择岗位
     */
    fun showPostDialog() {
        // A single choice: its id goes to mChoosePostId, which submitInfo requires and sends as
        // "professionId".
        val showChoosePostDialog = ShowChoosePostDialog(this)
        showChoosePostDialog.showData(mPostList, object : ShowChoosePostDialog.OnDialogListener {
            override fun onCancel() {
                showChoosePostDialog.dismiss()
            }

            override fun onSure(dialogTabBean: PostBean) {
                mChoosePostId = dialogTabBean.id
                findViewById<TextView>(R.id.tv_post).text = dialogTabBean.content
                showChoosePostDialog.dismiss()
            }
        })
    }

    /**
     * 结算方式
     */
    fun showPayMethodDialog() {
        // Uses the same single-choice dialog as showPostDialog; only the list and the field it
        // fills differ. The chosen id is sent as "settlement".
        val showChoosePostDialog = ShowChoosePostDialog(this)
        showChoosePostDialog.showData(mPayMethodList, object : ShowChoosePostDialog.OnDialogListener {
            override fun onCancel() {
                showChoosePostDialog.dismiss()
            }

            override fun onSure(dialogTabBean: PostBean) {
                mPayMethodId = dialogTabBean.id
                findViewById<TextView>(R.id.tv_pay_method).text = dialogTabBean.content
                showChoosePostDialog.dismiss()
            }
        })
    }

    companion object {
        /**
         * The category id and the MenuBean are sent as extras; initViews reads "categoryId" and
         * finds its MenuBean again through getMenu.
         */
        fun newIntent(context: Context, categoryId: String, bean: MenuBean): Intent = Intent(context, PublishRecruitAct::class.java).apply {
            putExtra("categoryId", categoryId)
            putExtra("bean", bean as Serializable)
        }
    }

    override fun getLayoutId(): Int = R.layout.layout_publish_recruit

    /**
     * Returning true registers the screen with EventBus so onEvent receives MyEvent posts.
     */
    override fun needRegisterEventBus(): Boolean = true
}
