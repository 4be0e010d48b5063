package com.quataro.app.miaozhi.view.clap

import com.quataro.app.miaozhi.entity.ClapBean

/**
 * Callbacks for an item's collect, share and report actions, each given the position and the item.
 */
interface onItemActionLisenter {
    fun onCollectionAction(pos: Int, item: ClapBean)
    fun onSendAction(pos: Int, item: ClapBean)

    /**
     * 举报
     */
    fun onReportAction(pos: Int, item: ClapBean)
}
