package com.quataro.app.miaozhi.view.home

import com.quataro.app.miaozhi.mvp.BasePresenter

/**
 *本地生活
 **/
class LocalPresenter : BasePresenter<LocalLinkActAct>() {

}
