/*
 * Publishes a post with a title, a text and up to Constant.MAX_PIC_NUM_CLAP pictures. The grid
 * adapter holds the uploaded picture strings followed by a picker tile, R.mipmap.ic_choose_pic,
 * while mPicList holds only the picture strings in the same order. Tapping the tile opens
 * PictureSelector, and onActivityResult turns the picks into Files and calls presenter.uploadFile.
 * The presenter writes the returned strings straight into mAdapter and mPicList. The publish
 * button checks the fields and sends mPicList to presenter.submit.
 */
package com.quataro.app.miaozhi.view.clap

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.constant.Constant
import com.quataro.app.miaozhi.entity.GlideEngine
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.ToastUtil
import com.quataro.app.miaozhi.view.publish.GridViewAdp
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import java.io.File

/**
 * 描述:拍
 */
@RequiresPresenter(PublishClapPresenter::class)
class PublishClapAct : RxBaseActivity<PublishClapPresenter>() {
    companion object {
        /**
         * Plain intent with no extras.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, PublishClapAct::class.java)
        }
    }

    /**
     * Set in setAdpData, which initViews calls, and later read and edited by PublishClapPresenter
     * after an upload succeeds.
     */
    lateinit var mAdapter: GridViewAdp
    /**
     * Uploaded picture strings; index i matches grid position i, which the close handler relies on
     * when it removes the same position from both lists.
     */
    var mPicList = arrayListOf<String>()

    override fun getLayoutId(): Int {
        return R.layout.layout_publish_clap
    }

    override fun initViews(savedInstanceState: Bundle?) {
        nvSetBarTitle("随手拍")
        nvShowRightText(true, "发布")
        setAdpData()

        // The checks run in order: title, then content, then at least one picture. The first
        // failure shows a toast and stops. isEmpty only catches "", so text made only of spaces
        // passes.
        nvShowRightBar().setOnClickListener {
            val title: String = findViewById<EditText>(R.id.et_clap_title).text.toString()
            val content: String = findViewById<EditText>(R.id.et_clap_content).text.toString()
            if (TextUtils.isEmpty(title)) {
                ToastUtil.showShort("请输入标题")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showShort("请输入内容")
                return@setOnClickListener
            }

            if (mPicList.size == 0) {
                ToastUtil.showShort("请上传图片")
                return@setOnClickListener
            }

            presenter.submit(title, content, mPicList)
        }
    }

    fun setAdpData() {
        findViewById<RecyclerView>(R.id.pic_recyclerview).isNestedScrollingEnabled = false
        // Three columns per row.
        findViewById<RecyclerView>(R.id.pic_recyclerview).layoutManager = GridLayoutManager(this, 3)
        mAdapter = GridViewAdp()
        findViewById<RecyclerView>(R.id.pic_recyclerview).adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val picSize = mPicList.size
            // The last cell is the picker tile only while fewer than the maximum pictures are held.
            // When the grid is full, the last cell is a picture and a tap on it does nothing.
            if (picSize < Constant.MAX_PIC_NUM_CLAP && position == mAdapter.data.size - 1) {
                // The request code must match the check in onActivityResult. The gallery allows
                // only the remaining room.
                PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.MULTIPLE)
                    .maxSelectNum(Constant.MAX_PIC_NUM_CLAP - picSize)
                    .isCamera(true)
                    .setCameraImageFormat("image/jpeg")
                    .isCompress(true)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .forResult(PictureConfig.CHOOSE_REQUEST)
            }
        }

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_close) {
                // The same position is removed from the adapter and from mPicList so the two stay
                // aligned.
                mAdapter.remove(position)
                mPicList.removeAt(position)
                // Removing a picture from a full grid brings the picker tile back, since a full
                // grid carries no tile.
                if (mPicList.size == Constant.MAX_PIC_NUM_CLAP - 1) {
                    mAdapter.data.add(R.mipmap.ic_choose_pic)
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the picker is handled; a cancelled pick is ignored.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            val selectList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
            val files = ArrayList<File>()
            for (media in selectList) {
                // Only API level 29 uses androidQToPath; every other level, including higher ones,
                // uses realPath.
                if (Build.VERSION.SDK_INT == 29) {
                    files.add(File(media.androidQToPath))
                } else {
                    files.add(File(media.realPath))
                }
            }
            // The grid is left unchanged until the presenter's upload succeeds.
            presenter.uploadFile(files)
        }
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

}
