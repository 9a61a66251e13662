/*
 * Extends Impl1Svc with its own default codename and description and keeps usesService true;
 * subclasses may pass another codename.
 */
package com.seldefen.sdk.modules.verifind4d

open class Impl1SvcCustomShorterTicks(codename: String = CODENAME): Impl1Svc(codename) {
    companion object{
        const val CODENAME = "IMPL_1_SVC_TICKS_SHORT"
    }
    override var description = "Primary Foreground Service with custom tick, but instead of one-minute tick, it uses shorter tick like 20seconds."

}
