/*
 * Sealed UI task outcome: Success holds data, Fail holds an ErrorMsg, and Loading holds a flag.
 * Success and Fail may also carry a dependencies map.
 */
package com.seldefen.sdk.ui

import java.util.HashMap

sealed class TaskResult<out T> {

    data class Success<T>(
        val data: T,
        val dependencies: HashMap<String, Any>? = null
    ) : TaskResult<T>()

    data class Fail(
        val errorMsg: ErrorMsg,
        val dependencies: HashMap<String, Any>? = null
    ) : TaskResult<Nothing>()

    data class Loading(val isLoading: Boolean = true) : TaskResult<Nothing>()

}
