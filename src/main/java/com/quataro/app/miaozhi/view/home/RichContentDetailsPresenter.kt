/*
 * The presenter that @RequiresPresenter binds to RichContentDetailsAct; it adds no behaviour.
 */
package com.quataro.app.miaozhi.view.home

import com.quataro.app.miaozhi.mvp.BasePresenter

class RichContentDetailsPresenter : BasePresenter<RichContentDetailsAct>() {
}
