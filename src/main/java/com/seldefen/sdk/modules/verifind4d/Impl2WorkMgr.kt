/*
 * Direct VerifindImpl variant with a fixed codename that reports usesService false.
 */
package com.seldefen.sdk.modules.verifind4d

class Impl2WorkMgr: VerifindImpl("IMPL_2_WRKMGR") {
    override var description = "Primary Periodic WorkManager with Foreground Service"
    override fun usesService(): Boolean {
        return false
    }
}
