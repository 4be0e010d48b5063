/*
 * Screen that collects a text description for a post and hands it back to the screen that opened
 * it. newIntent supplies a title, which becomes the bar title and the input hint. A watcher shows
 * a live character count against 150. Pressing tv_next returns non-empty text under "postDesc"
 * with result code 201 and finishes the screen.
 */
package com.quataro.app.miaozhi.view.publish

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import butterknife.OnClick
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.ToastUtil
import kotlinx.android.synthetic.main.layout_add_post_desc.*

@RequiresPresenter(AddPostPresenter::class)
class AddPostDescAct : RxBaseActivity<AddPostPresenter>(){
    override fun getLayoutId(): Int = R.layout.layout_add_post_desc

    companion object {
        /**
         * The caller must start this for a result to receive the description.
         */
        fun newIntent(context: Context, title:String): Intent {
            val intent = Intent(context, AddPostDescAct::class.java)
            intent.putExtra("title", title)
            return intent
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // The cast throws if the "title" extra is missing, so start this screen through newIntent.
        val title = intent.getStringExtra("title") as String
        nvSetBarTitle(title)
        et_content.hint="请输入${title}"

        et_content.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                val textChange = s.toString()
                // The count is only displayed; this listener does not limit the length.
                tv_content_num.text="${textChange.length}/150"

            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    @OnClick(R.id.tv_next)
    fun onClick(v: View){
        when(v.id){
            R.id.tv_next->{
                val content = et_content.text.toString()
                // isEmpty only rejects zero-length text, so input of only spaces is accepted.
                if(TextUtils.isEmpty(content)){
                    ToastUtil.showShort("请输入内容")
                    return
                }
                val intent = Intent()
                intent.putExtra("postDesc", content)
                // The caller must check for code 201 to read "postDesc".
                this.setResult(201, intent)
                finish()
            }
        }
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

}
