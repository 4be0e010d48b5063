/*
 * Holds mutable id, avatar, name and formType strings. The class implements no interface.
 */
package com.quataro.app.miaozhi.entity

class SingleIdenBean{
    var id: String=""
    var avatar: String=""
    var name: String=""
    var formType: String=""
}
