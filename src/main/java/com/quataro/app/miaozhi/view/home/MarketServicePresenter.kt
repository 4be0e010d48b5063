/*
 * Presenter bound to MarketAct, adding nothing to BasePresenter.
 */
package com.quataro.app.miaozhi.view.home

import com.quataro.app.miaozhi.mvp.BasePresenter

class MarketServicePresenter : BasePresenter<MarketAct>()
