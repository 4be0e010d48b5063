/*
 * Shows a bottom popup with one scrolling wheel of strings, a centre title, and cancel and confirm
 * buttons. The views are looked up only in onCreate, and the setters reach them through null-safe
 * calls, so calling a setter before then does nothing. The OnDialogCreateFinish callback runs at
 * the end of onCreate, which makes it the place where data, text size and selection can take
 * effect. For that callback to run, setListener has to be called before the popup is created.
 * Confirm reports the wheel's current index and its label, and both buttons dismiss the dialog
 * after calling their listener.
 */
package com.quataro.app.miaozhi.dialog

import android.content.Context
import android.widget.TextView
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.callback.OnDialogCancelListener
import com.quataro.app.miaozhi.callback.OnDialogCreateFinish
import com.quataro.app.miaozhi.callback.OnDialogSelectListener
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.lxj.xpopup.core.BottomPopupView

class CustomDialogSlideSingleList(context: Context) : BottomPopupView(context) {
    private var mCancel: TextView? = null
    private var mConfirm: TextView? = null
    private var mCenterText: TextView? = null
    private var mWheelView: WheelView? = null
    private var onDialogInit: OnDialogCreateFinish? = null
    private var onDialogCancelListener: OnDialogCancelListener? = null
    private var onDialogSelectListener: OnDialogSelectListener? = null
    /**
     * Holds the same list that is given to the adapter, and is used only to map a label back to
     * its index in setWheelInverseText.
     */
    private var mDataList: ArrayList<String> = ArrayList()

    override fun onCreate() {
        super.onCreate()
        mCenterText = findViewById<TextView>(R.id.tv_common_dialog_center)
        mCancel = findViewById<TextView>(R.id.tv_common_dialog_cancel)
        mConfirm = findViewById<TextView>(R.id.tv_common_dialog_yes)
        mWheelView = findViewById<WheelView>(R.id.wv_common_dialog_slide_wheel)
        onBindViewClick()
        if (null != onDialogInit) {
            onDialogInit?.onViewInit()
        }
    }

    private fun onBindViewClick() {
        mCancel?.setOnClickListener {
            if (null != onDialogCancelListener) {
                onDialogCancelListener?.onCancel()
            }
            if (null != dialog) {
                dialog.dismiss()
            }
        }
        mConfirm?.setOnClickListener {
            mWheelView?.run {
                // Inside run, this reads the wheel's own currentItem. The label then comes from
                // the adapter, so if no adapter is set, the nullable toString gives the text
                // "null".
                val currentItem = currentItem
                onDialogSelectListener?.onSelect(
                    currentItem,
                    mWheelView?.adapter?.getItem(currentItem).toString()
                )
            }
            if (null != dialog) {
                dialog.dismiss()
            }
        }
    }

    fun setListener(
        onDialogInit: OnDialogCreateFinish, onDialogCancelListener: OnDialogCancelListener,
        onSelectListener: OnDialogSelectListener
    ) {
        this.onDialogCancelListener = onDialogCancelListener
        this.onDialogInit = onDialogInit
        this.onDialogSelectListener = onSelectListener
    }

    fun setDataList(mList: ArrayList<String>) {
        mDataList = mList
        mWheelView?.adapter = ArrayWheelAdapter(mList)
    }

    fun getWheelView(): WheelView? {
        return mWheelView
    }

    fun setWheelTextSize(size: Float) {
        mWheelView?.setTextSize(size)
    }

    fun setCurrentItem(index: Int) {
        mWheelView?.currentItem=index
    }

    fun setWheelCyclic(isCyclic: Boolean) {
        mWheelView?.setCyclic(isCyclic)
    }

    fun setWheelInverseText(text: String) {
        // If the text is not in mDataList, indexOf returns -1, and that value is passed to the
        // wheel as the current item.
        mWheelView?.currentItem = mDataList.indexOf(text)
    }

    fun getCancelView(): TextView? {
        return mCancel
    }

    fun getCenterTextView(): TextView? {
        return mCenterText
    }

    fun setCenterText(text: String) {
        mCenterText?.text = text
    }

    override fun getImplLayoutId() = R.layout.common_dialog_slide_list
}
