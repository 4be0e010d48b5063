/*
 * Shows InFormationDetailBean items as swipeable rows with title, time, view and comment counts, a
 * rounded image and rich-text content. Tapping a row opens ConsultDetailsAct for that item's id.
 * Once a MyCollectionInformationFrag is set, each row also shows a delete area. All delete areas
 * share one listener. It reads the item id and bind-time position stored as tags on the tapped
 * view and asks for confirmation in a dialog. It then sends an un-collect request, drops the row
 * locally and closes the open swipe row.
 */
package com.quataro.app.miaozhi.view.home

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.entity.InFormationDetailBean
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.myinterface.OnSwipeClickListenner
import com.quataro.app.miaozhi.util.ActivityForwardUtil
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.GlideUtils
import com.quataro.app.miaozhi.util.ToastUtil
import com.quataro.app.miaozhi.view.SwipeLayout
import com.quataro.app.miaozhi.view.SwipeLayoutManager
import com.quataro.app.miaozhi.view.mine.MyCollectionInformationFrag
import com.quataro.app.miaozhi.xrichtext.XRichText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 资讯
 */
class ConsultListAdp() :
    BaseQuickAdapter<InFormationDetailBean, BaseViewHolder>(R.layout.consult_list_item),LoadMoreModule {
    /**
     * Stays null unless setMyCollectionInformationFrag is called. It decides whether rows show a
     * delete area, and the shared listener does nothing while it is null.
     */
    private var informationFrag: MyCollectionInformationFrag? = null

    init {
        // Registers the rich-text view for child-click events, so a child-click listener set on
        // this adapter receives taps on the content.
        addChildClickViewIds(R.id.content)
    }

    override fun convert(holder: BaseViewHolder, item: InFormationDetailBean) {
        // Called for every bind, including recycled holders, so tags and listeners are set again
        // each time to match the current item.
        val swipeLayout = holder.getView<SwipeLayout>(R.id.swipeLayout)
        val tvDelete = holder.getView<TextView>(R.id.tv_delete)
        val llDelete = holder.getView<LinearLayout>(R.id.ll_delete)

        holder.setText(R.id.title, item.title)
        holder.setText(R.id.tv_time, item.time)
        holder.setText(R.id.tv_eye,  item.viewNum.toString())
        holder.setText(R.id.tv_evaluate_count,  item.commentNum.toString())
        val mIv = holder.getView<ImageView>(R.id.imgPic)
        // Loads item.img into the row image with a corner value of 20 through GlideUtils.
        GlideUtils.setCornersImage(mIv, item.img, 20);

        val content = holder.getView<XRichText>(R.id.content)
        // Content starting with an image paragraph is shown as empty. For example, "<p><img
        // src=...>" renders blank, while "<p>text</p>" is shown as is. A null content makes the
        // check false, so null is passed on to text().
        if (item.content?.startsWith("<p><img") == true) {
            content.text("")
        } else {
            content.text(item.content)
        }

        // The shared listener learns which row was tapped only from these tags. The position is
        // the adapter position at bind time.
        tvDelete.setTag(R.id.tag_uuid, item.id)
        tvDelete.setTag(R.id.tag_position, holder.adapterPosition)
        tvDelete.setOnClickListener(listener)
        // Visibility is decided at bind time, so rows bound before the fragment is set keep their
        // delete area hidden until they are bound again.
        if (informationFrag != null) {
            llDelete.visibility = View.VISIBLE
        } else {
            llDelete.visibility = View.GONE
        }

        swipeLayout.setSwipeClickListener(object : OnSwipeClickListenner {
            override fun onClickSwipe() {
                var intent: Intent? = null
                val consultId = item.id
                // With a null id, the intent stays null and is still passed to
                // ActivityForwardUtil.
                if (consultId != null) {
                    intent = ConsultDetailsAct.newIntent(swipeLayout.context, consultId)
                }
                ActivityForwardUtil.forwardActivity(swipeLayout.context, intent)
            }
        })

    }

    /**
     * A single listener serves every delete view. run on a null informationFrag skips the whole
     * body, so no dialog appears outside the collection screen.
     */
    private val listener =
        View.OnClickListener { v ->
            informationFrag?.run {
                // Inside run, this is the fragment, so the dialog uses the fragment's context and
                // the fragment is passed to deleteCollectedConsult.
                CommonUtil.showGeneralDialog(requireContext(),
                    "提示",
                    "确定删除此资讯吗？",
                    "取消",
                    "确定",
                    onCancelListener = {},
                    onConfirmListener = {
                        val position = v.getTag(R.id.tag_position) as Int
                        val uuid = v.getTag(R.id.tag_uuid) as String
                        if (!TextUtils.isEmpty(uuid)) {
                            //删除
                            deleteCollectedConsult(this, uuid)
                            // The row is removed at once, without waiting for the request result.
                            // The range check keeps removeAt from throwing. For example, a stored
                            // position of 5 with only 3 items left is skipped, and so is -1.
                            if (data.isNotEmpty() && position < data.size && position >= 0) {
                                data.removeAt(position)
                            }
                            // The whole list is redrawn because the removal is not reported per
                            // item.
                            notifyDataSetChanged()
                            // Closes the swipe row held by the SwipeLayoutManager singleton, which
                            // is taken to be the one whose delete area was tapped.
                            val swipeLayout = SwipeLayoutManager.getInstence().swipeLayout
                            swipeLayout.close(false)
                        } else {
                            ToastUtil.showShort("资源找不到")
                        }

                    })
            }
        }

    /**
     * 删除收藏的资讯
     */
    private fun deleteCollectedConsult(
        fragment: MyCollectionInformationFrag,
        uuid: String,
    ) {
        // The request body holds the item id and isCollect set to "1", sent through
        // collectConsult.
        val stringHashMap = HashMap<String, Any>()
        stringHashMap["id"] = uuid
        stringHashMap["isCollect"] = "1"
        OperationModle.collectConsult(stringHashMap)
            .subscribe(object : BaseSubscriber(fragment.context) {
                override fun onSuccess(json: String?, msg: String?) {
                    ToastUtil.showShort("删除成功")
                    // On success, the fragment's refresh layout is told to refresh, so its list is
                    // reloaded from the server.
                    fragment.view?.findViewById<SmartRefreshLayout>(R.id.my_smartRefresh)!!.autoRefresh()
                }

                override fun onFail(code: Int, msg: String?) {
                    super.onFail(code, msg)
                }
            })
    }


    /**
     * Call this before rows are bound. Only rows bound afterwards get a visible delete area.
     */
    fun setMyCollectionInformationFrag(informationFrag: MyCollectionInformationFrag) {
        this.informationFrag = informationFrag
    }

}
