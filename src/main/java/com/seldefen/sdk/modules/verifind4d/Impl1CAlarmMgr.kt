/*
 * Another Impl1Svc variant that differs only in codename and description text.
 */
package com.seldefen.sdk.modules.verifind4d

class Impl1CAlarmMgr: Impl1Svc("IMPL_1C_ALRM"){
    override var description = "Primary Foreground Service with Alarm Manager as base tick"
}
