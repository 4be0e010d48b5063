/*
 * Presenter for SetAct with no members, so settings makes no network calls.
 */
package com.quataro.app.miaozhi.view.mine

import com.quataro.app.miaozhi.mvp.BasePresenter

class SetPresenter : BasePresenter<SetAct>()
