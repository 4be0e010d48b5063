/*
 * Declares an event contract whose setData returns a BaseEvent.
 */
package com.quataro.app.miaozhi.event

import java.util.Objects

interface BaseEvent {
    fun setData(data: Objects): BaseEvent
}
