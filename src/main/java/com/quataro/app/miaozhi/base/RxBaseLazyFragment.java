/*
 * Base fragment that inflates getLayoutResId(), binds views with ButterKnife and adds a
 * full-screen loading view to the host activity. It runs lazyLoad() once the view exists and the
 * fragment has been marked visible. isInitView is set in onCreateView and isVisible in
 * setUserVisibleHint. Whichever arrives second calls lazyLoad through isCanLoadData, which then
 * resets both flags. Event bus registration is off unless a subclass overrides
 * needRegisterEventBus().
 */
package com.quataro.app.miaozhi.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.mvp.BaseFragment;
import com.quataro.app.miaozhi.mvp.BasePresenter;
import com.quataro.app.miaozhi.util.EventBusUtils;
import com.quataro.app.miaozhi.widget.LoadingView;
import com.gyf.immersionbar.ImmersionBar;

public abstract class RxBaseLazyFragment<T extends BasePresenter> extends BaseFragment<T> {
    public String TAG = getClass().getSimpleName();
    LoadingView mLoadingView;//加载图标
    /**
     * Set true only in onCreateView and cleared after a lazy load, so each view creation allows
     * one load through isCanLoadData.
     */
    public boolean isInitView = false;
    public boolean isVisible = false;
    protected Toolbar toolbar;
    protected View statusBarView;
    protected boolean isAlways; //标志量

    public abstract void finishCreateView(Bundle bundle);

    public abstract int getLayoutResId();

    protected abstract void lazyLoad();// 懒加载


    /**
     * 是否需要注册  事件总线
     */
    protected boolean needRegisterEventBus() {
        return false;
    }

    private FragmentActivity activity;
    private View parentView;
    private LayoutInflater inflater;
    private Unbinder unbinder;

    protected boolean isPrepared;

    //onCreateView：创建frg视图时调用，返回此Fragment的View视图，如果返回为空则表示没有视图
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.inflater = inflater;
        parentView = inflater.inflate(getLayoutResId(), container, false);
        // Also set by onAttach and cleared in onDetach.
        activity = getSupportActivity();
        isInitView = true;
        if (needRegisterEventBus()) {// 是否注册事件总线
            if (!EventBusUtils.isRegistered(this)) {
                EventBusUtils.register(this);
            }
        }
        // When the fragment is already marked visible, lazyLoad runs here, before onViewCreated
        // binds views and calls finishCreateView.
        isCanLoadData();

        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The Unbinder kept here is released in onDestroy, so onDestroy requires onViewCreated to
        // have run.
        unbinder = ButterKnife.bind(this, view);
        isPrepared = true;
        statusBarView = view.findViewById(R.id.status_bar_view);// 顶部状态栏view先从布局中把它寻找出来
        toolbar = view.findViewById(R.id.toolbar);

        // finishCreateView runs after binding and after the status bar view and toolbar are found,
        // and before the loading view is added.
        finishCreateView(savedInstanceState);
        addLoadingLayout();

        fitsLayoutOverlap();//不能重叠
    }

    /**
     * 带toolbar的 首页详情 看是否总是刷新
     * @param refrash 切换的时候 是否刷新
     */
    public void isRefrashAlways(boolean refrash){
        isAlways=refrash;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next onViewCreated adds a new loading view to the activity.
        ((ViewGroup) mLoadingView.getParent()).removeView(mLoadingView);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity=null;
    }

    public FragmentActivity getSupportActivity() {
        return super.getActivity();
    }

    protected LayoutInflater getLayoutInflaters() {
        return inflater;
    }

    protected View getParentView() {
        return parentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding only clears isVisible; a load that has already run is not undone.
        if (isVisibleToUser) {
            isVisible = true;
            isCanLoadData();
        } else {
            isVisible = false;
        }
    }

    public void isCanLoadData() {//判断是否可以懒加载
        // Example: the fragment is marked visible first, then onCreateView runs. The second step
        // finds both flags true, loads once and resets both, so becoming visible again does not
        // reload until a new view is created.
        if (isInitView && isVisible) {
            lazyLoad();
            isInitView = false;
            isVisible = false;
        }
    }

    /**
     * Calls lazyLoad directly, without checking or resetting the flags.
     */
    public void onVisible() {
        lazyLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        if (needRegisterEventBus()) {// 是否注册事件总线
            EventBusUtils.unregister(this);
        }

    }

    // 初始化加载转轮
    private void addLoadingLayout() {
        // The view goes into the host activity's content area, so it covers the whole activity,
        // not only this fragment.
        mLoadingView = new LoadingView(getActivity().getBaseContext());
        mLoadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        hideLoadingView();
        getActivity().addContentView(mLoadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


    }
    public void showLoadingView() {
        showLoadingView(null);
    }

    public void showLoadingView(int resId) {
        showLoadingView(getString(resId));
    }

    public void showLoadingView(String msg) {
        // No null check: call this only after onViewCreated has added the loading view.
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.setMsg(msg);
    }
    public void hideLoadingView() {
        mLoadingView.setVisibility(View.GONE);

    }


    private void fitsLayoutOverlap() {
        //为toolbar预留状态栏高度
        ImmersionBar.setTitleBar(this, toolbar);

    }

}
