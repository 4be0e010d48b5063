package com.quataro.app.miaozhi.view.home

import com.quataro.app.miaozhi.mvp.BasePresenter

/**
 *城市选择
 **/
class LocationPresenter : BasePresenter<LocationAct>() {

}
