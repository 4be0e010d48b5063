/*
 * Presenter for LawyerServiceAct; it adds nothing to BasePresenter.
 */
package com.quataro.app.miaozhi.view.home

import com.quataro.app.miaozhi.mvp.BasePresenter

class LawyerServicePresenter : BasePresenter<LawyerServiceAct>()
