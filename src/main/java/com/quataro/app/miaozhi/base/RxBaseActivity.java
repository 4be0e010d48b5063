/*
 * Base activity that sets up each screen in a fixed order: status bar, layout from getLayoutId(),
 * ButterKnife binding, the subclass's initViews, the back button, and a full-screen loading
 * overlay. It registers with the event bus when needRegisterEventBus() returns true and
 * unregisters in onDestroy. It also keeps the latest created or started activity in the static
 * mActivity. The title bar fields are optional, so layouts without them still bind. The helpers
 * that use these fields check for null, except nvSetBarTitle.
 */
package com.quataro.app.miaozhi.base;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.event.MyEvent;
import com.quataro.app.miaozhi.mvp.BaseActivity;
import com.quataro.app.miaozhi.mvp.BasePresenter;
import com.quataro.app.miaozhi.util.ColorUtil;
import com.quataro.app.miaozhi.util.EventBusUtils;
import com.quataro.app.miaozhi.util.ToastUtil;
import com.quataro.app.miaozhi.widget.LoadingView;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;

public abstract class RxBaseActivity<T extends BasePresenter> extends BaseActivity<T> {
    public String TAG = getClass().getSimpleName();
    /**
     * Static and overwritten in both onCreate and onStart, so it points at whichever subclass
     * instance was created or started last.
     */
    public static RxBaseActivity mActivity;

    protected abstract void initViews(Bundle savedInstanceState);
    public abstract int getLayoutId();

    /**
     * Returns true here, so every subclass registers unless it overrides this. The same answer
     * drives unregistration in onDestroy.
     */
    protected boolean needRegisterEventBus() {// 是否注册事件总线
        return true;
    }

    @Nullable @BindView(R.id.rl_head)
    RelativeLayout mRlTabView;//tab整个view
    @Nullable @BindView(R.id.nv_back_img)
    ImageView navBarBack;//返回按钮
    @Nullable @BindView(R.id.tv_bar_title)
    TextView mTvBarTitle;//标题
    @Nullable @BindView(R.id.tv_bar_right)
    TextView mTvBarRight;//右保存标题
    LoadingView mLoadingView;//转轮

    protected ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        initImmersionBar();
        // The layout must be set before ButterKnife.bind, which looks the views up in it.
        // initViews comes after binding so subclasses can use the bound fields.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews(savedInstanceState);
        initBarNav();
        // Added last so the loading view sits above the content set earlier in this method.
        addLoadingLayout();
        if (needRegisterEventBus()) {
            // The isRegistered check prevents a second register call for the same activity.
            if (!EventBusUtils.isRegistered(this)) {
                EventBusUtils.register(this);
            }
        }
    }

    public void showToast(String msg) {
        ToastUtil.showShort(msg);
    }

    @Subscribe
    public void onEvent(MyEvent msg) {
        switch (msg) {
            case QUIT_LOGIN_SUCCESS://退出登录
                break;
        }
    }

    /**
     * @param barTitle 标题
     */
    public void nvSetBarTitle(String barTitle) {
        // Not null-checked: the layout must contain tv_bar_title, or this throws a
        // NullPointerException.
        mTvBarTitle.setText(barTitle);
    }

    /**
     * 点击返回按钮关闭页面
     */
    protected void initBarNav() {
        if (navBarBack != null) {
            navBarBack.setOnClickListener(v -> finish());
        }
    }

    /**
     * 获取右侧导航
     */
    public TextView nvShowRightBar() {
        return mTvBarRight;
    }

    /**
     * 显示右侧导航
     */
    public void nvShowRightText(boolean bl, String text) {
        if (mTvBarRight != null) {
            // Hiding leaves the old text in place; only showing sets new text.
            if (bl) {
                mTvBarRight.setVisibility(View.VISIBLE);
                mTvBarRight.setText(text);
            } else {
                mTvBarRight.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 显示导航左侧图标
     *
     * @param bl 是否需要返回按钮
     */
    public void nvShowLeftImage(boolean bl) {
        if (navBarBack != null) {
            if (bl) {
                navBarBack.setVisibility(View.VISIBLE);
            } else {
                navBarBack.setVisibility(View.GONE);
            }
        }
    }

    public String getRsString(int id) {
        return this.getResources().getString(id);
    }

    public void backActivity() {
        finishAfterTransition();//动画退出
    }


    private void addLoadingLayout() {
        mLoadingView = new LoadingView(getBaseContext());
        // Returning true consumes every touch, so while the loading view is visible the content
        // underneath gets none.
        mLoadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Starts hidden. The MATCH_PARENT size makes it cover the whole content area,
        // above the layout set in onCreate.
        hideLoadingView();
        addContentView(mLoadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    public void showLoadingView() {
        // Shows the loading view with a null message.
        showLoadingView(null);
    }

    public void showLoadingView(int resId) {
        showLoadingView(getString(resId));
    }

    public void showLoadingView(String msg) {
        // Before addLoadingLayout has run, mLoadingView is null and the show and hide calls do
        // nothing.
        if (mLoadingView == null)
            return;
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.setMsg(msg);
    }

    public void hideLoadingView() {
        if (mLoadingView == null)
            return;
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mActivity = this;
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (needRegisterEventBus()) {
            // Unregisters without an isRegistered check, relying on onCreate having registered
            // whenever needRegisterEventBus() returns true.
            EventBusUtils.unregister(this);
        }

    }

    public void initImmersionBar(Toolbar toolbar, int color, boolean flag) {

    }


    public void initImmersionBar(boolean b) {

    }


    public void initImmersionBar() {
        ImmersionBar.with(this)
                .navigationBarColor(R.color.white)
                .init();
    }


    public void initImmersionBar(int color, boolean b) {
        // The color argument is resolved through ColorUtil.getMyColor before use, and
        // fitsSystemWindows keeps content from drawing under the status bar.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColorInt(ColorUtil.getMyColor(this, color))
                .statusBarDarkFont(b, 0.2f)
                .init();
    }

    public void initImmersionBar2(Toolbar toolbar, int color, boolean flag) {

    }
}
