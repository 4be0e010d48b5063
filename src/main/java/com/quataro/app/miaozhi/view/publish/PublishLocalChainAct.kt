/*
 * Runs the screen for publishing a local supply-chain entry. The launch intent supplies a MenuBean
 * and its upper-level menu. The upper-level menu's releaseMethod sets the submit button label, and
 * a childless MenuBean serves as the service type itself. The address, detail description and
 * service type come from other screens or a wheel picker, and pictures come from PictureSelector
 * and go to presenter.uploadFile. submitInfo checks the form, fills hashMap and passes it to
 * CommonUtil.publishInformationInfo; hashMap is kept so onResume can resend it with status "0"
 * once the SHARE_ORDER flag is set. A WEIIXN_SUCCESS_PUBLIC event ends the screen.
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
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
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
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import java.lang.reflect.Type
import org.greenrobot.eventbus.Subscribe

@RequiresPresenter(PublishLocalChainPresenter::class)
class PublishLocalChainAct : RxBaseActivity<PublishLocalChainPresenter>() {
    /**
     * Service type that is sent as "type"; it is set by the wheel picker, or to menuBean itself
     * when that menu has no children. submitInfo refuses to submit while it is null.
     */
    private var mChooseServiceType: MenuBean? = null
    /**
     * Upper-level menu from the intent; its releaseMethod is overwritten from the fetched menu
     * list, and it goes to CommonUtil.publishInformationInfo together with menuBean.
     */
    private var upBeanLevel: MenuBean? = null
    private var menuBean: MenuBean? = null
    /**
     * Raw JSON text returned by the description screen under result code 200; it is sent as
     * "description" and must be non-empty before submitting.
     */
    private var mDetailInfo = ""
    /**
     * Coordinates from the address screen under result code 202, sent as companyLng and
     * companyLat; they stay empty strings until an address is picked.
     */
    private var mLng: String = ""
    private var mLat: String = ""
    /**
     * Parameters built by the most recent submitInfo call, replaced with a new map on every call;
     * onResume reuses it to resend after a successful share.
     */
    private var hashMap: HashMap<String, Any>? = null
    lateinit var mAdapter: GridViewAdp
    /**
     * Pictures sent as "img"; its size limits how many more can be picked, up to
     * Constant.MAX_PIC_NUM.
     */
    var mPicList = ArrayList<String>()
    companion object {
        // Both beans go in as Serializable extras under the same keys that initViews reads back
        // with getSerializableExtra.
        fun newIntent(context: Context, bean: MenuBean, upBeanLevel: MenuBean): Intent {
            val intent = Intent(context, PublishLocalChainAct::class.java)
            intent.putExtra("MenuBean", bean)
            intent.putExtra("upBeanLevel", upBeanLevel)
            return intent
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.layout_publish_local_chain
    }
    override fun initViews(savedInstanceState: Bundle?) {
        nvSetBarTitle("发布本地供应链");
        // Without a MenuBean extra all menu setup is skipped, and only the picture grid is
        // prepared.
        if(intent.getSerializableExtra("MenuBean")!=null){
            menuBean=intent.getSerializableExtra("MenuBean") as MenuBean
            if(intent.getSerializableExtra("upBeanLevel")!=null){
                upBeanLevel=intent.getSerializableExtra("upBeanLevel") as MenuBean
                // Finds the entry in the list from CommonUtil.getMenu whose id equals
                // upBeanLevel's id and copies its releaseMethod. It labels the button 发布 for 0,
                // 转发并发布 for 1 and 支付并发布 for 2; any other value keeps the layout text. The loop
                // stops at the first match.
                CommonUtil.getMenu(object : CommonUtil.MenuListListener {
                    override fun getMenuList(menus: ArrayList<MenuBean>) {
                        for (menu in menus) {
                            if("17"==menu.id){
                                LogUtil.e("----menu---${menu}")
                            }
                            LogUtil.e("----menu---${menu.id}===menuBean====${upBeanLevel?.id}")
                            if (menu.id == upBeanLevel?.id) {
                                upBeanLevel?.releaseMethod = menu.releaseMethod
                                LogUtil.e("---releaseMethod====${menu.releaseMethod}")
                                if(menu.releaseMethod==0){
                                    findViewById<TextView>(R.id.btn_submit).setText("发布")
                                }else if(menu.releaseMethod==1){
                                    findViewById<TextView>(R.id.btn_submit).setText("转发并发布")
                                }else if(menu.releaseMethod==2){
                                    findViewById<TextView>(R.id.btn_submit).setText("支付并发布")
                                }
                                break
                            }
                        }
                    }
                })
            }
            // A menu without children needs no type choice, so it becomes the chosen type and the
            // service-type row and its divider are hidden.
            if(this.menuBean!!.children==null||this.menuBean!!.children.isNullOrEmpty()){
                mChooseServiceType= this.menuBean
                findViewById<View>(R.id.view_service_type).visibility=View.GONE
                findViewById<LinearLayout>(R.id.ll_service_type).visibility=View.GONE
            }
        }
        setAdpData()
    }
    fun setAdpData() {
        // The grid has three columns, and nested scrolling is off, so it scrolls with the page
        // around it.
        findViewById<RecyclerView>(R.id.pic_recyclerview).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.pic_recyclerview).setLayoutManager(GridLayoutManager(this, 3))
        mAdapter = GridViewAdp()
        findViewById<RecyclerView>(R.id.pic_recyclerview).setAdapter(mAdapter)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            when (view.id) {
                else -> {
                    // The last grid item is the add-picture cell; the gallery opens only when that
                    // cell is tapped and fewer than MAX_PIC_NUM pictures are held.
                    if (mPicList.size < Constant.MAX_PIC_NUM&&position==mAdapter.data.size-1) { //点击是最后一个时，去选择图片
                        // The request code must match the case handled in onActivityResult.
                        PictureSelector.create(this)
                                .openGallery(PictureMimeType.ofImage())
                                .selectionMode(PictureConfig.MULTIPLE)
                                .maxSelectNum(Constant.MAX_PIC_NUM - mPicList.size)
                                .isCamera(true)
                                .setCameraImageFormat("image/jpeg")
                                .isCompress(true)
                                .imageEngine(GlideEngine.createGlideEngine())
                                .forResult(PictureConfig.CHOOSE_REQUEST) //结果回调onActivityResult code
                    }
                }
            }
        }
        // The close icon removes the same position from the adapter and from mPicList, so both
        // lists must keep the same order for the positions to match.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_close) {
                mAdapter.remove(position)
                mPicList.removeAt(position)
                // When the removed item was taken from a full grid of MAX_PIC_NUM pictures, the
                // choose-picture placeholder is appended again so the grid still offers a way to
                // add pictures.
                if(mPicList.size==Constant.MAX_PIC_NUM-1){
                    mAdapter.data.add(R.mipmap.ic_choose_pic)
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
    }
    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white,true)
    }
    /**
     * ButterKnife routes taps on these five views here.
     */
    @OnClick(R.id.ll_address,R.id.ll_show_type,R.id.ll_service_type,R.id.btn_save,R.id.btn_submit)
    fun onClick(v: View) {
        when(v.id){
            R.id.ll_address->{
                KeyboardUtil.hideSoftKeyboard(this, findViewById<LinearLayout>(R.id.ll_address))
                // The address and description screens share one launcher; the result code it gets
                // back (202 or 200) tells which screen answered.
                registerForActivityResult.launch( SelectAddressAct.newIntent(this))
            }
            R.id.ll_show_type->{ //详情介绍
                // The current mDetailInfo is passed along so the description screen can start from
                // what was already entered.
                registerForActivityResult.launch(ChooseAddTypeAct.newIntent(this,"详情介绍",mDetailInfo))
            }
            R.id.ll_service_type->{ //选择服务类型
                KeyboardUtil.hideSoftKeyboard(this, findViewById<LinearLayout>(R.id.ll_service_type))
                val serviceTypes=menuBean?.children
                if(serviceTypes==null||serviceTypes.isNullOrEmpty()){
                    ToastUtil.showShort("没有资源")
                    return
                }
                // The picker opens at the current choice, or at index 0 when nothing has been
                // chosen yet.
                var index = 0
                if (mChooseServiceType != null) {
                    index = serviceTypes.indexOf(mChooseServiceType)
                }
                // The list has one level, so only options1 is used and the other positions are
                // ignored.
                CommonUtil.showWheelPop(this,"请选择服务类型",serviceTypes,index) {
                        options1, option2, options3, v -> //返回的分别是三个级别的选中位置
                    val data = serviceTypes[options1]
                    mChooseServiceType = data
                    findViewById<TextView>(R.id.tv_service_type).text=mChooseServiceType!!.name
                }
            }
            R.id.btn_submit->{ //提交，状态 0
                submitInfo(0)
            }
            R.id.btn_save->{ //保存草稿，状态 1
                submitInfo(1)
            }
        }
    }
    override fun onResume() {
        super.onResume()
        // The SHARE_ORDER flag is cleared before anything is resent, so a later resume does not
        // submit twice. The saved map is then resubmitted with status set to the string "0",
        // replacing the Int that submitInfo stored.
        if ( SpUtils.getBoolean(this, "SHARE_ORDER", false)) {
            SpUtils.putBoolean(this, "SHARE_ORDER", false)
            if (hashMap != null) {//转发成功
                hashMap!!["status"] = "0"
                presenter.submit(hashMap!!)
            }
        }
    }
    /**
     * status is 0 to publish or 1 to save a draft. The checks run in the field order shown: the
     * first failure shows a toast and stops, so only one message appears at a time. hashMap is
     * replaced before the checks run.
     */
    private fun submitInfo(status: Int) {
        hashMap = HashMap()
        val name = findViewById<EditText>(R.id.tv_company_name).text.toString()
        val contactName=findViewById<EditText>(R.id.et_contract_name).text.toString()
        val contactNum = findViewById<EditText>(R.id.et_phone).text.toString()
        val tvAddress = findViewById<TextView>(R.id.tv_address).text.toString()
        val num = findViewById<EditText>(R.id.et_emplee_num).text.toString()

        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShort("请输入公司名称")
            return
        }
        if (mChooseServiceType == null) {
            ToastUtil.showShort("请选择服务类型")
            return
        }
        if (TextUtils.isEmpty(num)) {
            ToastUtil.showShort("请输入员工人数")
            return
        }
        if (TextUtils.isEmpty(contactName)) {
            ToastUtil.showShort("请输入联系人")
            return
        }
        if (TextUtils.isEmpty(contactNum)) {
            ToastUtil.showShort("请输入联系方式")
            return
        }
        if (TextUtils.isEmpty(tvAddress)) {
            ToastUtil.showShort("请选择公司地址")
            return
        }
        if (TextUtils.isEmpty(mDetailInfo)) {
            ToastUtil.showShort("请输入详情介绍")
            return
        }
        hashMap!!["companyName"] = name
        hashMap!!["contactName"] = contactName
        hashMap!!["contactNum"] = contactNum
        hashMap!!["num"] = num
        hashMap!!["address"] = tvAddress
        hashMap!!["companyLat"] = mLat
        hashMap!!["companyLng"] = mLng
        hashMap!!["description"] = mDetailInfo
        // The map holds mPicList itself and not a copy, so later changes to the list also show in
        // the saved map.
        hashMap!!["img"] = mPicList
        hashMap!!["status"] = status
        // "type" is added only when the chosen menu has a non-null id.
        mChooseServiceType?.let{
            val id = it.id
            if(id!=null){
                hashMap!!["type"] = id
            }
        }
        hashMap!!["formType"] = "local"
        CommonUtil.publishInformationInfo(this, hashMap!!, menuBean,upBeanLevel)
    }
    /**
     * The launcher is created as a property initializer, because registerForActivityResult must be
     * called before the activity reaches the started state.
     */
    private val registerForActivityResult: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultCallback<ActivityResult> { result ->
        when (result.resultCode) {
            200 -> {
                val data = result.data
                if (data != null) {
                    // mDetailInfo keeps the full JSON. It is also parsed as a list of ContentBean,
                    // and the value of the first entry is shown as the summary.
                    mDetailInfo = data.getStringExtra("strJson") as String
                    val type: Type = object : TypeToken<ArrayList<ContentBean?>?>() {}.type
                    val contentList = Gson().fromJson<ArrayList<ContentBean>>(mDetailInfo, type)
                    findViewById<TextView>(R.id.tv_introduce).text= contentList[0].value
                }
            }
            202 -> {
                val data = result.data
                if (data != null) {
                    // If the location extra is missing, the callback returns without touching the
                    // address text or the coordinates.
                    val localBean: LocationBean = data.getSerializableExtra("location") as LocationBean? ?: return@ActivityResultCallback
                    findViewById<TextView>(R.id.tv_address).text= localBean.address
                    mLng = localBean.lng
                    mLat = localBean.lat
                }
            }
        }
    })
    /**
     * PictureSelector sends its result through the classic onActivityResult using
     * PictureConfig.CHOOSE_REQUEST, not through the launcher above.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var selectList = arrayListOf<Any>()
        when (requestCode) {
            PictureConfig.CHOOSE_REQUEST -> if (resultCode == RESULT_OK) {
                selectList = PictureSelector.obtainMultipleResult(data) as ArrayList<Any>
                val files = ArrayList<File>()
                for (localMedia in selectList as ArrayList<LocalMedia>) {
                    // Only on Android 10 exactly is androidQToPath used; every other version uses
                    // realPath. All files from the selection are uploaded in one presenter call.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                        files.add(File(localMedia.androidQToPath))
                    } else {
                        files.add(File(localMedia.realPath))
                    }
                }
                presenter.uploadFile(files)
            }
        }
    }
    /**
     * EventBus calls this method because needRegisterEventBus returns true. Every event is logged,
     * and only WEIIXN_SUCCESS_PUBLIC is acted on.
     */
    @Subscribe
    override fun onEvent(event: MyEvent) {
        LogUtil.e("-----event------$event")
        when (event) {
            // After a successful publish, a message says the entry is under review and the screen
            // closes.
            MyEvent.WEIIXN_SUCCESS_PUBLIC->{
                ToastUtil.showShort("发布成功，后台正在审核中")
                finish()
            }
            else -> {}
        }
    }
    override fun needRegisterEventBus(): Boolean {
        return true
    }
}
