/*
 * Hosts the main tabs. Tab views and fragments are matched by their position in tabIds, and each
 * fragment is stored under the tag "tab" plus its index; that is how showTab and the location
 * callback find it again. On start it requests a location fix and asks the presenter to fetch the
 * form dictionary and the open-screen ad.
 */
package com.quataro.app.miaozhi.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.ColorUtil
import com.quataro.app.miaozhi.util.LocationUtils
import com.quataro.app.miaozhi.view.home.HomeFragment
import com.quataro.app.miaozhi.view.information.InformationFragment
import com.quataro.app.miaozhi.view.message.MessageFragment
import com.quataro.app.miaozhi.view.mine.MineFragment
import com.quataro.app.miaozhi.view.publish.PublishFragment

/**
 * Main screen: a bottom tab bar over the five section fragments. A tab's fragment is created the
 * first time the tab is chosen and is then only shown or hidden.
 */
@RequiresPresenter(HomePresenter::class)
class HomeAct : RxBaseActivity<HomePresenter>() {

    /** City of the last location fix; HomeFragment shows it when its view is created. */
    var mLocation: String? = ""

    private val tabIds = intArrayOf(R.id.tab_home, R.id.tab_information, R.id.tab_publish, R.id.tab_message, R.id.tab_mine)

    override fun getLayoutId(): Int = R.layout.act_home_tabs

    override fun initViews(savedInstanceState: Bundle?) {
        // When the fix arrives after HomeFragment's view exists, its tv_location is updated
        // directly. Otherwise the null checks stop the chain and the fragment reads mLocation
        // itself.
        LocationUtils().getLocations { location ->
            mLocation = location.city
            supportFragmentManager.findFragmentByTag("tab0")?.view
                ?.findViewById<TextView>(R.id.tv_location)?.text = mLocation
        }
        tabIds.forEachIndexed { index, id -> findViewById<View>(id).setOnClickListener { showTab(index) } }
        showTab(0)
        presenter.getTypeData()
        presenter.getWelcomeImage()
    }

    /**
     * Index 4 and anything past it give the mine tab, so this mapping must follow the order of
     * tabIds.
     */
    private fun newTab(index: Int): Fragment = when (index) {
        0 -> HomeFragment.newInstance()
        1 -> InformationFragment()
        2 -> PublishFragment.newInstance()
        3 -> MessageFragment.newInstance()
        else -> MineFragment.newInstance()
    }

    /**
     * Makes one transaction per switch: the chosen tab's fragment is added on first use or shown,
     * every other existing fragment is hidden, and each tab label is recoloured. Hidden fragments
     * keep their state.
     */
    fun showTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        tabIds.forEachIndexed { i, id ->
            val fragment = supportFragmentManager.findFragmentByTag("tab$i")
            if (i == index) {
                if (fragment == null) transaction.add(R.id.home_container, newTab(i), "tab$i") else transaction.show(fragment)
            } else if (fragment != null) {
                transaction.hide(fragment)
            }
            findViewById<TextView>(id).setTextColor(
                ColorUtil.getMyColor(this, if (i == index) R.color.base_primary else R.color.color_999)
            )
        }
        // commitAllowingStateLoss lets a switch made after the activity's state was saved go
        // through instead of throwing.
        transaction.commitAllowingStateLoss()
    }

    /** Unread chat total from MessageFragment, shown as a badge on the messages tab. */
    fun notifyMsgNum(count: Int) {
        val badge = findViewById<TextView>(R.id.tv_msg_num)
        badge.visibility = if (count > 0) View.VISIBLE else View.GONE
        // A count of 150 shows "99+"; zero or less hides the badge.
        badge.text = if (count > 99) "99+" else count.toString()
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, HomeAct::class.java)
        }
    }
}
