/*
 * Shows a centred alert popup with a title, subtitle, content, image and two buttons, each shown
 * or hidden by its own setter: a non-empty value fills the view and makes it visible, and an empty
 * one hides it. Each setter looks its view up by id on every call instead of caching it, so the
 * setters belong after the layout exists, such as inside the onViewInit callback that runs at the
 * end of onCreate. The left button reports cancel, while the right button and a tap on the image
 * both report confirm. Every click handler calls its listener first and then dismisses the dialog.
 */
package com.quataro.app.miaozhi.dialog

import android.content.Context
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.callback.OnDialogCancelListener
import com.quataro.app.miaozhi.callback.OnDialogConfirmListener
import com.quataro.app.miaozhi.callback.OnDialogCreateFinish
import com.quataro.app.miaozhi.util.GlideUtils
import com.quataro.app.miaozhi.widget.roundwidget.QMUIRoundButton
import com.lxj.xpopup.core.CenterPopupView

class CustomSystemAlertPop(context: Context) : CenterPopupView(context) {
    private var onDialogInit: OnDialogCreateFinish? = null
    private var onDialogCancelListener: OnDialogCancelListener? = null
    private var onDialogConfirmListener: OnDialogConfirmListener? = null

    override fun onCreate() {
        super.onCreate()
        onBindViewClick()
        if (null != onDialogInit) {
            onDialogInit?.onViewInit()
        }
    }

    private fun onBindViewClick() {
        findViewById<QMUIRoundButton>(R.id.tv_left)?.setOnClickListener {
            if (null != onDialogCancelListener) {
                onDialogCancelListener?.onCancel()
            }
            if (null != dialog) {
                dialog.dismiss()
            }
        }
        // Tapping the image counts as a confirm, the same as the right button, so an alert that
        // shows only an image can still be accepted.
        findViewById<ImageView>(R.id.iv_img).setOnClickListener {
            if (null != onDialogConfirmListener) {
                onDialogConfirmListener?.onConfirm()
            }
            if (null != dialog) {
                dialog.dismiss()
            }
        }
        findViewById<QMUIRoundButton>(R.id.tv_right)?.setOnClickListener {
            if (null != onDialogConfirmListener) {
                onDialogConfirmListener?.onConfirm()
            }
            if (null != dialog) {
                dialog.dismiss()
            }
        }
    }

    fun setListener(
        onDialogInit: OnDialogCreateFinish, onDialogCancelListener: OnDialogCancelListener,
        onSelectListener: OnDialogConfirmListener
    ) {
        this.onDialogCancelListener = onDialogCancelListener
        this.onDialogInit = onDialogInit
        this.onDialogConfirmListener = onSelectListener
    }
    /**
     * The parameter is non-null, so TextUtils.isEmpty only catches the empty string here;
     * setTitle("") hides the title instead of leaving the old text in place.
     */
    fun setTitle(text: String){
        if (!TextUtils.isEmpty(text)) {
            findViewById<TextView>(R.id.tv_main_title)?.text = text
            findViewById<TextView>(R.id.tv_main_title).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_main_title).visibility = View.GONE
        }
    }
    fun setSubTitle(text: String){
        if (!TextUtils.isEmpty(text)) {
            findViewById<TextView>(R.id.tv_sub_title)?.text = text
            findViewById<TextView>(R.id.tv_sub_title).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_sub_title).visibility = View.GONE
        }
    }
    /**
     * Takes a color value that is already resolved, unlike setContentBgColor, which expects a
     * color resource id.
     */
    fun setSubTitleColor(color: Int){
        findViewById<TextView>(R.id.tv_sub_title).setTextColor(color)
    }
    fun setLeftButton(text: String){
        if (!TextUtils.isEmpty(text)) {
            findViewById<QMUIRoundButton>(R.id.tv_left)?.text = text
            findViewById<QMUIRoundButton>(R.id.tv_left).visibility = View.VISIBLE
        } else {
            findViewById<QMUIRoundButton>(R.id.tv_left).visibility = View.GONE
        }
    }
    fun setRightButton(text: String){
        if (!TextUtils.isEmpty(text)) {
            findViewById<QMUIRoundButton>(R.id.tv_right)?.text = text
            findViewById<QMUIRoundButton>(R.id.tv_right).visibility = View.VISIBLE
        } else {
            findViewById<QMUIRoundButton>(R.id.tv_right).visibility = View.GONE
        }
    }
    /**
     * The scrolling movement method is attached only when content is shown, so long text scrolls
     * inside the bounds of the content view.
     */
    fun setContent(text: String){
        if (!TextUtils.isEmpty(text)){
            findViewById<TextView>(R.id.tv_content)?.text = text
            findViewById<TextView>(R.id.tv_content).visibility = View.VISIBLE
            //设置文本是否可以滑动
            findViewById<TextView>(R.id.tv_content).movementMethod = ScrollingMovementMethod.getInstance()
        }else{
            findViewById<TextView>(R.id.tv_content).visibility = View.GONE
        }
    }
    /**
     * Accepts either a String, which is loaded through GlideUtils.setImage, or an Int, which is
     * used as a drawable resource id. For example, "" and 0 both hide the image, and a value of
     * any other type leaves the view unchanged.
     */
    fun setImgUrl(url: Any) {
        if (url is String) {
            if (!TextUtils.isEmpty(url)) {
                findViewById<ImageView>(R.id.iv_img).visibility = View.VISIBLE
                GlideUtils.setImage(findViewById<ImageView>(R.id.iv_img), url)
            } else {
                findViewById<ImageView>(R.id.iv_img).visibility = View.GONE
            }
        } else if (url is Int) {
            if (url == 0) {
                findViewById<ImageView>(R.id.iv_img).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.iv_img).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_img)?.setImageResource(url)
            }
        }
    }
    override fun getImplLayoutId() = R.layout.dialog_system_alert_pop
    /**
     * contentBgColor is a color resource id resolved through ContextCompat.getColor; a raw color
     * value passed here would be looked up as if it were a resource id.
     */
    fun setContentBgColor(contentBgColor: Int){
        findViewById<TextView>(R.id.tv_content).setBackgroundColor(ContextCompat.getColor(context, contentBgColor))
    }
}
