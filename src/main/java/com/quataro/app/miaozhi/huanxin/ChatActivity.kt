/*
 * Shows and sends plain-text messages in one single chat conversation through the Hyphenate chat
 * SDK. initViews resolves the peer id, opens the local conversation, builds the adapter from two
 * avatar URLs read from prefs and registers msgListener. Every later change ends in refreshList,
 * which reloads the whole conversation rather than appending: my own send, a message from the
 * peer, or a recall. The listener stays registered until onDestroy removes it.
 */
package com.quataro.app.miaozhi.huanxin

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.easeui.EaseConstant
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.GlideUtils
import com.quataro.app.miaozhi.util.SpUtils
import com.quataro.app.miaozhi.util.TimeUtil
import com.quataro.app.miaozhi.util.ToastUtil

/**
 * One-to-one chat with the user in extra "userId" (CommonUtil.toCommonChat). The peer's name and
 * avatar come from the prefs toCommonChat writes; my own avatar is the one MinePresenter caches.
 */
class ChatActivity : RxBaseActivity<BasePresenter<ChatActivity>>() {

    private var toChatUsername = ""
    private var conversation: EMConversation? = null
    private lateinit var mAdapter: ChatAdapter

    override fun getLayoutId(): Int = R.layout.act_chat

    override fun initViews(savedInstanceState: Bundle?) {
        // The intent extra wins. A missing extra falls back to the peer id saved in prefs, then to
        // an empty string.
        toChatUsername = intent.getStringExtra(EaseConstant.EXTRA_USER_ID)
            ?: SpUtils.getString(this, "CHAT_RECEIVE_USER_ID") ?: ""
        val title = SpUtils.getString(this, "CHAT_TITLE_NAME")
        // An empty saved title shows the peer id instead.
        nvSetBarTitle(if (TextUtils.isEmpty(title)) toChatUsername else title)
        // The final true asks the SDK to create the conversation when it does not exist locally
        // yet.
        conversation = EMClient.getInstance().chatManager()
            .getConversation(toChatUsername, EMConversation.EMConversationType.Chat, true)
        if (conversation == null) {
            // No chat login (or no peer): nothing to show or send.
            ToastUtil.showShort("聊天服务未登录，请重新登录")
            finish()
            return
        }
        // mAdapter is lateinit and is assigned only past the null check. refreshList and the
        // listener both use it, so the listener is registered after this line.
        mAdapter = ChatAdapter(SpUtils.getString(this, "CHAT_RECEIVE_AVATER"), SpUtils.getString(this, "AVATAT"))
        val recyclerView = findViewById<RecyclerView>(R.id.chat_recyclerview)
        // stackFromEnd keeps a short conversation pinned to the bottom, next to the input box.
        recyclerView.layoutManager = LinearLayoutManager(this).apply { stackFromEnd = true }
        recyclerView.adapter = mAdapter
        findViewById<View>(R.id.btn_send).setOnClickListener { sendText() }
        EMClient.getInstance().chatManager().addMessageListener(msgListener)
        refreshList()
    }

    private fun sendText() {
        val input = findViewById<EditText>(R.id.et_sendmessage)
        val content = input.text.toString()
        // Whitespace-only input is ignored, but non-blank text is sent untrimmed.
        if (TextUtils.isEmpty(content.trim())) return
        val message = EMMessage.createTxtSendMessage(content, toChatUsername)
        EMClient.getInstance().chatManager().sendMessage(message)
        // Only an immediate FAIL status counts as an error here. Any other status clears the input
        // and reloads the list so the new message shows.
        if (message.status() == EMMessage.Status.FAIL) {
            ToastUtil.showShort("发送失败")
            return
        }
        input.setText("")
        refreshList()
    }

    /** Shows the whole conversation, marks it read and scrolls to the newest message. */
    private fun refreshList() {
        // Copying the field into a local lets the null check hold for the rest of the method.
        val current = conversation ?: return
        current.markAllMessagesAsRead()
        // setList replaces all adapter data with the conversation's message list on every call.
        mAdapter.setList(current.allMessages)
        if (mAdapter.itemCount > 0) {
            findViewById<RecyclerView>(R.id.chat_recyclerview).scrollToPosition(mAdapter.itemCount - 1)
        }
    }

    private val msgListener: EMMessageListener = object : EMMessageListener {
        override fun onMessageReceived(messages: List<EMMessage>) {
            // Messages from other users are ignored. runOnUiThread moves the reload onto the main
            // thread, and one batch causes at most one refresh however many of its messages match.
            if (messages.any { it.from == toChatUsername }) runOnUiThread { refreshList() }
        }

        override fun onCmdMessageReceived(messages: List<EMMessage>) {}

        override fun onMessageRead(messages: List<EMMessage>) {}

        override fun onMessageDelivered(messages: List<EMMessage>) {}

        // Recalls trigger a refresh without a sender check, so a recall from any conversation
        // reloads this one.
        override fun onMessageRecalled(messages: List<EMMessage>) {
            runOnUiThread { refreshList() }
        }

        override fun onMessageChanged(message: EMMessage, change: Any) {}
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this call the SDK would keep calling into this finished activity through the
        // listener.
        EMClient.getInstance().chatManager().removeMessageListener(msgListener)
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    /** A message row: the peer's on the left, mine on the right, each with its avatar and time. */
    private class ChatAdapter(private val peerAvatar: String?, private val myAvatar: String?) :
        BaseQuickAdapter<EMMessage, BaseViewHolder>(R.layout.item_chat_message) {
        override fun convert(holder: BaseViewHolder, item: EMMessage) {
            // Each row holds both sides and hides one of them. A recycled holder must therefore
            // set both visibilities on every bind.
            val mine = item.direct() == EMMessage.Direct.SEND
            // Any body that is not text shows a fixed placeholder instead of its content.
            val text = (item.body as? EMTextMessageBody)?.message ?: "[暂不支持的消息]"
            holder.setText(R.id.tv_chat_time, TimeUtil.getChatTimeForShow(item.localTime()))
            holder.setGone(R.id.ll_chat_left, mine)
            holder.setGone(R.id.ll_chat_right, !mine)
            if (mine) {
                holder.setText(R.id.tv_chat_right, text)
                GlideUtils.setImage(holder.getView<ImageView>(R.id.iv_chat_right), myAvatar)
            } else {
                holder.setText(R.id.tv_chat_left, text)
                GlideUtils.setImage(holder.getView<ImageView>(R.id.iv_chat_left), peerAvatar)
            }
        }
    }
}
