/*
 * Callback with a single action for requesting that an image be added.
 */
package com.quataro.app.miaozhi.view.publish

interface OnAddImageLisenter {
    fun onAddImageAction()
}
