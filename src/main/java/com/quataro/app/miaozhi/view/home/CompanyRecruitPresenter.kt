/*
 * Backs a fragment's list screens, presenter side: it calls OperationModle endpoints and, through
 * a BaseSubscriber per call, writes results back into the attached CompanyRecruitFrag view. The
 * list loaders (dataList, recommendCompanyList, getMyPublishCompany, getMyDraftsList) share one
 * flow: a refresh re-enables load-more, a reply closes the SmartRefreshLayout spinner, and
 * fillData parses and either replaces or appends rows in view.mAdapter. The actions that change
 * data (delete, publish from draft, republish, forward) all reset view.mPage to 1, set
 * view.mIsRefresh and call view.initData(), so the list reloads from its first page afterwards.
 * Order creation picks a payment path from the request map.
 */
package com.quataro.app.miaozhi.view.home

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.entity.CompanyRecruitBean
import com.quataro.app.miaozhi.entity.PayDataInfo
import com.quataro.app.miaozhi.entity.ProvinceBean
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.AliPayTool
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.util.ShareUtil
import com.quataro.app.miaozhi.util.SpUtils
import com.quataro.app.miaozhi.util.ToastUtil
import com.quataro.app.miaozhi.util.WxPayTool
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle.components.support.RxAppCompatActivity

class CompanyRecruitPresenter : BasePresenter<CompanyRecruitFrag>() {
    /**
     * Loads the region list and hands it to the view as proviceList; the Gson TypeToken keeps the
     * generic element type, which a plain class literal would lose. On failure the base handling
     * runs first and then the server message is shown.
     */
    fun getAllArea() {
        OperationModle.getAllArea()
            .subscribe(
                object : BaseSubscriber(view.activity) {
                    override fun onSuccess(json: String, msg: String) {
                        val list =
                            Gson().fromJson<List<ProvinceBean>>(
                                json,
                                object : TypeToken<List<ProvinceBean>>() {
                                }.type
                            )
                        view.proviceList = list as ArrayList<ProvinceBean>
                    }

                    override fun onFail(code: Int, msg: String) {
                        super.onFail(code, msg)
                        ToastUtil.showShort(msg)
                    }
                })
    }
    /**
     * Creates an order and chooses what to do with the reply from the request map itself. With no
     * "payType" key, the reply is treated as a plain publish: a toast is shown and the view
     * reloads. With the key present, the value is compared to the String "0", so only that exact
     * string selects WxPayTool. Any other value, including a numeric 0 held as Any, selects
     * AliPayTool with the order's orderString.
     */
    fun createOrderByWechat(hashMap:HashMap<String,Any>){
        OperationModle.createOrderByWechat(hashMap).subscribe(object :BaseSubscriber(view.activity){
            override fun onSuccess(json: String, msg: String) {
                LogUtil.e("-----json----"+json)
                val orderData = Gson().fromJson(json, PayDataInfo::class.java)

                if (hashMap.containsKey("payType")){
                    if ("0"!=hashMap["payType"]){
                        val orderString = orderData.orderString
                        // Only a successful payment reloads the view. The failure callback is left
                        // empty, so a failed payment leaves the screen as it was.
                        val aliPayTool = AliPayTool(view.activity,object : AliPayTool.AliPayCallBack{
                            override fun succeedCallBack() {
                                view.initData()
                            }

                            override fun failCallBack() {
                            }

                        })
                        aliPayTool.aliPay(orderString)
                    }else{
                        // This value is written to SpUtils before WxPayTool.pay starts, so any
                        // code that later reads "WX_PAY_TYPE" during the payment result will find
                        // it already set.
                        SpUtils.putString(view.context,"WX_PAY_TYPE","200")
                        val wxPayTool = WxPayTool(view.context, object : WxPayTool.WxPayCallBack{
                            // When the device cannot take this payment, the override does nothing:
                            // no message is shown and the view is not reloaded.
                            override fun NoPaySupported() {

                            }

                        })
                        wxPayTool.pay(orderData)
                    }
                }else{
                    ToastUtil.showShort("发布成功，后台正在审核中")
                    view.initData()
                }
            }

            override fun onFail(code: Int, msg: String) {
                super.onFail(code, msg)
                ToastUtil.showShort(msg)
            }
        })
    }
    //首页
     fun dataList(isRefresh: Boolean, hashMap: HashMap<String, String>) {
         // fillData switches isEnableLoadMoreIfNotFullPage off once a short page arrives. A fresh
         // load must switch it back on, or the list would stay stuck at its earlier end state.
         if (isRefresh) {
             view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
         }
         OperationModle.getDataList(hashMap)
             .subscribe(
                 object : BaseSubscriber(view.activity) {
                     override fun onSuccess(json: String, msg: String) {
                         // Assumes the fragment still has its root view when the reply arrives.
                         // The spinner is stopped before the rows are filled so the
                         // pull-to-refresh header closes in both paths.
                         view.view!!.findViewById<SmartRefreshLayout>(R.id.my_smartRefresh)
                             .finishRefresh()
                         fillData(json, isRefresh)
                     }
                     override fun onFail(code: Int, msg: String) {
                         super.onFail(code, msg)
                         ToastUtil.showShort(msg)
                         // The spinner is also closed on failure, so a failed pull-to-refresh does
                         // not hang. The adapter contents are left untouched.
                         view.view!!.findViewById<SmartRefreshLayout>(R.id.my_smartRefresh)
                             .finishRefresh()
                     }
                 })
     }
    //首页数据
    public fun recommendCompanyList(isRefresh: Boolean, tabId: String, page: Int) {
        // Same refresh and reset rules as dataList. Only the request differs: it sends a tab id
        // and a page number instead of a parameter map.
        if (isRefresh) {
            view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        }
        OperationModle.recommendCompany(tabId, page)
            .subscribe(
                object : BaseSubscriber(view.activity) {
                    override fun onSuccess(json: String, msg: String) {
                        view.view!!.findViewById<SmartRefreshLayout>(R.id.my_smartRefresh)
                            .finishRefresh()
                        fillData(json, isRefresh)
                    }

                    override fun onFail(code: Int, msg: String) {
                        super.onFail(code, msg)
                        ToastUtil.showShort(msg)
                        view.view!!.findViewById<SmartRefreshLayout>(R.id.my_smartRefresh)
                            .finishRefresh()
                    }
                })
    }
    /**
     * 我的-我发布的
     */
    public fun getMyPublishCompany(isRefresh: Boolean, tabId: String, page: Int, content: String) {
        // Loads the user's own published entries for a tab and page, filtered by content. Success
        // and failure handling match the other list loaders.
        if (isRefresh) {
            view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        }
        OperationModle.getMyPublishCompany(tabId, page, content)
            .subscribe(object : BaseSubscriber(view.activity) {
                    override fun onSuccess(json: String, msg: String) {
                        view.view!!.findViewById<SmartRefreshLayout>(R.id.my_smartRefresh)
                            .finishRefresh()
                        fillData(json, isRefresh)
                    }

                    override fun onFail(code: Int, msg: String) {
                        super.onFail(code, msg)
                        ToastUtil.showShort(msg)
                        view.view!!.findViewById<SmartRefreshLayout>(R.id.my_smartRefresh)
                            .finishRefresh()
                    }
                })
    }
    /**
     * 我的草稿
     */
    public fun getMyDraftsList(isRefresh: Boolean, tabId: String, page: Int, content: String) {
        // Loads the user's drafts with the same paging, refresh and fill rules as
        // getMyPublishCompany.
        if (isRefresh) {
            view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        }
        OperationModle.getMyDraftsList(tabId, page, content)
            .subscribe(object : BaseSubscriber(view.activity) {
                    override fun onSuccess(json: String, msg: String) {
                        view.view!!.findViewById<SmartRefreshLayout>(R.id.my_smartRefresh)
                            .finishRefresh()
                        fillData(json, isRefresh)
                    }

                    override fun onFail(code: Int, msg: String) {
                        super.onFail(code, msg)
                        ToastUtil.showShort(msg)
                        view.view!!.findViewById<SmartRefreshLayout>(R.id.my_smartRefresh)
                            .finishRefresh()
                    }
                })
    }
    /**
     * Parses a JSON array into CompanyRecruitBean rows and treats 10 as the page size: any reply
     * with fewer than 10 rows marks the end. For example, a refresh returning 7 rows replaces the
     * list and ends load-more. A load-more returning 10 rows appends them and calls
     * loadMoreComplete, so the next page can be requested. A refresh with 10 or more rows skips
     * both calls and only replaces the data.
     */
    fun fillData(json: String, isRefresh: Boolean) {
        val conpanyList = Gson().fromJson<List<CompanyRecruitBean>>(
            json,
            object : TypeToken<List<CompanyRecruitBean>>() {}.type
        )
        val datas = conpanyList as ArrayList<CompanyRecruitBean>
        LogUtil.d(view.mAdapter.toString() + "======datas========" + datas)
        if (isRefresh) {
            LogUtil.d("activity-------" + view.activity + "======datas========" + view.mAdapter + "======" + datas)
            // Runs CommonUtil.setListData on the host activity and adapter before setList replaces
            // the rows. The host activity must be an RxAppCompatActivity for the cast to succeed.
            CommonUtil.setListData(view.activity!! as RxAppCompatActivity, view.mAdapter, datas)
            view.mAdapter.setList(datas)
            if (datas.size<10){
                view.mAdapter.loadMoreModule.loadMoreEnd(true)
                view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
            }
        } else {
            // Appends the page to the adapter without clearing it, so the same page must not be
            // delivered twice or its rows would be duplicated.
            view.mAdapter.addData(datas)
            if (datas.size < 10) {
                view.mAdapter.loadMoreModule.loadMoreEnd(true)
                view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
            } else
                view.mAdapter.loadMoreModule.loadMoreComplete()
        }
    }
    /**
     * 删除
     */
    public fun deleteInformation(companyRecruitBean: CompanyRecruitBean) {
        // Only the fields that are not null go into the request, so a bean without an id sends no
        // "id" key at all.
        val hashMap = HashMap<String, Any>()
        if (companyRecruitBean.id != null) {
            hashMap["id"] = companyRecruitBean.id!!
        }
        if (companyRecruitBean.formType != null) {
            hashMap["formType"] = companyRecruitBean.formType!!
        }
        OperationModle.deleteInformation(hashMap)
            .subscribe(
                object :
                    BaseSubscriber(view.activity) {
                    // After a delete, the list state is reset to page 1 in refresh mode before
                    // initData runs, so the reload replaces the rows rather than appending to the
                    // current page.
                    override fun onSuccess(json: String, msg: String) {
                        ToastUtil.showShort("删除成功")
                        view.mIsRefresh = true
                        view.mPage=1
                        view.initData()
                    }
                    override fun onFail(code: Int, msg: String) {
                        super.onFail(code, msg)
                        ToastUtil.showShort(msg)
                    }
                })
    }
    /**
     * Publishes a stored draft by its id and formType. On success it shows a toast and reloads the
     * list from page 1, the same way a delete does.
     */
    public fun publishInformationByDraft(id: String, formType: String) {
        val hashMap=HashMap<String, Any>()
        hashMap["id"]=id
        hashMap["formType"]=formType
        OperationModle.publishInformationByDraft(hashMap)
            .subscribe(object : BaseSubscriber(view.activity) {
                override fun onSuccess(json: String, msg: String) {
                    ToastUtil.showShort("发布成功，后台正在审核中")
                    view.mIsRefresh = true
                    view.mPage=1
                    view.initData()
                }
                override fun onFail(code: Int, msg: String) {
                    super.onFail(code, msg)
                    ToastUtil.showShort(msg)
                }
            })
    }
    /**
     * Passes the caller's map through unchanged. On success it resets to page 1 and reloads, the
     * same as publishing from a draft.
     */
    public fun republish(hashMap: HashMap<String, Any>) {
        OperationModle.republish(hashMap)
            .subscribe(
                object :
                    BaseSubscriber(view.activity) {
                    override fun onSuccess(json: String, msg: String) {
                        ToastUtil.showShort("发布成功，后台正在审核中")
                        view.mIsRefresh = true
                        view.mPage=1
                        view.initData()
                    }
                    override fun onFail(code: Int, msg: String) {
                        super.onFail(code, msg)
                        ToastUtil.showShort(msg)
                    }
                })
    }
    /**
     * Forwards an entry using the caller's map and, on success, reloads the list from page 1.
     */
    public fun forwardRelease(hashMap: HashMap<String, Any>) {
        OperationModle.forwardRelease(hashMap)
            .subscribe(
                object :
                    BaseSubscriber(view.activity) {
                    override fun onSuccess(json: String, msg: String) {
                        ToastUtil.showShort("发布成功，后台正在审核中")
                        view.mIsRefresh = true
                        view.mPage=1
                        view.initData()
                        // Opens the share flow only after the reload has been started, using the
                        // host activity from requireActivity. That call throws if the fragment is
                        // no longer attached.
                        ShareUtil.gotoShare(view.requireActivity(),"https://app.share-portal.example/install.html",R.mipmap.icon,"秒知","生活在于高效便捷")
                    }
                    override fun onFail(code: Int, msg: String) {
                        super.onFail(code, msg)
                        ToastUtil.showShort(msg)
                    }
                })
    }
}
