/*
 * Presenter for UpdatePhoneAct with no members, so that screen makes no calls.
 */
package com.quataro.app.miaozhi.view.mine

import com.quataro.app.miaozhi.mvp.BasePresenter

class UpdatePhonePresenter : BasePresenter<UpdatePhoneAct>() {
}
