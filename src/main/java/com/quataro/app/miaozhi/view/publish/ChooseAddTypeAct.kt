/*
 * Edits an ordered list of text and image blocks and returns it as JSON. Existing content arrives
 * as a JSON array of ContentBean in the "initDesc" extra; it is parsed with fastjson and rebuilt
 * as AddTextView children of ly_add_view. The two add buttons append empty blocks. An image
 * block's add action records its position and opens the gallery, and the picked file is passed to
 * the presenter for upload. The "完成" bar button walks the children in order, rejects any empty
 * block and returns the blocks serialized with Gson.
 */
package com.quataro.app.miaozhi.view.publish

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.view.get

import butterknife.OnClick

import com.alibaba.fastjson.JSON
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.entity.ContentBean
import com.quataro.app.miaozhi.entity.GlideEngine
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.ToastUtil
import com.quataro.app.miaozhi.widget.AddTextView
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

import kotlinx.android.synthetic.main.choose_input_type_view.*

import java.io.File

@RequiresPresenter(ChooseAddTypePresenter::class)
class ChooseAddTypeAct : RxBaseActivity<ChooseAddTypePresenter>() {

    companion object{
        /**
         * initDesc should be a JSON array of ContentBean objects, or empty to start with no
         * blocks.
         */
        fun newIntent(context: Context,title:String,initDesc:String):Intent{
            val intent=Intent(context,ChooseAddTypeAct::class.java)
            intent.putExtra("title",title)
            intent.putExtra("initDesc",initDesc)
            return intent
        }
    }
    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white,true)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        val title=intent.getStringExtra("title")
        val data=intent.getStringExtra("initDesc")
        nvSetBarTitle(title)
        nvShowRightText(true,"完成")
        // Each child is cast to AddTextView, so ly_add_view must hold only blocks added by this
        // class. The first empty block shows a toast and aborts. Otherwise the list keeps the
        // on-screen order and is returned under "strJson" with result code 200.
        nvShowRightBar().setOnClickListener {
            val count = ly_add_view.childCount
            val list= arrayListOf<ContentBean>()
            for (i in 0..count-1){
                val view=ly_add_view[i] as AddTextView
                if (view.isText){
                    if (TextUtils.isEmpty(view.textData)){
                        ToastUtil.showShort("请输入内容")
                        return@setOnClickListener
                    }else{
                        list.add(ContentBean("text",view.textData))
                    }
                }else{
                    if (TextUtils.isEmpty(view.getmData())){
                        ToastUtil.showShort("请上传图片")
                        return@setOnClickListener
                    }else{
                        list.add(ContentBean("image",view.getmData()))
                    }
                }
            }
            val json=Gson().toJson(list)
            val result=Intent()
            result.putExtra("strJson",json)
            setResult(200,result)
            finish()
        }
        // Only entries typed "text" or "image" are rebuilt; any other type is skipped.
        if (!TextUtils.isEmpty(data)){
            val list=JSON.parseArray(data, ContentBean::class.java)
            list.forEach {
                run {
                    if ("text"==it.type){
                        val add=AddTextView(this)
                        add.textData=it.value
                        // The position is the child index at the moment of appending, e.g. the
                        // third block added gets 2.
                        add.setPosition(ly_add_view.childCount)
                        add.setAction(true,object:AddTextView.OnAddImageLisenter{
                            override fun addImageAction(pos: Int) {
                            }

                            override fun delAction(pos: Int) {
                                ly_add_view.removeView(add)
                            }
                        })
                        ly_add_view.addView(add)
                    }else if ("image" == it.type){
                        val add=AddTextView(this)
                        add.setmData(it.value)
                        add.setPosition(ly_add_view.childCount)
                        add.setAction(false,object:AddTextView.OnAddImageLisenter{
                            override fun addImageAction(pos: Int) {
                                mCurrentPos = pos
                                chooseImage()
                            }

                            override fun delAction(pos: Int) {
                                ly_add_view.removeView(add)
                            }
                        })
                        ly_add_view.addView(add)
                    }
                }

            }
        }
    }

    /**
     * Position reported by the image block whose add action fired most recently; it is set just
     * before chooseImage opens the gallery.
     */
    var mCurrentPos = -1
    /**
     * Appends an empty block. Image blocks open the gallery from their add action, while text
     * blocks ignore it. Either kind removes itself on delete.
     */
    @OnClick(R.id.btn_add_pic,R.id.btn_add_txt)
    fun onClick(v: View) {
        when (v.id) {
            R.id.btn_add_pic->{
                val add=AddTextView(this)
                add.setPosition(ly_add_view.childCount)
                add.setAction(false,object:AddTextView.OnAddImageLisenter{
                    override fun addImageAction(pos: Int) {
                        mCurrentPos = pos
                        chooseImage()
                    }

                    override fun delAction(pos: Int) {
                        ly_add_view.removeView(add)
                    }
                })
                ly_add_view.addView(add)
            }
            R.id.btn_add_txt->{
                val add=AddTextView(this)
                add.setPosition(ly_add_view.childCount)
                add.setAction(true,object:AddTextView.OnAddImageLisenter{
                    override fun addImageAction(pos: Int) {
                    }

                    override fun delAction(pos: Int) {
                        ly_add_view.removeView(add)
                    }
                })
                ly_add_view.addView(add)
            }
        }
    }
    /**
     * Opens a single-choice image gallery with camera capture and compression; the pick returns to
     * onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    fun chooseImage() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(PictureConfig.SINGLE)
            .isCamera(true)
            .setCameraImageFormat("image/jpeg")
            .isCompress(true)
            .imageEngine(GlideEngine.createGlideEngine())
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    override fun getLayoutId()= R.layout.choose_input_type_view

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var selectList =ArrayList<LocalMedia>()
        when(requestCode){
            PictureConfig.CHOOSE_REQUEST->{
                if (resultCode == RESULT_OK) {
                    selectList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                    val listpic = ArrayList<File>()
                    for (media in selectList) {
                        // The androidQToPath value is used only on exactly API level Q; every
                        // other version uses realPath.
                        if (Build.VERSION.SDK_INT==Build.VERSION_CODES.Q){
                            listpic.add(File(media.androidQToPath))
                        }else{
                            listpic.add(File(media.realPath))
                        }
                    }
                    // Selection is single-choice, so only the first file is handed to the
                    // presenter's uploadFile.
                    getPresenter().uploadFile(listpic[0])
                }
            }
        }
    }
}
