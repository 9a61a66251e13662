/*
 * Base variant that reports usesService true; subclasses pass their own codename, which defaults
 * to CODENAME.
 */
package com.seldefen.sdk.modules.verifind4d

open class Impl1Svc(codename: String = CODENAME): VerifindImpl(codename)  {
    companion object{
        const val CODENAME = "IMPL_1_SVC"
    }
    override var description = "Primary Foreground Service with custom tick"
    override fun usesService(): Boolean {
       return true
    }
}
