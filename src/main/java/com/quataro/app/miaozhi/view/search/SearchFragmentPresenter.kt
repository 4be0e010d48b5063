/*
 * Presenter attached to SearchFragment through its RequiresPresenter annotation; it adds no
 * members.
 */
package com.quataro.app.miaozhi.view.search

import com.quataro.app.miaozhi.mvp.BasePresenter

class SearchFragmentPresenter : BasePresenter<SearchFragment>() {
}
