/*
 * Presenter for AddWorkExperienceAct, adding nothing to BasePresenter.
 */
package com.quataro.app.miaozhi.view.publish

import com.quataro.app.miaozhi.mvp.BasePresenter

class AddWorkExperiencePresenter : BasePresenter<AddWorkExperienceAct>() {
}
