/*
 * Binds one CompanyRecruitBean per row of a paged list, choosing which views to fill by the layout
 * type fixed at construction. The types map onto one shared set of view ids. Each when-branch sets
 * the texts, images and tag chips its layout carries, then calls fillBottomBtn. Rows with pictures
 * also call fillPic. A description is a JSON list of typed entries, which getDescriptionText and
 * getDescriptionImg parse into plain text and image URLs. The type string passed in decides
 * whether a row shows owner controls (delete, publish, re-publish, recommend) or the normal
 * footer.
 */
package com.quataro.app.miaozhi.view.home

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.entity.CompanyRecruitBean
import com.quataro.app.miaozhi.entity.DescriptionBean
import com.quataro.app.miaozhi.entity.MenuBean
import com.quataro.app.miaozhi.util.CallMobileUtils
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.GlideUtils
import com.quataro.app.miaozhi.util.GridItemDecoration
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.view.clap.PicAdapter
import com.quataro.app.miaozhi.widget.AddTagsView
import com.quataro.app.miaozhi.widget.roundwidget.QMUIRoundButton
import com.quataro.app.miaozhi.xrichtext.XRichText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.trello.rxlifecycle.components.support.RxAppCompatActivity
import com.youth.banner.util.LogUtils

/**
 * The adapter works with the layoutId and layoutType that are passed in together. Each convert
 * branch looks up view ids through holder.getView, so the layout has to contain every id that
 * branch and fillBottomBtn touch. LoadMoreModule adds the library's paging footer.
 */
class CompanyRecruitAdp(
    activity: AppCompatActivity,
    menuBean: MenuBean,
    layoutId: Int,
    layoutType: Int,
    type: String
) :
    BaseQuickAdapter<CompanyRecruitBean, BaseViewHolder>(layoutId), LoadMoreModule {

    /**
     * Used to open the picture viewer, the detail page and the phone call. It is set in init and
     * not changed after that.
     */
    private var activity: AppCompatActivity ?=null
    /**
     * Selects the convert branch for every row. Any value without a branch (for example 0 or 18)
     * binds nothing, so a recycled row keeps its old content.
     */
    private var mLayoutType = 1;//1公司招聘招聘//2对个人招聘//3个人求职//4企业求职//5优秀人脉 //6找人脉//17极速招工
    // //7同城生意转让 //8闲置转让 //9同城招商 //10同城二手回收 //找客户 12 哪儿都可以发 //拿项目 13**//
    // 13品牌招代理 14品牌招聘 15靠谱好物 16同城房产//
    private var menuBean: MenuBean ? = null
    /**
     * Only "1" and "2" switch fillBottomBtn to owner controls. Any other value, including the
     * default "0", gives the normal footer.
     */
    private var type: String? = "0"//1.家号主页进来的，2非主页进来的

    init {
        // Registering these ids makes BaseQuickAdapter send taps on the four owner buttons to the
        // item-child click listener set by whoever owns the adapter. fillBottomBtn decides which
        // of the buttons are visible.
        addChildClickViewIds(R.id.qmui_delete, R.id.qmui_publish, R.id.qmui_re_publish, R.id.qmui_recommond)
        mLayoutType = layoutType
        this.menuBean = menuBean
        this.type = type
        this.activity = activity
    }

    /**
     * Called by BaseQuickAdapter for each visible position, and again when a row is recycled.
     * Every view a branch touches is therefore set on each call, so nothing from a previous item
     * shows through.
     */
    override fun convert(holder: BaseViewHolder, item: CompanyRecruitBean) {
        LogUtils.d("mLayoutType=$mLayoutType" + "item:" + item)
        // Branches that share a layout differ only in which fields they fill. For example, 7, 8
        // and 9 show just the title, the description text and the pictures.
        when (mLayoutType) {
            1 -> {
                holder.setText(R.id.tv_title, item.title)
                holder.setText(R.id.tv_dollar, item.reward)
                GlideUtils.setCornersImage(holder.getView(R.id.user_head), item.avatar, 20)
                holder.setText(R.id.tv_user_name, item.nickname)
                holder.setText(R.id.tv_address, item.address)
                // INVISIBLE rather than GONE keeps the address slot's space, so the row height
                // does not change with an empty address.
                holder.getView<TextView>(R.id.tv_address).visibility =
                    if (TextUtils.isEmpty(item.address)) View.INVISIBLE else View.VISIBLE

                //填充标签容器
                val tagsContainer = holder.getView<LinearLayout>(R.id.ll_tags_container)
                // A non-null but empty tags list still makes the container visible, just with no
                // chips. Only null hides it.
                if (item.tags != null) {
                    tagsContainer.visibility = View.VISIBLE
                    tagsContainer.removeAllViews() //先清空条件选择区所有View
                    // One AddTagsView is created per tag on every bind. Clearing the container
                    // first keeps chips from piling up on a recycled row.
                    item.tags.forEach { tag: String? ->
                        val tagItemView = AddTagsView(context)
                        tagItemView.setData(tag)
                        tagsContainer.addView(tagItemView)
                    }
                } else {

                    // On this path the old chips are hidden but not removed. They are cleared on
                    // the next bind that has tags.
                    tagsContainer.visibility = View.GONE
                }

                //填充图片容器
                fillPic(holder, item)
                //赏工作,地址，放星推荐刷新置顶，发布，删除
                fillBottomBtn(holder, item)
            }
            // Shows the name in parentheses after the title, for example "(Li)", and a summary
            // line built from sex, age and education.
            2 -> {
                holder.setText(R.id.tv_title, item.title)
                holder.setText(R.id.tv_name, "(" + item.name + ")")
                holder.setText(R.id.tv_dollar, item.reward)



                holder.setText(R.id.tv_user_name, item.nickname)
                holder.setText(R.id.tv_address, item.address)
                holder.getView<TextView>(R.id.tv_address).visibility =
                    if (TextUtils.isEmpty(item.address)) View.INVISIBLE else View.VISIBLE

                // Each part is added only when non-empty and ends with a space. For example, sex
                // "男", age "25" and no education give "男 25岁 ". All three empty give an empty
                // line.
                val builder = StringBuilder()
                if (!TextUtils.isEmpty(item.sex)) {
                    builder.append(item.sex).append(" ")
                }
                if (!TextUtils.isEmpty(item.age)) {
                    builder.append(item.age).append("岁 ")
                }
                if (!TextUtils.isEmpty(item.education)) {
                    builder.append(item.education).append(" ")
                }
                holder.setText(R.id.tv_info, builder.toString())
                //填充标签容器
                val tagsContainer = holder.getView<LinearLayout>(R.id.ll_tags_container)
                if (item.tags != null) {
                    tagsContainer.visibility = View.VISIBLE
                    tagsContainer.removeAllViews() //先清空条件选择区所有View
                    item.tags.forEach { tag: String? ->
                        val tagItemView = AddTagsView(context)
                        tagItemView.setData(tag)
                        tagsContainer.addView(tagItemView)
                    }
                } else {

                    tagsContainer.visibility = View.GONE
                }
                GlideUtils.setImage(holder.getView<ImageView>(R.id.user_head), item.avatar)
                fillBottomBtn(holder, item)
            }
            // Unlike the other branches this one has no title. It shows name, marital status, a
            // sex icon, age, height and address.
            3 -> {
                GlideUtils.setImage(holder.getView(R.id.iv_head), item.avatar)
                holder.setText(R.id.tv_name, item.name)
                holder.setText(R.id.tv_maritalStatus, item.maritalStatus)
                var ivSex = holder.getView<ImageView>(R.id.iv_sex)
                // Only the exact string "男" picks the boy icon. Any other value, including null or
                // empty, shows the girl icon.
                if ("男" == item.sex) {
                    ivSex.setImageResource(R.mipmap.ic_sex_boy)
                } else {
                    ivSex.setImageResource(R.mipmap.ic_sex_girl)
                }
                // The unit suffix is appended directly to the raw value, so "25" shows as "25岁"
                // and "170" as "170cm".
                holder.setText(R.id.tv_age, item.age + "岁")
                holder.setText(R.id.tv_height, item.height + "cm")

                holder.setText(R.id.tv_address, item.address)
                holder.getView<TextView>(R.id.tv_address).visibility =
                    if (TextUtils.isEmpty(item.address)) View.INVISIBLE else View.VISIBLE

                //填充标签容器
                val tagsContainer = holder.getView<LinearLayout>(R.id.ll_tags_container)
                if (item.tags != null) {
                    tagsContainer.visibility = View.VISIBLE
                    tagsContainer.removeAllViews() //先清空条件选择区所有View
                    item.tags.forEach { tag: String? ->
                        val tagItemView = AddTagsView(context)
                        tagItemView.setData(tag)
                        tagsContainer.addView(tagItemView)
                    }
                } else {

                    tagsContainer.visibility = View.GONE
                }

                //填充图片容器
                fillPic(holder, item)
                fillBottomBtn(holder, item)
            }
            4 -> {
                holder.setText(R.id.tv_title, item.title)
                // The let makes a null description set null text. Otherwise only the "text"
                // entries of the JSON description are shown.
                holder.setText(R.id.tv_description, item.description?.let { getDescriptionText(it) })
                holder.setText(R.id.tv_user_name, item.nickname)
                holder.setText(R.id.tv_address, item.address)
                holder.getView<TextView>(R.id.tv_address).visibility =
                    if (TextUtils.isEmpty(item.address)) View.INVISIBLE else View.VISIBLE
                GlideUtils.setImage(holder.getView<ImageView>(R.id.user_head), item.avatar)
                fillPic(holder, item)
                fillBottomBtn(holder, item)
            }
            // Shows avatar, name and office, and renders the description through XRichText rather
            // than reducing it with getDescriptionText.
            5 -> {
                GlideUtils.setCornersImage(holder.getView<ImageView>(R.id.iv_pic), item.avatar, 20)
                holder.setText(R.id.tv_title, item.name)
                holder.setText(R.id.tv_post, item.office)

                val tvMessage = holder.getView<XRichText>(R.id.tv_message)
                // A description that begins with an image paragraph is shown as empty text instead
                // of being rendered.
                if (item.description != null && item.description.startsWith("<p><img")) {
                    tvMessage.text("")
                } else {
                    tvMessage.text(item.description)
                }
                // The listener is replaced on each bind, so a tap opens the item currently bound.
                // The cast requires the host activity to be an RxAppCompatActivity; otherwise the
                // tap throws. Nothing happens if menuBean is null.
                tvMessage.setOnClickListener(View.OnClickListener {
                    menuBean?.let {
                        CommonUtil.gotoDetailActivity(activity as RxAppCompatActivity, it.id, item, item.type)
                    }
                })
                //填充标签容器
                val tagsContainer = holder.getView<LinearLayout>(R.id.ll_tags_container)
                if (item.tags != null) {
                    tagsContainer.visibility = View.VISIBLE
                    tagsContainer.removeAllViews() //先清空条件选择区所有View
                    item.tags.forEach { tag: String? ->
                        val tagItemView = AddTagsView(context)
                        tagItemView.setData(tag)
                        tagsContainer.addView(tagItemView)
                    }
                } else {

                    tagsContainer.visibility = View.GONE
                }
                // The consult button hands this row's contactNum to CallMobileUtils.callBroad.
                holder.getView<QMUIRoundButton>(R.id.tv_consult).setOnClickListener(View.OnClickListener {
                    CallMobileUtils.callBroad(activity,item.contactNum)
                })

                fillBottomBtn(holder, item)
            }
            // The cover goes into iv_pic and the single chip comes from categoryName rather than
            // from tags.
            6 -> {
                GlideUtils.setCornersImage(holder.getView<ImageView>(R.id.iv_pic), item.cover, 20)
                holder.setText(R.id.tv_title, item.title)
                holder.setText(R.id.tv_message, item.description?.let { getDescriptionText(it) })

                val tagsContainer = holder.getView<LinearLayout>(R.id.ll_tags_container)
                // At most one chip is built here. An empty or null categoryName hides the
                // container.
                if (!TextUtils.isEmpty(item.categoryName)) {
                    tagsContainer.visibility = View.VISIBLE
                    tagsContainer.removeAllViews() //先清空条件选择区所有View
                    val tagsList: MutableList<String?> = ArrayList()
                    tagsList.add(item.categoryName)
                    tagsList.forEach { tag: String? ->
                        val tagItemView = AddTagsView(context)
                        tagItemView.setData(tag)
                        tagsContainer.addView(tagItemView)
                    }
                } else {
                    tagsContainer.visibility = View.GONE
                }

                holder.setText(R.id.tv_user_name, item.nickname)
                holder.setText(R.id.tv_address, item.address)
                holder.getView<TextView>(R.id.tv_address).visibility =
                    if (TextUtils.isEmpty(item.address)) View.INVISIBLE else View.VISIBLE
                GlideUtils.setImage(holder.getView<ImageView>(R.id.user_head), item.avatar)
                holder.getView<ImageView>(R.id.btn_call_phone).setOnClickListener {
                    CallMobileUtils.callBroad(activity,item.contactNum)
                }
                fillBottomBtn(holder, item)
            }
            // These three types share one binding. The phone button passes contactNum to
            // CallMobileUtils.callBroad.
            7, 8, 9 -> {
                holder.setText(R.id.tv_title, item.title)
                holder.setText(R.id.tv_description, item.description?.let { getDescriptionText(it) })
                fillPic(holder, item);
                holder.getView<ImageView>(R.id.btn_call_phone).setOnClickListener {
                    CallMobileUtils.callBroad(activity,item.contactNum)
                }
                fillBottomBtn(holder, item)
            }
            // tv_status shows the item's type string, and the price is prefixed with "￥".
            10 -> {
                holder.setText(R.id.tv_status, item.type)
                holder.setText(R.id.tv_title, item.title)
                holder.setText(R.id.tv_description, item.description?.let { getDescriptionText(it) })
                holder.setText(R.id.tv_dollar, "￥" + item.price)
                // Chips are collected in order: quality first, then every entry of tags. For
                // example, quality "九成新" and tags ["a", "b"] give three chips. If both are missing
                // the container is hidden.
                val tags = mutableListOf<String?>()
                if (!TextUtils.isEmpty(item.quality)) {
                    tags.add(item.quality)
                }
                item.tags?.let {
                    tags.addAll(it)
                }
                val tagsContainer = holder.getView<LinearLayout>(R.id.ll_tags_container)
                if (!tags.isEmpty()) {
                    tagsContainer.visibility = View.VISIBLE
                    tagsContainer.removeAllViews() //先清空条件选择区所有View
                    tags.forEach { tag: String? ->
                        val tagItemView = AddTagsView(context)
                        tagItemView.setData(tag)
                        tagsContainer.addView(tagItemView)
                    }
                } else {
                    tagsContainer.visibility = View.GONE
                }
                fillPic(holder, item)

                holder.setText(R.id.tv_user_name, item.nickname)
                holder.setText(R.id.tv_address, item.address)
                holder.getView<TextView>(R.id.tv_address).visibility =
                    if (TextUtils.isEmpty(item.address)) View.INVISIBLE else View.VISIBLE
                GlideUtils.setImage(holder.getView<ImageView>(R.id.user_head), item.avatar)

                fillBottomBtn(holder, item)
            }
            // Same chip rule as type 10, but categoryName takes the place of quality at the front
            // of the list.
            11 -> {
                GlideUtils.setCornersImage(holder.getView<ImageView>(R.id.iv_pic), item.cover, 20)
                holder.setText(R.id.tv_title, item.title)
                holder.setText(R.id.tv_message, item.description?.let { getDescriptionText(it) })
                val tags = mutableListOf<String?>()
                if (!TextUtils.isEmpty(item.categoryName)) {
                    tags.add(item.categoryName)
                }
                item.tags?.let {
                    tags.addAll(it)
                }
                val tagsContainer = holder.getView<LinearLayout>(R.id.ll_tags_container)
                if (!tags.isEmpty()) {
                    tagsContainer.visibility = View.VISIBLE
                    tagsContainer.removeAllViews() //先清空条件选择区所有View
                    tags.forEach { tag: String? ->
                        val tagItemView = AddTagsView(context)
                        tagItemView.setData(tag)
                        tagsContainer.addView(tagItemView)
                    }
                } else {
                    tagsContainer.visibility = View.GONE
                }
                holder.setText(R.id.tv_user_name, item.nickname)
                holder.setText(R.id.tv_address, item.address)
                holder.getView<TextView>(R.id.tv_address).visibility =
                    if (TextUtils.isEmpty(item.address)) View.INVISIBLE else View.VISIBLE
                GlideUtils.setImage(holder.getView<ImageView>(R.id.user_head), item.avatar)
                fillBottomBtn(holder, item)
            }
            // These types share one layout. Type 17 additionally shows the head count in tv_info.
            12, 13, 15,17 -> {
                var ivPic = holder.getView<ImageView>(R.id.iv_pic)
                // The cover is preferred, and the first entry of imgs is the fallback. With
                // neither, no image load is issued for iv_pic on this bind.
                if (!TextUtils.isEmpty(item.cover)) {
                    GlideUtils.setCornersImage(ivPic, item.cover, 20)
                } else {
                    if (item.imgs != null && item.imgs.isNotEmpty()) {
                        GlideUtils.setCornersImage(ivPic, item.imgs[0], 20)
                    }
                }
                holder.setText(R.id.tv_title, item.title)
                holder.setText(R.id.tv_message, item.description?.let { getDescriptionText(it) })
                holder.setText(R.id.tv_user_name, item.nickname)
                holder.setText(R.id.tv_address, item.address)
                holder.getView<TextView>(R.id.tv_address).visibility =
                    if (TextUtils.isEmpty(item.address)) View.INVISIBLE else View.VISIBLE
                GlideUtils.setImage(holder.getView<ImageView>(R.id.user_head), item.avatar)
                holder.getView<ImageView>(R.id.btn_call_phone).setOnClickListener {
                    CallMobileUtils.callBroad(activity,item.contactNum)
                }
                fillBottomBtn(holder, item)

                // tv_info is set after fillBottomBtn and only on this layout. For example, num "5"
                // shows "5人". The other three types hide it.
                if(17==this.mLayoutType){
                    holder.getView<TextView>(R.id.tv_info).setVisibility(View.VISIBLE)
                    holder.getView<TextView>(R.id.tv_info).text=item.num+"人"
                }else{
                    holder.getView<TextView>(R.id.tv_info).setVisibility(View.GONE)
                }
            }
            // Combines the avatar, title, description text, tags, pictures and the call button in
            // one row.
            14 -> {
                GlideUtils.setImage(holder.getView<ImageView>(R.id.user_head), item.avatar)
                holder.setText(R.id.tv_title, item.title)
                holder.getView<ImageView>(R.id.btn_call_phone).setOnClickListener {
                    CallMobileUtils.callBroad(activity,item.contactNum)
                }
                holder.setText(R.id.tv_description, item.description?.let { getDescriptionText(it) })
                holder.setText(R.id.tv_user_name, item.nickname)
                holder.setText(R.id.tv_address, item.address)
                holder.getView<TextView>(R.id.tv_address).visibility =
                    if (TextUtils.isEmpty(item.address)) View.INVISIBLE else View.VISIBLE

                //填充标签容器
                val tagsContainer = holder.getView<LinearLayout>(R.id.ll_tags_container)
                if (item.tags != null) {
                    tagsContainer.visibility = View.VISIBLE
                    tagsContainer.removeAllViews() //先清空条件选择区所有View
                    item.tags.forEach { tag: String? ->
                        val tagItemView = AddTagsView(context)
                        tagItemView.setData(tag)
                        tagsContainer.addView(tagItemView)
                    }
                } else {
                    tagsContainer.visibility = View.GONE
                }

                //填充图片容器
                fillPic(holder, item)

                //赏工作,地址，放星推荐刷新置顶，发布，删除
                fillBottomBtn(holder, item)
            }
            // Property rows: price text, area with "㎡" appended (for example "90" gives "90㎡"),
            // and houseAddress in the message slot.
            16 -> {
                GlideUtils.setCornersImage(holder.getView<ImageView>(R.id.iv_pic), item.cover, 20)
                holder.setText(R.id.tv_title, item.title)
                holder.setText(R.id.tv_price, item.price)
                holder.setText(R.id.tv_size, item.area + "㎡")
                holder.setText(R.id.tv_message, item.houseAddress)

                //填充标签容器
                val tagsContainer = holder.getView<LinearLayout>(R.id.ll_tags_container)
                if (item.tags != null) {
                    tagsContainer.visibility = View.VISIBLE
                    tagsContainer.removeAllViews() //先清空条件选择区所有View
                    item.tags.forEach { tag: String? ->
                        val tagItemView = AddTagsView(context)
                        tagItemView.setData(tag)
                        tagsContainer.addView(tagItemView)
                    }
                } else {
                    tagsContainer.visibility = View.GONE
                }

                holder.setText(R.id.tv_user_name, item.nickname)
                holder.setText(R.id.tv_address, item.address)
                holder.getView<TextView>(R.id.tv_address).visibility =
                    if (TextUtils.isEmpty(item.address)) View.INVISIBLE else View.VISIBLE
                GlideUtils.setImage(holder.getView<ImageView>(R.id.user_head), item.avatar)
                fillBottomBtn(holder, item)
            }
        }

    }

    /**
     * 地址，放星推荐刷新置顶，发布，删除
     * @param holder
     * @param item
     */
    private fun fillBottomBtn(holder: BaseViewHolder, item: CompanyRecruitBean) {
        // The footer's copy of the address follows the same rule as tv_address: it is INVISIBLE
        // when empty.
        holder.setText(R.id.tv_address_double, item.address)
        holder.getView<TextView>(R.id.tv_address_double).visibility =
            if (TextUtils.isEmpty(item.address)) View.INVISIBLE else View.VISIBLE
        // Owner mode swaps the normal footer (rl_normal) for the edit button row and hides
        // iv_xing.
        if ("1" == type || "2" == type) {
            //个人，企业。显示删除，编辑按钮
            holder.getView<RelativeLayout>(R.id.rl_normal).visibility = View.GONE
            holder.getView<LinearLayout>(R.id.ll_edit_container).visibility = View.VISIBLE
            holder.getView<ImageView>(R.id.iv_xing).visibility = View.GONE

            val reSend =holder.getView<QMUIRoundButton>(R.id.qmui_re_publish)
            val reCommond = holder.getView<QMUIRoundButton>(R.id.qmui_recommond)
            val reDelete = holder.getView<QMUIRoundButton>(R.id.qmui_delete)
            val rePublish = holder.getView<QMUIRoundButton>(R.id.qmui_publish)
            if ("1" == type) {
                // In mode "1", re-publish appears only when status is "2" and recommend only when
                // isRecommend is "1". Delete is always shown and publish is hidden.
                if ("2" == item.status) {
                    reSend.visibility=View.VISIBLE
                } else {
                    reSend.visibility=View.GONE
                }
                if ("1" == item.isRecommend) {
                    reCommond.visibility=View.VISIBLE
                } else {
                    reCommond.visibility=View.GONE
                }
                reDelete.visibility=View.VISIBLE
                rePublish.visibility=View.GONE
            }else{
                // Mode "2" shows only delete and publish.
                reSend.visibility=View.GONE
                reCommond.visibility=View.GONE
                reDelete.visibility=View.VISIBLE
                rePublish.visibility=View.VISIBLE
            }
        } else {
            // Outside owner mode the whole edit row is hidden, so the four registered buttons
            // cannot be tapped.
            holder.getView<RelativeLayout>(R.id.rl_normal).visibility = View.VISIBLE
            holder.getView<LinearLayout>(R.id.ll_edit_container).visibility = View.GONE
        }
    }

    /*
    填充图片容器
     */
    private fun fillPic(holder: BaseViewHolder, item: CompanyRecruitBean) {
        // item.img is used when it has entries. Otherwise the image entries parsed from the
        // description are used. If the description is null too, img stays null or empty.
        var img = item.img
        if (img.isNullOrEmpty()) {
            img = item.description?.let { getDescriptionImg(it) }
        }
        val picRecyclerview = holder.getView<RecyclerView>(R.id.picRecyclerview)
        // A new three-column GridLayoutManager is set on each bind, replacing the one from the
        // row's previous item.
        picRecyclerview.layoutManager = GridLayoutManager(context, 3)
        val picDecoration = GridItemDecoration.Builder(context)
                .setHorizontalSpan(R.dimen.recycler_divide)
                .setVerticalSpan(R.dimen.recycler_divide)
                .setShowLastLine(false)
                .build()
        // The decoration is added only once per RecyclerView. Adding it on every rebind of a
        // recycled row would stack the spacing.
        if (picRecyclerview.itemDecorationCount == 0) picRecyclerview.addItemDecoration(picDecoration)

        // A fresh PicAdapter per bind ties the pictures and the click handler to the current
        // item's list.
        val picAdp = PicAdapter()
        picRecyclerview.setAdapter(picAdp)
        picAdp.setList(img)
        // The handler reads the same img list that was shown, so position indexes into it
        // directly.
        picAdp.setOnItemClickListener { adapter, view, position ->
            activity?.let {
                // A tap can only come from a shown picture, so img is non-empty here. The cast
                // expects that list to be an ArrayList.
                CommonUtil.openBigPic(it, img as ArrayList<String>, position)
            }
        }
    }

    /**
     * Parses the description as a JSON list of DescriptionBean and keeps the non-null values of
     * the "image" entries, in order. As in getDescriptionText, a description that is not such a
     * list gives no pictures.
     */
    private fun getDescriptionImg(description: String): ArrayList<String> {
        // Image values are collected here as they are found while the list is scanned.
        val dataList = ArrayList<String>()
        try {
            if (!TextUtils.isEmpty(description)) {
                // Gson builds a List type as an ArrayList, which makes this cast hold for a JSON
                // array. A JSON null or a non-array input throws instead, and the exception is
                // caught below.
                var datas: ArrayList<DescriptionBean> =
                    Gson().fromJson<Any>(
                        description,
                        object : TypeToken<List<DescriptionBean?>?>() {}.type
                    ) as ArrayList<DescriptionBean>
                // An exception on any entry stops the scan. Values found up to that point are
                // still returned.
                for (item in datas) {
                    if ("image" == item.type) {
                        if (item.value != null)
                            dataList.add(item.value)
                    }
                }
            }
        }catch (e:Exception){}
        // The result is empty for an empty description, for text that is not a JSON list, or for a
        // list with no "image" entries.
        return dataList
    }

    /**
     * 获取里面的文字部分
     * @param description
     * @return
     */
    private fun getDescriptionText(description: String): String {
        // The full description is logged on every call, and this method runs once per bind for
        // several layout types.
        LogUtil.e("---description------$description")
        try {
            if (!TextUtils.isEmpty(description)) {
                // Uses the same parse as getDescriptionImg. Plain, non-JSON text throws and so
                // yields an empty string rather than itself.
                var datas: ArrayList<DescriptionBean> =
                    Gson().fromJson<Any>(
                        description,
                        object : TypeToken<List<DescriptionBean?>?>() {}.type
                    ) as ArrayList<DescriptionBean>
                LogUtil.e("---datas------$datas")
                val builder = StringBuilder()
                // The "text" entries are joined in order with a comma after each. For example,
                // text "a", image "u", text "b" builds "a,b,".
                for (i in 0 until datas.size) {
                    if ("text" == datas[i].type) {
                        builder.append(datas[i].value)
                        builder.append(",")
                    }
                }
                // Drops the single trailing comma, so "a,b," becomes "a,b". With no text entries
                // the builder is empty and the empty string is returned.
                if (builder.toString().endsWith(",")) {
                    return builder.toString().substring(0, builder.toString().length - 1)
                } else {
                    return builder.toString()
                }
            }
        }catch (e:Exception){}
        // Reached for an empty description or after any parse or cast exception.
        return ""
    }
}
