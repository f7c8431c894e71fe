/*
 * Adds a display name to the subscribe code and symbol identity.
 */
package com.app.base.interfaces

interface IShowNameCode : ISubscribeCode {

    /**
     * 名称
     * */
    val name: String
}
