/*
 * Shares a web page to WeChat, either to a friend chat or to the timeline. Each public entry point
 * opens the same popup built from layout_share_pop and wires its two text buttons. A click
 * dismisses the dialog and calls share with type 1 (friend) or 2 (timeline). The page URL, title,
 * description and logo always come from the stored SHARE_* preferences. The message, including a
 * thumbnail downloaded from the logo URL, is built and sent on a background thread.
 */
package com.quataro.app.miaozhi.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.dialog.dialog.IDialog
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.ByteArrayOutputStream
import java.net.URL

object ShareUtil {

    /**
     * Same popup as gotoShare, but after either choice it also stores SHARE_ORDER as true. The
     * flag is written as soon as share starts its thread, so it is set whether or not the request
     * later succeeds.
     */
    fun gotoShareIsNeedFinishPublice(context:RxBaseActivity<*>) {
        val share_url = SpUtils.getString(context, "SHARE_URL")
        val share_title = SpUtils.getString(context, "SHARE_TITLE")
        val share_content = SpUtils.getString(context, "SHARE_CONTENT")
        val logo = SpUtils.getString(context, "SHARE_LOGO")

        CommonUtil.showPopWithCustom(
            context,
            R.layout.layout_share_pop,
            0.8f,
            object : CommonUtil.BuildChildListener {

                override fun onBuildChildListener(
                    dialog: IDialog?,
                    view: View?,
                    layoutRes: Int
                ) {
                    val wx = view?.findViewById<TextView>(R.id.tv_wx) //微信好友
                    val zfu = view?.findViewById<TextView>(R.id.tv_zfu) //朋友圈

                    //微信好友
                    wx?.setOnClickListener {
                        dialog?.dismiss()
                        // Type 1 maps to WXSceneSession in share.
                        share(context, share_url, logo, share_title, share_content, 1)
                        SpUtils.putBoolean(
                            context,
                            "SHARE_ORDER",
                            true
                        )
                    }

                    //朋友圈
                    zfu?.setOnClickListener {
                        dialog?.dismiss()
                        share(context, share_url, logo, share_title, share_content, 2)
                        SpUtils.putBoolean(
                            context,
                            "SHARE_ORDER",
                            true
                        )

                    }

                }
            }
        )
    }
    /**
     * Unlike gotoShareIsNeedFinishPublice, this does not write SHARE_ORDER.
     */
    fun gotoShare(context:Context, share_url:String, share_img: Any, share_title:String, share_content:String) {
        val share_url = SpUtils.getString(context, "SHARE_URL")
        val share_title = SpUtils.getString(context, "SHARE_TITLE")
        val share_content = SpUtils.getString(context, "SHARE_CONTENT")
        val logo = SpUtils.getString(context, "SHARE_LOGO")

        CommonUtil.showPopWithCustom(
            context,
            R.layout.layout_share_pop,
            0.8f,
            object : CommonUtil.BuildChildListener {

                override fun onBuildChildListener(
                    dialog: IDialog?,
                    view: View?,
                    layoutRes: Int
                ) {
                    val wx = view?.findViewById<TextView>(R.id.tv_wx) //微信好友
                    val zfu = view?.findViewById<TextView>(R.id.tv_zfu) //朋友圈

                    //微信好友
                    wx?.setOnClickListener {
                        dialog?.dismiss()
                        share(context, share_url, logo, share_title, share_content, 1)

                    }

                    //朋友圈
                    zfu?.setOnClickListener {
                        dialog?.dismiss()
                        share(context, share_url, logo, share_title, share_content, 2)

                    }

                }
            }
        )
    }

    // The shared content is read from the stored SHARE_* preferences, not from the arguments.
    private fun share(activity: Context, shareUrl: String?,liveImg:Any?, title: String?,desc:String?, type: Int) {
        val shareUrl = SpUtils.getString(activity, "SHARE_URL")

        val logo = SpUtils.getString(activity, "SHARE_LOGO")
        val title = SpUtils.getString(activity, "SHARE_TITLE")
        val content = SpUtils.getString(activity, "SHARE_CONTENT")

        val api: IWXAPI = WXAPIFactory.createWXAPI(
            activity, "YOUR_WECHAT_APP_ID", true
        )
        api.registerApp("YOUR_WECHAT_APP_ID")

        // The logo is fetched over the network, which Android does not allow on the main thread,
        // so building and sending happen on a new thread.
        object : Thread() {
            override fun run() {
                try {
                    // TextUtils.isEmpty is true for both null and "", so a missing stored URL
                    // falls back to the default page.
                    val url = if (TextUtils.isEmpty(shareUrl)) "https://share.example/api/" else shareUrl
                    val webpage = WXWebpageObject()
                    webpage.webpageUrl = url
                    val msg = WXMediaMessage(webpage)
                    msg.title = title
                    msg.description = content
                    // A null logo skips the thumbnail. A malformed or empty logo string makes
                    // URL() throw, which is caught below and cancels the whole share.
                    logo?.let { URL(it) }?.let {
                        var bmp = BitmapFactory.decodeStream(it.openStream())
                        LogUtil.i("---bmp---$bmp")
                        // The image is forced to 60x60 regardless of its aspect ratio. The
                        // full-size bitmap is recycled because only the scaled copy is used
                        // afterward.
                        val thumbBmp = Bitmap.createScaledBitmap(bmp, 60, 60, true)
                        bmp.recycle()
                        // Passing true frees the thumbnail bitmap once its JPEG bytes are taken.
                        msg.thumbData = bmpToByteArray(thumbBmp, true)
                    }
                    val req = SendMessageToWX.Req()
                    // The current time in milliseconds serves as the request's transaction string.
                    req.transaction = System.currentTimeMillis().toString()
                    req.message = msg
                    // Any type other than 1 is sent to the timeline.
                    if (type==1) {
                        req.scene = SendMessageToWX.Req.WXSceneSession
                    } else {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline
                    }
                    api.sendReq(req)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }.start()

    }

    /**
     * Encodes the bitmap as JPEG at quality 100 into memory. It can recycle the bitmap once
     * encoding is done. The bytes are copied out before the stream is closed.
     */
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output)
        if (needRecycle) {
            bmp.recycle()
        }
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
}
