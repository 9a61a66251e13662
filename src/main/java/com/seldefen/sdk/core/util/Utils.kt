/*
 * Gathers shared helpers: JSON conversion and debug logging via Gson, choosing which error text to
 * show from Conf.showDevMessage, reading the screen size, copying streams and faking network
 * replies. The mock methods schedule a delayed task on the main looper. That task then goes
 * through postToUiThread before calling the listener with a Result.Success, or with a
 * Result.Failure wrapping an ApiException. The object holds no state, and each JSON helper builds
 * its own Gson instance per call.
 */
package com.seldefen.sdk.core.util

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.seldefen.sdk.core.Conf
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.Result
import com.seldefen.sdk.core.networking.postToUiThread
import com.seldefen.sdk.ui.ErrorMsg
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

internal object Utils {

    /**
     * Pretty-prints the object once so the whole JSON lands inside one debug block. An empty title
     * falls back to the runtime class name, so an instance of a class Foo logs under Foo's fully
     * qualified name.
     */
    fun gsonLog(obj: Any, title: String = ""){
        val jsonToLog = GsonBuilder().setPrettyPrinting().create().toJson(obj)
        Logg.blockDebug(if(title.length == 0) obj::class.java.name else title){
            Logg.debug(jsonToLog)
        }
    }

    fun setDebugLabel(activity: Activity, msg: String = "", position: CornerPosition = CornerPosition.BOTTOM_LEFT){
    }

    /**
     * Acts only when Conf.isDebug is true; otherwise nothing is scheduled and the listener is
     * never called. After 750 ms it delivers responseObj as a success.
     */
    fun <T> mockSuccessResponse(responseObj: T, resultListener: (Result<T>) -> Unit) { //mock data
        if(Conf.isDebug) Handler(Looper.getMainLooper()).postDelayed({
            postSuccessToUi(responseObj, resultListener)
        }, 750L)
    }

    /**
     * Same flow as the success mock but slower, at 1600 ms. With the defaults, the listener gets a
     * Failure holding ApiException(500, "Something went wrong.").
     */
    fun <T> mockErrorResponse(statusCode: Int = 500, statusMsg: String = "Something went wrong.", resultListener: (Result<T>) -> Unit) { //mock data
        if(Conf.isDebug) Handler(Looper.getMainLooper()).postDelayed({
            postFailureToUi(statusCode, statusMsg, resultListener)
        }, 1600L)
    }

    private fun <T> postFailureToUi(statusCode: Int, statusMsg: String, resultListener: (Result<T>) -> Unit) = postToUiThread{
        deliverFailure(statusCode, statusMsg, resultListener)
    }

    private fun <T> postSuccessToUi(responseObj: T, resultListener: (Result<T>) -> Unit) = postToUiThread{
        deliverSuccess(responseObj, resultListener)
    }

    private fun <T> deliverFailure(statusCode: Int, statusMsg: String, resultListener: (Result<T>) -> Unit) = resultListener(Result.Failure(ApiException(statusCode, statusMsg)))

    private fun <T> deliverSuccess(responseObj: T, resultListener: (Result<T>) -> Unit) = resultListener(Result.Success(responseObj))

    /**
     * With dev messages on, shows the raw exception message, or a fixed fallback when it is null.
     * Otherwise it shows the client message.
     */
    fun getErrorToShow(apiException: ApiException): String {
        return if(Conf.showDevMessage) apiException.message ?: "Something went wrong. Please try again later."
        else apiException.clientMessage
    }

    fun getErrorToShow(errorMsg: ErrorMsg): String {
        return if(Conf.showDevMessage) errorMsg.message
        else errorMsg.userMessage
    }

    /**
     * A parse failure of any kind gives null instead of throwing, so callers must check for null.
     * T::class.java drops type arguments, so a generic T such as List<Foo> is not parsed as its
     * element type.
     */
    inline fun <reified T> fromJson(json: String): T? {
        return try {
            Gson().fromJson(json, T::class.java)
        } catch(e: Exception) {
            null
        }
    }

    fun getScreenSize(context: Context): Pair<Int, Int> {
        val displayMetrics = context.resources.displayMetrics
        return Pair(displayMetrics.widthPixels, displayMetrics.heightPixels)
    }

    /**
     * Serializes the map to a JSON object and parses that into T, so map keys must match T's JSON
     * field names. Unlike fromJson, parse errors are not caught here.
     */
    inline fun<reified T> mapToObject(map: Map<String, String>): T {
        val gson = Gson()
        val mapString = gson.toJson(map, object : TypeToken<Map<String, String>>() {}.type)
        return gson.fromJson<T>(mapString, T::class.java)
    }

    /**
     * The reverse round trip: the object's JSON is parsed back as string pairs, so it suits
     * objects whose fields serialize to JSON primitives.
     */
    inline fun<reified T : Any> objectToMap(obj: T): Map<String, String> {
        val gson = Gson()
        val mapString = gson.toJson(obj) ?: ""
        return if(mapString.isEmpty()) emptyMap()
        else gson.fromJson<Map<String, String>>(mapString, object : TypeToken<Map<String, String>>() {}.type)
    }

    fun toJson(obj: Any?, prettyPrint: Boolean = true): String{
        return if(prettyPrint){
            GsonBuilder().setPrettyPrinting().create().toJson(obj)
        } else Gson().toJson(obj)
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is flushed or closed here;
     * the caller owns both.
     */
    @Throws(IOException::class)
    fun copyStream(input: InputStream, output: OutputStream) {
        val buffer = ByteArray(1024) // adjust if you want
        var bytesRead: Int
        while (input.read(buffer).also { bytesRead = it } != -1) {
            output.write(buffer, 0, bytesRead)
        }
    }

}
