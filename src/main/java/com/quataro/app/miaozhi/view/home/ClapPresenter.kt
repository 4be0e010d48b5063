/*
 * An empty presenter, bound to ClapAct through its @RequiresPresenter annotation.
 */
package com.quataro.app.miaozhi.view.home

import com.quataro.app.miaozhi.mvp.BasePresenter

class ClapPresenter : BasePresenter<ClapAct>()
