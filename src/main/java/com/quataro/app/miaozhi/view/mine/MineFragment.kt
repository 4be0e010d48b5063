/*
 * Shows the user's profile page. Once the view is built, it asks MinePresenter for the user's
 * info, sends taps on the profile entries to other screens, and listens on the event bus for login
 * and logout. Most entries check UserConfig.isLogin() first and send a logged-out user to login
 * instead. A LOGIN_SUCCESS event runs the same fetch again, while QUIT_LOGIN_SUCCESS resets the
 * header widgets here without any request.
 */
package com.quataro.app.miaozhi.view.mine

import android.os.Bundle
import android.view.View
import android.widget.TextView
import butterknife.OnClick
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseLazyFragment
import com.quataro.app.miaozhi.config.UserConfig
import com.quataro.app.miaozhi.event.MyEvent
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.GlideUtils
import com.quataro.app.miaozhi.view.login.LoginAct
import org.greenrobot.eventbus.Subscribe

@RequiresPresenter(MinePresenter::class)
class MineFragment : RxBaseLazyFragment<MinePresenter>(){
    override fun getLayoutResId(): Int {
       return R.layout.fragment_mine
    }

    /**
     * Left empty because the user-info fetch runs from finishCreateView and from the login event
     * instead.
     */
    override fun lazyLoad() {

    }

    companion object{
        fun newInstance(): MineFragment{
            return MineFragment()
        }
    }

    /**
     * Returning true has the base class register this fragment on the event bus, which onEvent
     * depends on.
     */
    override fun needRegisterEventBus(): Boolean {
        return true
    }

    override fun finishCreateView(state: Bundle?) {
        initData()
    }
    fun initData(){
        presenter.getUserInfo()
    }
    @OnClick(R.id.btn_login_out,R.id.ly_my_dynamic,R.id.ly_my_collection,
        R.id.ly_local_save,R.id.img_head,R.id.btn_set,R.id.ly_feedback,R.id.ly_about_us,R.id.ly_my_publish)
    fun onClick(v: View){
        when(v.id){
            // The `== true` test takes the target branch only for a true result, and any other
            // result takes the login branch. Here a logged-out tap goes through
            // CommonUtil.gotoLogin, whereas the other guarded entries start LoginAct themselves.
            R.id.img_head->if (UserConfig.isLogin()==true){
                startActivity(activity?.let { UserInfoAct.newIntent(it) })
            }else{
                activity?.let { CommonUtil.gotoLogin(it) }
            }
            R.id.ly_feedback->if (UserConfig.isLogin()==true){
                startActivity(activity?.let { FeedBackAct.newIntent(it) })
            }else{
                startActivity(activity?.let { LoginAct.newIntent(it) })
            }
            R.id.ly_my_dynamic->if (UserConfig.isLogin()==true){
                startActivity(activity?.let { MyDynamicAct.newIntent(it) })
            }else{
                startActivity(activity?.let { LoginAct.newIntent(it) })
            }
            R.id.ly_my_collection->if (UserConfig.isLogin()==true){
                startActivity(activity?.let { MyCollectionAct.newIntent(it) })
            }else{
                startActivity(activity?.let { LoginAct.newIntent(it) })
            }
            // Local saves and my publish open the same MyPublishAct, told apart only by the
            // false/true flag.
            R.id.ly_local_save->if (UserConfig.isLogin()==true){
                startActivity(activity?.let { MyPublishAct.newIntent(it,false) })
            }else{
                startActivity(activity?.let { LoginAct.newIntent(it) })
            }
            R.id.ly_my_publish->if (UserConfig.isLogin()==true){
                startActivity(activity?.let { MyPublishAct.newIntent(it,true) })
            }else{
                startActivity(activity?.let { LoginAct.newIntent(it) })
            }
            // These three entries open their screens without any login check.
            R.id.btn_set->startActivity(activity?.let { SetAct.newIntent(it) })
            R.id.btn_login_out->startActivity(activity?.let { RealNameAuthAct.newIntent(it) })
            R.id.ly_about_us->startActivity(activity?.let { AboutUsAct.newIntent(it) })
        }
    }
    @Subscribe
    fun onEvent(event: MyEvent) {
        when (event) {
            MyEvent.LOGIN_SUCCESS -> {
                initData()
            }
            MyEvent.QUIT_LOGIN_SUCCESS ->{
                // Puts the header back to the logged-out look: it hides the status label, shows
                // the not-logged-in name and shows the default avatar. The view!! calls expect the
                // fragment's view to exist when the event arrives.
                view!!.findViewById<TextView>(R.id.tv_state).visibility= View.GONE

                view!!.findViewById<TextView>(R.id.tv_login_name).setText("未登录")

                GlideUtils.setImage( view!!.findViewById(R.id.img_head), R.mipmap.ic_default_user_head)
            }
        }
    }
}
