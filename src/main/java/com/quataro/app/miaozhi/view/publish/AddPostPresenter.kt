/*
 * Presenter for AddPostDescAct, adding nothing beyond BasePresenter.
 */
package com.quataro.app.miaozhi.view.publish

import com.quataro.app.miaozhi.mvp.BasePresenter

class AddPostPresenter : BasePresenter<AddPostDescAct>()
