/*
 * Shows the "content" string from the launching intent in an XRichText view, under a title bar.
 * newIntent puts the string under the same "content" key that initViews reads. Both the back image
 * and any key press start HomeAct and finish this screen, so the user does not go back to the
 * screen that opened it.
 */
package com.quataro.app.miaozhi.view.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import butterknife.OnClick
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.view.HomeAct
import com.quataro.app.miaozhi.xrichtext.XRichText

@RequiresPresenter(RichContentDetailsPresenter::class)
class RichContentDetailsAct : RxBaseActivity<RichContentDetailsPresenter>() {
    override fun getLayoutId(): Int {
        return R.layout.layout_rich_content_detail
    }

    override fun initViews(savedInstanceState: Bundle?) {
        nvSetBarTitle("详情")

        // This is null when the activity is started without the extra.
        val content = intent.getStringExtra("content")

        findViewById<XRichText>(R.id.tv_content_detail).text(content)
    }


    @OnClick(R.id.nv_back_img)
    fun onClick(v: View) {
        when (v.id) {
            R.id.nv_back_img -> {
                startActivity(HomeAct.newIntent(this))
                finish()
            }
        }
    }

    /**
     * Every key code lands here, not just back. Returning true consumes it, so the default back
     * handling never runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        startActivity(HomeAct.newIntent(this))
        finish()

        return true
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }


    companion object {
        /**
         * The key written here must match the one initViews reads.
         */
        fun newIntent(context: Context, content: String): Intent {
            val intent = Intent(context, RichContentDetailsAct::class.java)
            intent.putExtra("content", content)
            return intent
        }
    }
}
