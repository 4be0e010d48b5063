/*
 * Presenter attached to SearchAct through its RequiresPresenter annotation; it adds no members.
 */
package com.quataro.app.miaozhi.view.search

import com.quataro.app.miaozhi.mvp.BasePresenter

class SearchPresenter : BasePresenter<SearchAct>() {

}
