/*
 * Presenter for MyCollectionAct that adds nothing to BasePresenter.
 */
package com.quataro.app.miaozhi.view.mine

import com.quataro.app.miaozhi.mvp.BasePresenter

class MyCollectionPresenter : BasePresenter<MyCollectionAct>() {


}
