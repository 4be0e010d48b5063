/*
 * Presenter for EngineeringDetailAct; it adds nothing to BasePresenter.
 */
package com.quataro.app.miaozhi.view.details

import com.quataro.app.miaozhi.mvp.BasePresenter

class EngineeringDetailPresenter:BasePresenter<EngineeringDetailAct>() {
}
