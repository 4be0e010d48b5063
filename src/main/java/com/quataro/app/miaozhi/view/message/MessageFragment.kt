/*
 * Lists the chat conversations as EaseUser rows, each with a last-message preview, time, nickname,
 * avatar and unread count, and passes the unread total to HomeAct. refreshList rebuilds the list
 * from EMClient's conversations. It runs on resume, on pull-to-refresh, on each message-listener
 * callback, and after MessagePresenter caches a missing profile in SpUtils. finishCreateView must
 * run before refreshList so that contactList and the list view exist. The listener registered
 * there is removed in onDestroy. onResume also asks the presenter for page 1 of the message list,
 * which sets the badge.
 */
package com.quataro.app.miaozhi.view.message

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import butterknife.OnClick
import com.alibaba.fastjson.JSON
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseLazyFragment
import com.quataro.app.miaozhi.entity.HuanxinUserBean
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.util.SpUtils
import com.quataro.app.miaozhi.util.TimeUtil
import com.quataro.app.miaozhi.view.HomeAct
import com.quataro.app.miaozhi.view.home.EvaluateNotificationAct
import com.quataro.app.miaozhi.view.home.SystemNotificationAct
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMFileMessageBody
import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.chat.EMLocationMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMMessageBody
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.chat.EMVideoMessageBody
import com.hyphenate.chat.EMVoiceMessageBody
import com.hyphenate.easeui.domain.EaseUser
import com.hyphenate.easeui.ui.EaseContactListFragment
import com.hyphenate.easeui.utils.EaseCommonUtils
import com.trello.rxlifecycle.components.support.RxAppCompatActivity
import kotlinx.android.synthetic.main.fragment_message.*

/**
 * 消息列表
 */
@RequiresPresenter(MessagePresenter::class)
class MessageFragment : RxBaseLazyFragment<MessagePresenter>() {

    companion object {
        fun newInstance(): MessageFragment {
            return MessageFragment()
        }
    }

    // Created in finishCreateView and handed to contact_list.init. refreshList clears and refills
    // this same list, so its elements are the rows that are shown.
    var contactList: ArrayList<EaseUser>? = null
    // Reset to zero at the start of each refreshList and summed over every conversation.
    private var totalNum = 0//未读消息总数
    override fun getLayoutResId(): Int {
        return R.layout.fragment_message
    }

    override fun onResume() {
        super.onResume()
        refreshList()
        // Only the first page is requested, and the presenter sets qmui_num from that page's size.
        presenter.dataList(1)
        LogUtil.e("======onVisible=======")
    }

    // Each callback moves refreshList onto the UI thread, and when the fragment has no activity
    // the refresh is skipped.
    val msgListener: EMMessageListener = object : EMMessageListener {
        override fun onMessageReceived(messages: List<EMMessage>) {
            //收到消息
            LogUtil.i("msgListener=======onMessageReceived======")
            activity?.runOnUiThread { refreshList() }
        }

        override fun onCmdMessageReceived(messages: List<EMMessage>) {
            //收到透传消息
            LogUtil.i("msgListener=======onCmdMessageReceived======")
            activity?.runOnUiThread { refreshList() }
        }

        override fun onMessageRead(messages: List<EMMessage>) {
            //收到已读回执
            LogUtil.i("msgListener=======onMessageRead======")
            activity?.runOnUiThread { refreshList() }
        }

        override fun onMessageDelivered(message: List<EMMessage>) {
            //收到已送达回执
            LogUtil.i("msgListener=======onMessageDelivered======")
            activity?.runOnUiThread { refreshList() }
        }

        override fun onMessageRecalled(messages: List<EMMessage>) {
            //消息被撤回
            LogUtil.i("msgListener=======onMessageRecalled======")
            activity?.runOnUiThread { refreshList() }
        }

        override fun onMessageChanged(message: EMMessage, change: Any) {
            //消息状态变动
            LogUtil.i("msgListener=======onMessageChanged======")
            activity?.runOnUiThread { refreshList() }
        }
    }

    /**
     * 通知与客服入口
     */
    @OnClick(R.id.tv_system_notifition,R.id.tv_kefu_notifition,R.id.tv_eavlueate_notifition)
    fun onClick(v:View){
        when (v.id) {
            //评价
            R.id.tv_eavlueate_notifition -> startActivity(activity?.let { EvaluateNotificationAct.newIntent(it) })
            //系统消息
            R.id.tv_system_notifition -> startActivity(activity?.let { SystemNotificationAct.newIntent(it) })
            //客服
            R.id.tv_kefu_notifition -> {
                // Opens a chat with the same fixed account name that refreshList labels 客服 with an
                // empty avatar.
                CommonUtil.toCommonChat(activity as RxAppCompatActivity,"miaozhi_test_admin","客服","")
            }
        }
    }

    override fun finishCreateView(state: Bundle?) {
        // refreshList does its work inline, and finishRefresh(500) ends the spinner after a 500 ms
        // delay.
        refreshLayout.setOnRefreshListener {
            LogUtil.e("======刷新=======")
            refreshList()
            refreshLayout.finishRefresh(500)
        }
        // The listener is registered here and removed in onDestroy.
        initListener()
        contactList = ArrayList()
        contact_list.init(contactList)
        contact_list.setShowSiderBar(false)
        // This call must come before the null check below; it is the handler that item clicks
        // forward to, and it opens a chat with the row's username, nickname and avatar.
        setContactListItemClickListener { user ->
            LogUtil.i("------11-----" + user.getUsername() + "====22==" + user.getNickname())
            LogUtil.i("------33-----" + user.getAvatar() + "===44===" + user.getUserId())
            CommonUtil.toCommonChat(
                    activity as RxAppCompatActivity,
                    user.getUsername(),
                    user.getNickname(),
                    user.getAvatar())
        }
        if (listItemClickListener != null) {
            contact_list.getListView().setOnItemClickListener { _, _, position, _ ->
                val user = contact_list.getListView().getItemAtPosition(position) as EaseUser
                listItemClickListener!!.onListItemClicked(user)
            }
        }
    }

    // Rebuilds the whole list on every call: it clears the rows and the unread total, builds one
    // EaseUser per conversation keyed by its user name, re-inits the list view, and pushes the
    // total to HomeAct.
    fun refreshList() {
        // The chat listener's refresh may run after the fragment has left its activity.
        if (!isAdded) return
        totalNum = 0
        contactList?.clear()
        //获取所有会话，包括陌生人
        val conversations: Map<String, EMConversation> = EMClient.getInstance().chatManager().getAllConversations()
        //遍历所有会话
        for (entry in conversations) {
            val (huanxinUserName, conversation) = entry
            LogUtil.e("====huanxinUserName==$huanxinUserName")
            LogUtil.e("====conversation==$conversation")
            // A conversation without messages gets an empty time and the 暂无消息 placeholder.
            val lastMessage: EMMessage? = conversation.getLastMessage()
            val user = EaseUser(huanxinUserName)
            if (lastMessage != null) {
                //时间
                user.lastMsgTime = TimeUtil.getChatTimeForShow(lastMessage.localTime())
                //内容
                val emaBody: EMMessageBody = lastMessage.body
                LogUtil.e("====emaBody$emaBody")
                // EMFileMessageBody is checked after video, voice and image, so those bodies get
                // their own label even if they are file bodies too. Any other body type falls back
                // to 暂无消息.
                if (emaBody is EMTextMessageBody) {
                    user.lastMsg = emaBody.message
                } else if (emaBody is EMVideoMessageBody) {
                    user.lastMsg = "视频消息"
                } else if (emaBody is EMVoiceMessageBody) {
                    user.lastMsg = "语音消息"
                } else if (emaBody is EMImageMessageBody) {
                    user.lastMsg = "图片消息"
                } else if (emaBody is EMLocationMessageBody) {
                    user.lastMsg = "位置消息"
                } else if (emaBody is EMFileMessageBody) {
                    user.lastMsg = "文件消息"
                } else {
                    user.lastMsg = "暂无消息"
                }
            } else {
                user.lastMsgTime = ""
                user.lastMsg = "暂无消息"
            }

            //获取本地用户信息
            val userJson = SpUtils.getString(activity, huanxinUserName)
            LogUtil.e("====string==1$userJson")
            LogUtil.e("====string==2" + ("miaozhi_test_admin" == huanxinUserName))
            LogUtil.e("====string==3$huanxinUserName")
            LogUtil.e("====string==4miaozhi_test_admin")
            if (!TextUtils.isEmpty(userJson)) {
                val bean = JSON.parseObject(userJson, HuanxinUserBean::class.java)
                if (bean != null) {
                    user.nickname = bean.nickname
                    user.avatar = bean.avatar
                }
            } else {
                // The fixed support account is labelled 客服 here and is never fetched.
                if (("miaozhi_test_admin" == huanxinUserName)) {
                    user.nickname = "客服"
                    user.avatar = ""
                }else{
                    LogUtil.i("-----huanxinUserName------$huanxinUserName")
                    presenter.getMemberSimpleInfoByHxUsername(huanxinUserName)
                }
            }
            LogUtil.i("-----conversation------$entry")
            if (conversation != null) {
                // The count goes both to the row and to the total; for example, conversations with
                // 2 and 3 unread give a totalNum of 5.
                val unreadMsgCount = conversation.unreadMsgCount
                LogUtil.i("-----unreadMsgCount------$unreadMsgCount")
                user.unreadMsgCount = unreadMsgCount

                totalNum += unreadMsgCount
            }
            EaseCommonUtils.setUserInitialLetter(user);
            contactList!!.add(user)
        }
        // Re-initialises the list view with the refilled list on the UI thread.
        activity?.runOnUiThread { contact_list.init(contactList) }

        //更新首页未读消息数量
        val activity = activity
        LogUtil.e("=====activity==$activity===totalNum=====$totalNum")
        // The host activity is cast to HomeAct, which receives the total computed above.
        if (activity != null) {
            (activity as HomeAct).notifyMsgNum(totalNum)
        }
    }

    // Set during finishCreateView. While it is null, no item click handler is installed.
    private var listItemClickListener: EaseContactListFragment.EaseContactListItemClickListener? = null
    // Loading is driven by onResume rather than by this hook.
    override fun lazyLoad() {

    }

    private fun initListener() {
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
    }

    fun setContactListItemClickListener(listItemClickListener: EaseContactListFragment.EaseContactListItemClickListener) {
        this.listItemClickListener = listItemClickListener
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters msgListener so that the chat client stops calling refreshList on this
        // fragment.
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
    }
}
