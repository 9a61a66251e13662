package com.seldefen.sdk.modules.verifind4d.impl0.workmanager

/** The intervals (minutes) that [WorkManagerHandlerKt] holds, as Kotlin values. */
internal val repeatInterval: Long get() = WorkManagerHandlerKt.getRepeatInterval()
internal val fastestTimeInterval: Long get() = WorkManagerHandlerKt.getFastestTimeInterval()
