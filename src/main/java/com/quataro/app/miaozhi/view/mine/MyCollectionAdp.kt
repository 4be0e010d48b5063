/*
 * Binds the user's collected posts to a RecyclerView. Each row's layout is picked by the item type
 * that the CompanyRecruitBean reports, and the row is filled from that bean. The init block
 * registers the type-to-layout table and the star's child click. convert then switches on the
 * holder's view type, fills the fields that layout has, and passes picture grids to fillPic and
 * the shared bottom strip to fillBottomBtn. Most descriptions are a JSON array of typed entries,
 * which getDescriptionText and getDescriptionImg parse with fastjson, while type 4 gives the raw
 * description to a rich-text view. The list starts empty because null is passed as the initial
 * data, and load-more support comes from LoadMoreModule.
 */
package com.quataro.app.miaozhi.view.mine

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.entity.CompanyRecruitBean
import com.quataro.app.miaozhi.entity.DescriptionBean
import com.quataro.app.miaozhi.util.CallMobileUtils
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.GlideUtils
import com.quataro.app.miaozhi.util.GridItemDecoration
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.view.clap.PicAdapter
import com.quataro.app.miaozhi.widget.AddTagsView
import com.quataro.app.miaozhi.widget.roundwidget.QMUIRoundButton
import com.quataro.app.miaozhi.xrichtext.XRichText
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * @describe：我的收藏适配器
 */
class MyCollectionAdp constructor
    (private val activity: AppCompatActivity) :
    BaseMultiItemQuickAdapter<CompanyRecruitBean, BaseViewHolder>(null),
    LoadMoreModule {
    // Each addItemType pairs a view type with a row layout, and the view type is the itemType the
    // bean reports. Several types share one layout: 11 to 15 all use the engine-service row, and
    // 6, 7 and 8 use the travel row. So convert's branches for these types may only touch view ids
    // that the shared layout contains.
    init
    {
        addItemType(0,R.layout.frag_company_recruit)
        addItemType(10,R.layout.frag_house_keep_service_item)
        addItemType(2,R.layout.frag_marray_friend_item)
        addItemType(11,R.layout.frag_engine_service_item)
        addItemType(12,R.layout.frag_engine_service_item)
        addItemType(13,R.layout.frag_engine_service_item)
        addItemType(15,R.layout.frag_engine_service_item)
        addItemType(14,R.layout.frag_engine_service_item)
        addItemType(6,R.layout.frag_travel_item)
        addItemType(8,R.layout.frag_travel_item)
        addItemType(16,R.layout.frag_house_item)
        addItemType(7,R.layout.frag_travel_item)
        addItemType(1,R.layout.frag_get_job_item)//招聘求职
        addItemType(3,R.layout.frag_find_person_goods_item)
        addItemType(9,R.layout.frag_flea_market_item)
        addItemType(4,R.layout.frag_lawyer_consulting_item)
        addItemType(5,R.layout.hot_recommend_item)
        //星标子控件点击
        addChildClickViewIds(R.id.iv_xing)
    }
    // Runs on every bind, including when a recycled holder is reused for another item of the same
    // view type. So each branch sets every view it fills and resets visibility itself rather than
    // relying on what the previous item left behind.
    override fun convert(holder: BaseViewHolder, item: CompanyRecruitBean) {
        // Logs the view type at error level through LogUtil on every bind, so it fires once for
        // each row that becomes visible while scrolling.
        LogUtil.e("========itemViewType======" + holder.itemViewType)
        when (holder.itemViewType)
        {
            0 ->
            {
                //招聘大厅
                holder.setText(R.id.tv_title,item.title)
                // tv_money shows reward as given, with no currency sign added, unlike the ￥ prefix
                // used for types 9 and 16.
                holder.setText(R.id.tv_money,item.reward)
                //边角圆形头像
                GlideUtils.setCornersImage(holder.getView(R.id.user_head),item.avatar,20)
                holder.setText(R.id.tv_nickname,item.nickname)
                holder.setText(R.id.tv_address,item.address)
                // INVISIBLE rather than GONE keeps the address slot's space when the address is
                // empty, so the other views in the row stay where they are. The same rule repeats
                // in most branches and in fillBottomBtn.
                holder.getView<TextView>(R.id.tv_address).visibility=
                    if (TextUtils.isEmpty(item.address)) View.INVISIBLE else View.VISIBLE
                val container=holder.getView<LinearLayout>(R.id.ll_item_container)
                //变数据用一个ll_container去装
                if (item.tags!=null)
                {
                    // removeAllViews clears tags left by the item this recycled holder showed
                    // before; without it, tags would pile up across binds. A non-null but empty
                    // tags list leaves the container visible with no children, while null hides it
                    // with GONE.
                    container.visibility= View.VISIBLE
                    container.removeAllViews()
                    for (tag in item.tags) {
                        val view = AddTagsView(context)
                        view.setData(tag)
                        container.addView(view)
                    }
                }else container.visibility= View.GONE
                //填充照片
                fillPic(holder, item)
                //填充按钮
                fillBottomBtn(holder,item)
            }
            1->{//招聘求职
                holder.setText(R.id.tv_title,item.title)
                // Wraps the name in parentheses, e.g. name A shows (A).
                holder.setText(R.id.tv_name,"("+item.name+")")
                holder.setText(R.id.tv_money,item.reward)
                holder.setText(R.id.tv_nickname,item.nickname)
                holder.setText(R.id.tv_address,item.address)
                holder.getView<TextView>(R.id.tv_address).visibility=
                    if (TextUtils.isEmpty(item.address)) View.INVISIBLE else View.VISIBLE
                val container=holder.getView<LinearLayout>(R.id.ll_item_container)
                // Builds a one-line summary from sex, age and education, skipping blank parts and
                // ending each part with a space. For example, sex 男, age 25 and empty education
                // give 男 25岁 followed by a trailing space.
                val sb=StringBuilder()
                if(!TextUtils.isEmpty(item.sex)){
                    sb.append(item.sex)
                    sb.append(" ")
                }
                if (!TextUtils.isEmpty(item.age)){
                    sb.append(item.age);sb.append("岁 ")
                }
                if (!TextUtils.isEmpty(item.education)){
                    sb.append(item.education);sb.append(" ")
                }
                holder.setText(R.id.tv_info,sb.toString())
                //变数据用一个ll_container去装
                if (item.tags!=null)
                {
                    container.visibility= View.VISIBLE
                    container.removeAllViews()
                    for (tag in item.tags) {
                        val view = AddTagsView(context)
                        view.setData(tag)
                        container.addView(view)
                    }
                }else container.visibility= View.GONE
                // Unlike type 0, the avatar here is loaded without rounded corners, and this
                // branch fills no picture grid.
                GlideUtils.setImage(holder.getView(R.id.user_head),item.avatar)
                fillBottomBtn(holder,item)
            }
            2->{//交友
                // This layout uses iv_head for the avatar rather than the user_head view the other
                // branches use.
                GlideUtils.setImage(holder.getView(R.id.iv_head),item.avatar)
                holder.setText(R.id.tv_name,item.name)
                holder.setText(R.id.tv_maritalStatus,item.maritalStatus)
                val ivSex=holder.getView<ImageView>(R.id.iv_sex)
                // Any sex value other than exactly 男, including null or empty, shows the girl
                // icon.
                if ("男"==item.sex){
                    ivSex.setImageResource(R.mipmap.ic_sex_boy)
                }else ivSex.setImageResource(R.mipmap.ic_sex_girl)
                // Age and height are joined as plain strings, e.g. age 28 and height 170 show 28岁
                // and 170cm.
                holder.setText(R.id.tv_age,""+item.age+"岁")
                //身高
                holder.setText(R.id.tv_height,""+item.height+"cm")
                holder.setText(R.id.tv_address,item.address)
                //VISIBLE 可显示，并可见  INVISIBLE 不显示，但是占View的位置   GONE 不显示，并不占View的位置
                holder.getView<TextView>(R.id.tv_address).visibility=
                    if (TextUtils.isEmpty(item.address)) View.INVISIBLE else View.VISIBLE
                val container = holder.getView<LinearLayout>(R.id.ll_item_container)
                //变数据用一个ll_container去装
                if (item.tags!=null)
                {
                    container.visibility= View.VISIBLE
                    container.removeAllViews()
                    for (tag in item.tags) {
                        val view = AddTagsView(context)
                        view.setData(tag)
                        container.addView(view)
                    }
                }else container.visibility= View.GONE
                //填充照片
                fillPic(holder, item)
                fillBottomBtn(holder,item)
            }
            3 -> {//寻人寻物
                holder.setText(R.id.tv_title,item.title)
                // Here description is the JSON entry list, and only its text entries are shown,
                // joined by commas. A null description passes null to setText.
                holder.setText(R.id.tv_content, item.description?.let { getDescriptionText(it) })
                holder.setText(R.id.tv_nickname,item.nickname)
                holder.setText(R.id.tv_address,item.address)
                holder.getView<TextView>(R.id.tv_address).visibility=
                    if (TextUtils.isEmpty(item.address)) View.INVISIBLE else View.VISIBLE
                //填充头像
                GlideUtils.setImage(holder.getView(R.id.user_head), item.avatar)
                //填充照片
                fillPic(holder, item)
                //填充按钮
                fillBottomBtn(holder,item)

            }
            // For this type, avatar and name fill an icon-and-title header, and office gets its
            // own line.
            4 -> {
                GlideUtils.setCornersImage(holder.getView(R.id.iv_icon),item.avatar,20)
                holder.setText(R.id.tv_title,item.name)
                holder.setText(R.id.tv_office,item.office)
                val xRichText=holder.getView<XRichText>(R.id.tv_desc)
                // This branch treats description as HTML, not as the JSON list the other branches
                // parse. If the markup begins with an image paragraph, the rich-text view is
                // cleared; otherwise the whole markup is rendered. A null description fails the ==
                // true test and reaches the else branch.
                if (item.description?.startsWith("<p><img") == true){
                    xRichText.text("")
                }else{
                    xRichText.text(item.description)
                }
                val container=holder.getView<LinearLayout>(R.id.ll_item_container)
                //变数据用一个ll_container去装
                if (item.tags!=null)
                {
                    container.visibility= View.VISIBLE
                    container.removeAllViews()
                    for (tag in item.tags) {
                        val view = AddTagsView(context)
                        view.setData(tag)
                        container.addView(view)
                    }
                }else container.visibility= View.GONE
                //点击咨询
                holder.getView<QMUIRoundButton>(R.id.tv_consult).setOnClickListener {
                    //拨打电话
                    CallMobileUtils.callBroad(activity,item.contactNum)
                }
                fillBottomBtn(holder,item)
            }
            // Type 5 combines a rounded icon, a text summary, tags, and a poster line with a
            // second, uncornered avatar in user_head.
            5 -> {//热点推荐
                GlideUtils.setCornersImage(holder.getView(R.id.iv_icon),item.avatar,20)
                holder.setText(R.id.tv_title,item.title)
                holder.setText(R.id.tv_desc, item.description?.let { getDescriptionText(it) })
                val container = holder.getView<LinearLayout>(R.id.ll_item_container)
                //变数据用一个ll_container去装
                if (item.tags!=null)
                {
                    container.visibility= View.VISIBLE
                    container.removeAllViews()
                    for (tag in item.tags) {
                        val view = AddTagsView(context)
                        view.setData(tag)
                        container.addView(view)
                    }
                }else container.visibility= View.GONE
                holder.setText(R.id.tv_nickname,item.nickname)
                holder.setText(R.id.tv_address,item.address)
                holder.getView<TextView>(R.id.tv_address).visibility=
                    if (TextUtils.isEmpty(item.address)) View.INVISIBLE else View.VISIBLE
                //填充头像
                GlideUtils.setImage(holder.getView(R.id.user_head), item.avatar)
                //拨打电话
                holder.getView<ImageView>(R.id.btn_call_phone).setOnClickListener {
                    // The listener is replaced on each bind and captures this item, so a recycled
                    // row calls the number of the item it currently shows.
                    CallMobileUtils.callBroad(activity,item.contactNum)
                }
                fillBottomBtn(holder,item)

            }
            // Types 6, 7 and 8 share the travel layout and bind the same way: title, text summary,
            // picture grid and call button, with no avatar, nickname or tags set.
            6,7,8 -> {
                holder.setText(R.id.tv_title,item.title)
                holder.setText(R.id.tv_content, item.description?.let { getDescriptionText(it) })
                //填充照片
                fillPic(holder, item)
                holder.getView<ImageView>(R.id.btn_call_phone).setOnClickListener {
                    //拨打电话
                    CallMobileUtils.callBroad(activity,item.contactNum)
                }
                fillBottomBtn(holder,item)
            }
            9 -> {
                // tv_status shows the bean's type text, which is a separate field from the numeric
                // view type used in the when above.
                holder.setText(R.id.tv_status,item.type)
                holder.setText(R.id.tv_title,item.title)
                holder.setText(R.id.tv_content, item.description?.let { getDescriptionText(it) })
                // Price gets the yuan sign in front, e.g. price 50 shows ￥50.
                holder.setText(R.id.tv_money,"￥"+item.price)
                //填充标签
                val container=holder.getView<LinearLayout>(R.id.ll_item_container)
                //变数据用一个ll_container去装
                if (item.tags!=null)
                {
                    container.visibility= View.VISIBLE
                    container.removeAllViews()
                    for (tag in item.tags) {
                        val view = AddTagsView(context)
                        view.setData(tag)
                        container.addView(view)
                    }
                }else container.visibility= View.GONE
                //填充照片
                fillPic(holder, item)
                holder.setText(R.id.tv_nickname,item.nickname)
                holder.setText(R.id.tv_address,item.address)
                holder.getView<TextView>(R.id.tv_address).visibility=
                    if (TextUtils.isEmpty(item.address)) View.INVISIBLE else View.VISIBLE
                //填充头像
                GlideUtils.setImage(holder.getView(R.id.user_head), item.avatar)
                fillBottomBtn(holder,item)
            }
            10 -> {//管家服务
                // Logs the whole bean on every bind, through its string form.
                LogUtil.e("ttttttt" + item)
                GlideUtils.setCornersImage(holder.getView(R.id.iv_icon),item.avatar,20)
                holder.setText(R.id.tv_title,item.title)
                holder.setText(R.id.tv_desc, item.description?.let { getDescriptionText(it) })
                val container = holder.getView<LinearLayout>(R.id.ll_item_container)
                //变数据用一个ll_container去装
                if (item.tags!=null)
                {
                    container.visibility= View.VISIBLE
                    container.removeAllViews()
                    for (tag in item.tags) {
                        val view = AddTagsView(context)
                        view.setData(tag)
                        container.addView(view)
                    }
                }else container.visibility= View.GONE
                holder.setText(R.id.tv_nickname,item.nickname)
                holder.setText(R.id.tv_address,item.address)
                holder.getView<TextView>(R.id.tv_address).visibility=
                    if (TextUtils.isEmpty(item.address)) View.INVISIBLE else View.VISIBLE
                //填充头像
                GlideUtils.setImage(holder.getView(R.id.user_head), item.avatar)
                fillBottomBtn(holder,item)
            }
            // Types 11, 12, 14 and 15 share the engine-service layout with type 13 but set neither
            // tags nor pictures, so the tag container and picture grid keep whatever the layout
            // defines. tv_info, which that layout contains, is hidden on each bind.
            11,12,14,15 -> {
                GlideUtils.setCornersImage(holder.getView(R.id.iv_icon),item.avatar,20)
                holder.setText(R.id.tv_title,item.title)
                holder.setText(R.id.tv_desc, item.description?.let { getDescriptionText(it) })
                holder.setText(R.id.tv_nickname,item.nickname)
                holder.setText(R.id.tv_address,item.address)
                holder.getView<TextView>(R.id.tv_address).visibility=
                    if (TextUtils.isEmpty(item.address)) View.INVISIBLE else View.VISIBLE
                //填充头像
                GlideUtils.setImage(holder.getView(R.id.user_head), item.avatar)
                //拨打电话
                holder.getView<ImageView>(R.id.btn_call_phone).setOnClickListener {
                    CallMobileUtils.callBroad(activity,item.contactNum)
                }
                fillBottomBtn(holder,item)
                holder.getView<TextView>(R.id.tv_info).visibility= View.GONE
            }
            // Type 13 uses the same layout as 11, 12, 14 and 15 but also fills tags and the
            // picture grid. It leaves tv_info as the layout sets it.
            13 -> {
                //填充头像
                GlideUtils.setImage(holder.getView(R.id.user_head), item.avatar)
                holder.setText(R.id.tv_title,item.title)
                holder.getView<ImageView>(R.id.btn_call_phone).setOnClickListener {
                    CallMobileUtils.callBroad(activity, item.contactNum)
                }
                holder.setText(R.id.tv_content, item.description?.let { getDescriptionText(it) })
                holder.setText(R.id.tv_nickname,item.nickname)
                holder.setText(R.id.tv_address,item.address)
                holder.getView<TextView>(R.id.tv_address).visibility=
                    if (TextUtils.isEmpty(item.address)) View.INVISIBLE else View.VISIBLE
                //填充标签
                val container=holder.getView<LinearLayout>(R.id.ll_item_container)
                //变数据用一个ll_container去装
                if (item.tags!=null)
                {
                    container.visibility= View.VISIBLE
                    container.removeAllViews()
                    for (tag in item.tags) {
                        val view = AddTagsView(context)
                        view.setData(tag)
                        container.addView(view)
                    }
                }else container.visibility= View.GONE
                //填充照片
                fillPic(holder, item)
                fillBottomBtn(holder,item)
            }
            16 -> {//房屋
                GlideUtils.setCornersImage(holder.getView(R.id.iv_icon),item.avatar,20)
                holder.setText(R.id.tv_title,item.title)
                holder.setText(R.id.tv_price,"￥"+item.price)
                // Area gets a square-metre suffix, e.g. 90 shows 90㎡. tv_desc holds houseAddress,
                // while tv_address holds the poster's address.
                holder.setText(R.id.tv_size,item.area+"㎡")
                holder.setText(R.id.tv_desc,item.houseAddress)
                //填充标签
                val container=holder.getView<LinearLayout>(R.id.ll_item_container)
                //变数据用一个ll_container去装
                if (item.tags!=null)
                {
                    container.visibility= View.VISIBLE
                    container.removeAllViews()
                    for (tag in item.tags) {
                        val view = AddTagsView(context)
                        view.setData(tag)
                        container.addView(view)
                    }
                }else container.visibility= View.GONE
                //填充头像
                GlideUtils.setImage(holder.getView(R.id.user_head), item.avatar)
                holder.setText(R.id.tv_nickname,item.nickname)
                holder.setText(R.id.tv_address,item.address)
                holder.getView<TextView>(R.id.tv_address).visibility=
                    if (TextUtils.isEmpty(item.address)) View.INVISIBLE else View.VISIBLE
                fillBottomBtn(holder,item)
            }
        }
    }
    /**
     * 填充照片
     */
    private fun fillPic(holder: BaseViewHolder, item: CompanyRecruitBean) {
        // Pictures come from item.img when it has entries. Otherwise they come from the image
        // entries of the JSON description, and a null description leaves the list null.
        var descriptionImg=item.img
        if (descriptionImg.isNullOrEmpty()){
          descriptionImg=item.description?.let { getDescriptionImg(it) }
        }
        val recyclerView = holder.getView<RecyclerView>(R.id.picRecyclerview)
        // A new three-column GridLayoutManager and a new PicAdapter are attached on every bind,
        // replacing whatever the recycled row held, so the previous item's pictures do not remain.
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        val picAdapter = PicAdapter()
        //复用的列表项只添加一次分隔
        if (recyclerView.itemDecorationCount == 0) {
            // Decorations pile up on a RecyclerView, so adding one on every bind would widen the
            // spacing each time the row is reused. The count check keeps exactly one.
            recyclerView.addItemDecoration(
                GridItemDecoration.Builder(context)
                    .setHorizontalSpan(R.dimen.recycler_divide)
                    .setVerticalSpan(R.dimen.recycler_divide)
                    .setShowLastLine(false)
                    .build()
            )
        }
        recyclerView.adapter = picAdapter
        // The grid and the click handler below both use the same captured descriptionImg list, so
        // a tapped position always indexes the list that is on screen.
        picAdapter.setList(descriptionImg)
        // position is the tapped cell's index in descriptionImg. It is passed to
        // CommonUtil.openBigPic together with the activity and the whole list.
        picAdapter.setOnItemClickListener { adapter, view, position ->
            if (descriptionImg!=null)
            CommonUtil.openBigPic(activity,descriptionImg, position)
        }
    }
    // Parses the description as a JSON array of DescriptionBean and collects the value of each
    // entry whose type is exactly image, skipping null values. For example,
    // [{type:text,value:hi},{type:image,value:a.jpg}] gives [a.jpg]. An empty string returns an
    // empty list without any parsing.
    private fun getDescriptionImg(descriptionStr:String): ArrayList<String> {
        val imgList=ArrayList<String>()
        if (!TextUtils.isEmpty(descriptionStr)){
               for(bean in JSON.parseArray(descriptionStr,DescriptionBean::class.java)){
                   if("image"==bean.type){
                       if (bean.value==null){
                           continue
                       }
                       imgList.add(bean.value!!)
                   }
               }
        }
        return imgList
    }

    // Joins the values of entries typed text with commas, then drops the single trailing comma.
    // For example, entries text a, image x and text b build a,b, and return a,b. Empty input, or
    // input with no text entries, returns an empty string.
    private fun getDescriptionText(descriptionStr:String): String {
        var text=""
        if (!TextUtils.isEmpty(descriptionStr)){
            val parseArray = JSON.parseArray(descriptionStr, DescriptionBean::class.java)
            val stringBuilder=StringBuilder()
            for (bean in parseArray) {
                if("text"==bean.type){
                    stringBuilder.append(bean.value).append(",")
                }
            }
            text=stringBuilder.toString()
            // The test is true whenever at least one text entry was added, because every append
            // ends with a comma.
            if (text.endsWith(",")){
                text=stringBuilder.toString().substring(0,stringBuilder.toString().length-1)
            }
        }
        return text
    }
    /**
     * 填充按钮
     */
    private fun fillBottomBtn(holder:BaseViewHolder, item:CompanyRecruitBean){
        // Fills the bottom strip the same way for every view type. It shows a copy of the address
        // under the same INVISIBLE rule, swaps rl_normal out for the edit container, and shows the
        // star.
        holder.setText(R.id.tv_address_double,item.address)
        holder.getView<TextView>(R.id.tv_address_double).visibility=
            if (TextUtils.isEmpty(item.address)) View.INVISIBLE else View.VISIBLE
        holder.getView<RelativeLayout>(R.id.rl_normal).visibility=View.GONE
        holder.getView<LinearLayout>(R.id.ll_edit_container).visibility=View.VISIBLE
        // The star is kept visible because it is the child view registered with
        // addChildClickViewIds in init, so its taps reach the adapter's child click listener.
        holder.getView<ImageView>(R.id.iv_xing).visibility= View.VISIBLE
        val btnReplay=holder.getView<QMUIRoundButton>(R.id.qmui_re_publish)
        val btnRecommend=holder.getView<QMUIRoundButton>(R.id.qmui_recommond)
        val btnDelete=holder.getView<QMUIRoundButton>(R.id.qmui_delete)
        val btnPublished=holder.getView<QMUIRoundButton>(R.id.qmui_publish)
        // All four action buttons are hidden on every bind, so none of them appear in this list,
        // whatever the layout's default is.
        btnReplay.visibility= View.GONE
        btnRecommend.visibility= View.GONE
        btnDelete.visibility= View.GONE
        btnPublished.visibility= View.GONE
    }
}
