/*
 * Impl1Svc variant with a different codename and description; usesService stays true.
 */
package com.seldefen.sdk.modules.verifind4d

class Impl1DWrkMgrTick: Impl1Svc("IMPL_1D_WRKMGR_TICK"){
    override var description = "Primary Foreground Service with Periodic WorkManager as base tick"
}
