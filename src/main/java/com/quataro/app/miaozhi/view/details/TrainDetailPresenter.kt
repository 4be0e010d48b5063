/*
 * Presenter for TrainDetailAct that adds nothing beyond BasePresenter.
 */
package com.quataro.app.miaozhi.view.details

import com.quataro.app.miaozhi.mvp.BasePresenter

class TrainDetailPresenter : BasePresenter<TrainDetailAct>() {

}
