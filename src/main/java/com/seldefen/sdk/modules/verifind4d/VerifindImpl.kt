/*
 * Base for tracking variants: a codename, a service flag, optional extras and a description.
 */
package com.seldefen.sdk.modules.verifind4d

abstract class VerifindImpl(val codename: String){
    abstract fun usesService(): Boolean
    open var extras: List<String>? = null
    open var description: String = ""
}
