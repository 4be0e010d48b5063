/*
 * Presenter bound to PublishStoreRentAct. It declares no members of its own.
 */
package com.quataro.app.miaozhi.view.publish

import com.quataro.app.miaozhi.mvp.BasePresenter

class PublishStoreRentPresenter : BasePresenter<PublishStoreRentAct>() {


}
