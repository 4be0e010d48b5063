/*
 * Lets the user fill in a travel listing (pictures, title, price, phone, plan description,
 * precautions) and send it either to publish or as a draft. Pictures go from the gallery picker
 * through onActivityResult to the presenter's upload. The presenter appends the returned URLs to
 * both mPicList and the grid adapter in the same order, so one position removes the same picture
 * from each. The description and precautions come back from two helper screens through one result
 * launcher, told apart by result code. submitInfo checks the form and keeps the built map in
 * params, which onResume may send again after a share.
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
import com.quataro.app.miaozhi.entity.MenuBean
import com.quataro.app.miaozhi.event.MyEvent
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.util.RegexUtil
import com.quataro.app.miaozhi.util.SpUtils
import com.quataro.app.miaozhi.util.ToastUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

import java.io.File

import org.greenrobot.eventbus.Subscribe

@RequiresPresenter(PublishTravelPresenter::class)
class PublishTravelAct : RxBaseActivity<PublishTravelPresenter>() {
    /**
     * Grid data holds picture URLs, then the choose-picture drawable id as a last-cell placeholder
     * while the grid is below the limit. The presenter edits this list directly.
     */
    lateinit var mAdapter: GridViewAdp
    private lateinit var menuBean: MenuBean
    /**
     * Null until submitInfo passes every check; after that it keeps the last built form so
     * onResume can send it again.
     */
    private var params: HashMap<String, Any>? = null
    /**
     * Uploaded picture URLs in grid order, without the placeholder. Its size decides whether the
     * picker may open and whether the form may be submitted.
     */
    var mPicList = ArrayList<String>()

    companion object {
        fun newIntent(context: Context, bean: MenuBean): Intent {
            val intent = Intent(context, PublishTravelAct::class.java)
            intent.putExtra("bean", bean)
            return intent
        }
    }

    @Subscribe
    override fun onEvent(event: MyEvent) {
        LogUtil.e("-----event------$event")
        when (event) {
            MyEvent.WEIIXN_SUCCESS_PUBLIC -> {
                ToastUtil.showShort("发布成功，后台正在审核中")
                finish()
            }
            else -> {}
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Without this extra, menuBean is never set. Otherwise the passed bean is swapped for the
        // menu-list entry with the same id, and that entry's releaseMethod picks the submit button
        // label. Any other value keeps the layout's label.
        intent.getSerializableExtra("bean")?.let {
            menuBean = it as MenuBean
            CommonUtil.getMenu(object : CommonUtil.MenuListListener {
                override fun getMenuList(menus: ArrayList<MenuBean>) {
                    menus.forEach { bean ->
                        LogUtil.e("----menu---${bean.id}===menuBean====${menuBean.id}")
                        if (bean.id == menuBean.id) {
                            menuBean = bean
                            LogUtil.e("---releaseMethod====${bean.releaseMethod}")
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
                            // This returns from getMenuList only, so the scan stops at the first
                            // id match.
                            return
                        }
                    }
                }
            })
        }
        nvSetBarTitle("发布旅游")
        setAdpData()
    }

    /**
     * Raw JSON from the description screen. It is passed back to that screen when it reopens and
     * is sent as the description field. Empty means it is not filled in yet.
     */
    private var mDescInfo: String = ""

    /**
     * Registered as a property initializer so it exists before the activity starts, as the
     * Activity Result API requires. Both helper screens report through it: code 200 carries the
     * description and code 201 the precautions text.
     */
    private val registerForActivityResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (result.resultCode) {
                200 -> {
                    val data = result.data
                    if (data != null) {
                        mDescInfo = data.getStringExtra("strJson")!!
                        val arrayListType =
                            object : TypeToken<MutableList<ContentBean>>() {}.type
                        // The list is parsed only to preview its first entry's value; mDescInfo
                        // keeps the full JSON for resubmission.
                        val contentList = Gson().fromJson<ArrayList<ContentBean>>(mDescInfo, arrayListType)
                        findViewById<TextView>(R.id.tv_desc).text = contentList[0].value
                    }
                }
                201 -> {
                    val data = result.data
                    if (data != null) {
                        val postDesc = data.getStringExtra("postDesc")
                        findViewById<TextView>(R.id.tv_alert).text = postDesc
                    }
                }
                else -> {}
            }
        }

    @OnClick(
        R.id.tv_desc,
        R.id.tv_alert,
        R.id.btn_submit,
        R.id.btn_save
    )
    fun onClick(v: View) {
        when (v.id) {
            R.id.tv_alert -> {
                registerForActivityResult.launch(
                    AddPostDescAct.newIntent(
                        this,
                        "注意事项"
                    )
                )
            }
            R.id.tv_desc -> {
                registerForActivityResult.launch(
                    ChooseAddTypeAct.newIntent(
                        this,
                        "规划简介",
                        mDescInfo
                    )
                )
            }
            R.id.btn_submit -> {
                // The argument becomes the status field: 0 publishes and 1 saves a draft.
                submitInfo(0)
            }

            R.id.btn_save -> {
                submitInfo(1)
            }
        }
    }

    fun setAdpData() {
        findViewById<RecyclerView>(R.id.pic_recyclerview).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.pic_recyclerview).layoutManager = GridLayoutManager(this, 3)
        mAdapter = GridViewAdp()
        findViewById<RecyclerView>(R.id.pic_recyclerview).adapter = mAdapter
        // Only the last cell opens the picker, and only while below the limit, because only then
        // is the last cell the placeholder. The picker asks for just the free slots: with a limit
        // of 9 and 7 pictures, up to 2 more may be chosen.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (mPicList.size < Constant.MAX_PIC_NUM) {
                if (position == mAdapter.data.size - 1) {
                    PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.MULTIPLE)
                        .maxSelectNum(Constant.MAX_PIC_NUM - mPicList.size)
                        .isCamera(true)
                        .setCameraImageFormat("image/jpeg")
                        .isCompress(true)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(PictureConfig.CHOOSE_REQUEST)
                }
            }
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_close -> {
                    // Both lists are cut at the same index; this lines up because pictures come
                    // before the placeholder in the grid and in the same order as mPicList.
                    mAdapter.remove(position)
                    mPicList.removeAt(position)
                    // When the grid was full the placeholder had been dropped, so removing any
                    // picture must add it back, or no more pictures could be picked.
                    if (mPicList.size == Constant.MAX_PIC_NUM - 1) {
                        mAdapter.data.add(R.mipmap.ic_choose_pic)
                        mAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    private fun addImageLisenter() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(PictureConfig.MULTIPLE)
            .maxSelectNum(6) // 可选择图片的数量
            .isCamera(true) // 是否显示拍照按钮
            .setCameraImageFormat("image/jpeg")//拍照保存图片格式
            .isCompress(true)
            .imageEngine(GlideEngine.createGlideEngine())
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles the gallery picker opened from the grid. The chosen files are uploaded as one
        // batch, and the grid changes only if that upload succeeds.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            val images = PictureSelector.obtainMultipleResult(data)
            val list: MutableList<File> = java.util.ArrayList()
            for (localMedia in images) {
                //Android 10 上使用 androidQToPath
                if (Build.VERSION.SDK_INT == 29) {
                    list.add(File(localMedia.androidQToPath))
                } else {
                    list.add(File(localMedia.realPath))
                }
            }
            presenter.uploadFile(list as java.util.ArrayList<File>)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_publish_travel
    }

    override fun onResume() {
        super.onResume()

        // The flag is cleared before the form is sent again, so a later resume does not send it
        // twice, and status is forced to published. If no form was built yet, params is null and
        // nothing is sent.
        if (SpUtils.getBoolean(
                this,
                "SHARE_ORDER",
                false
            )
        ) {//分享完成后以发布状态提交
            SpUtils.putBoolean(
                this,
                "SHARE_ORDER",
                false
            )
            params?.let {
                it["status"] = "0"
                presenter.submit(it)
            }
        }
    }

    override fun needRegisterEventBus(): Boolean {
        return true
    }

    fun submitInfo(type: Int) {
        val title = findViewById<EditText>(R.id.et_title).text.toString()
        val price = findViewById<EditText>(R.id.et_price).text.toString()
        val phone = findViewById<EditText>(R.id.et_phone).text.toString()
        val alert = findViewById<TextView>(R.id.tv_alert).text.toString()
        // The checks run in this order and stop at the first failure with its own toast, so each
        // tap shows at most one message.
        if (mPicList.size == 0) {
            ToastUtil.showShort("请上传图片")
            return
        }
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showShort("请输入标题")
            return
        }
        if (TextUtils.isEmpty(price)) {
            ToastUtil.showShort("请输入价格")
            return
        }
        if (!RegexUtil.isPhoneNumberValid(phone)) {
            ToastUtil.showShort("请输入正确的手机号")
            return
        }
        if (TextUtils.isEmpty(mDescInfo)) {
            ToastUtil.showShort("请输入规划简介")
            return
        }
        if (TextUtils.isEmpty(alert)) {
            ToastUtil.showShort("请输入注意事项")
            return
        }
        // A fresh map on each valid submit replaces any earlier form kept for onResume.
        params = HashMap()
        params!!["formType"] = "travel"
        params!!["categoryId"] = menuBean.id//菜单表主键id
        params!!["img"] = mPicList
        params!!["title"] = title
        params!!["price"] = price
        params!!["contactNum"] = phone
        params!!["precautions"] = alert//注意事项
        params!!["description"] = mDescInfo
        params!!["status"] = type//0发布1草稿
        // Sending is handed off together with menuBean, while params stays set here for the
        // share-then-publish path in onResume.
        CommonUtil.publishInformationInfo(this, params!!, menuBean)
    }
}
