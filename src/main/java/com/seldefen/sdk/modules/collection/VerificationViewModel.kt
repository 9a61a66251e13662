/*
 * Connects the SDK's network repository to the UI for a verification and enrolment flow. It
 * exposes four read-only LiveData streams, for the product definition, field options, enrolment
 * post and enrolment update, and each carries TaskResult loading, success or failure states.
 * Product, post and update requests go through the repository, whose Result callbacks are mapped
 * directly onto the matching stream. Field options use a hand-built OkHttp GET whose callbacks run
 * off the main thread; they classify the error, pass it through ApiErrorLoggingPipe and switch to
 * the UI thread before publishing. A caller-supplied meta map is attached to success and failure
 * results, but not to loading states.
 */
package com.seldefen.sdk.modules.collection

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.seldefen.sdk.core.Conf
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.core.networking.ApiErrorLoggingPipe
import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.SeldeFenRepo
import com.seldefen.sdk.core.networking.RequestInfo
import com.seldefen.sdk.core.networking.Result
import com.seldefen.sdk.core.networking.exitSdk
import com.seldefen.sdk.core.networking.makeCancellation
import com.seldefen.sdk.core.networking.postToUiThread
import com.seldefen.sdk.core.util.Utils
import com.seldefen.sdk.data.models.Product
import com.seldefen.sdk.data.models.networking.EnrolRequestData
import com.seldefen.sdk.data.models.networking.EnrolResponseData
import com.seldefen.sdk.data.models.networking.ErrorResponse
import com.seldefen.sdk.data.models.networking.Options
import com.seldefen.sdk.ui.ErrorMsg
import com.seldefen.sdk.ui.MessageBehaviour
import com.seldefen.sdk.ui.TaskResult
import java.io.IOException
import java.net.UnknownHostException
import java.util.UUID
import java.util.regex.Pattern
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

internal class VerificationViewModel constructor(application: Application) : AndroidViewModel(application) {
    /**
     * Built from the application context rather than the Activity context, so the repository held
     * by this view model keeps no reference to a screen.
     */
    private val repo = SeldeFenRepo(application.applicationContext)
    /**
     * Each stream pairs a private MutableLiveData with a public getter that returns the same
     * object typed as LiveData, so only this class can set values.
     */
    private val postResultData = MutableLiveData<TaskResult<EnrolResponseData>>()
    val postLiveData: LiveData<TaskResult<EnrolResponseData>> get() = postResultData

    private val updateResultData = MutableLiveData<TaskResult<EnrolResponseData>>()
    val updatePostLiveData: LiveData<TaskResult<EnrolResponseData>> get() = updateResultData

    private val productData = MutableLiveData<TaskResult<Product>>()
    val productDataLD: LiveData<TaskResult<Product>> get() = productData

    private val fieldOptionsData = MutableLiveData<TaskResult<Options>>()
    val fieldOptionsLD: LiveData<TaskResult<Options>> get() = fieldOptionsData

    // Maps a request state onto the field options live data
    @Suppress("UNCHECKED_CAST")
    private fun publishOptionsResult(result: Result<*>, meta: HashMap<String,Any>?) {
        // A failure takes the exception message, or an empty string, and chooses TOAST when the
        // exception is flagged serverError and ALERT otherwise. For example, a non-ApiException
        // converted in onFailure is flagged serverError and so shows as a toast. A loading state
        // carries only the flag and no meta.
        when (result) {
            is Result.Failure -> {
                val errorMsg = result.exception.message ?: ""
                fieldOptionsData.value = TaskResult.Fail(
                    ErrorMsg(errorMsg, Utils.getErrorToShow(result.exception),
                        messageBehaviour = if(result.exception.serverError) MessageBehaviour.TOAST else MessageBehaviour.ALERT
                    ),meta
                )
            }
            is Result.Loading -> {
                fieldOptionsData.value = TaskResult.Loading(result.isLoading)
            }
            else -> {
                // Any result that is not Failure or Loading is treated as Result.Success<Options>
                // through an unchecked cast. Because generics are erased, a Success with another
                // payload type would only fail when an observer reads the data.
                fieldOptionsData.value = TaskResult.Success((result as Result.Success<Options>).data,meta)
            }
        }
    }

    /**
     * The url is appended to Conf.seldeFenBaseUrl by plain string concatenation, so it must be a
     * path relative to that base, with slashes that match how the base ends.
     */
    fun actionFetchOptionsFromUrl(url:String, meta: HashMap<String,Any>? = null){
        // Each request gets a fresh random UUID as its tag, so two calls to the same url still
        // carry different tags.
        val iRequest: Request = Request.Builder()
            .tag(UUID.randomUUID().toString())
            .url(Conf.seldeFenBaseUrl + url)
            .method("GET", null)
            .build()
        val iCall = repo.service.newCall(iRequest)
        val appCtx = repo.context
        val errorPipe = ApiErrorLoggingPipe(appCtx)

        // Published synchronously before the call is enqueued, by setting LiveData.value directly,
        // so this method must be called on the main thread.
        publishOptionsResult(Result.Loading(), meta)
        iCall.enqueue(object : Callback {
            // OkHttp calls onFailure on a background thread when no HTTP response arrives, so all
            // LiveData updates below run inside postToUiThread.
            override fun onFailure(call: Call, e: IOException) {
                val apiRequestInfo = RequestInfo.fromCall(call)
                postToUiThread {
                    // Loading is cleared before the failure is published, so observers see the
                    // loading state end and then receive the error.
                    publishOptionsResult(Result.Loading(false), meta)
                    // A DNS failure becomes code 4044, a connect failure 5041 and a socket timeout
                    // 5042, each with fixed text for the user. Any other IOException goes to the
                    // generic branch.
                    if (e is UnknownHostException) {
                        Logg.log("(HOST404) A service address could not be resolved. Please check your connection OR try again later.")
                        ApiException(
                            4044,
                            "A service address could not be resolved. Please check your connection OR try again later."
                        ).apply {
                            requestInfo = apiRequestInfo
                        }.let { ex ->
                            errorPipe.wrap(ex) {
                                publishOptionsResult(Result.Failure(ex), meta)
                            }
                        }
                    } else if (e is java.net.ConnectException) {
                        Logg.log("(ConnectException)")
                        Logg.errorDebug(e.message, e)
                        // The raw message, or a fixed fallback when it is null, is the second
                        // argument, and a connection hint is the third.
                        ApiException(
                            5041,
                            e.message?:"(connect timeout) Unknown error",
                            "Connect Timeout. Please check your connection or try again later."
                        ).apply {
                            requestInfo = apiRequestInfo
                        }.let { ex ->
                            errorPipe.wrap(ex) {
                                publishOptionsResult(Result.Failure(ex), meta)
                            }
                        }
                    } else if (e is java.net.SocketTimeoutException) {
                        Logg.log("(SocketTimeout)")
                        Logg.errorDebug(e.message, e)
                        ApiException(
                            5042,
                            e.message?:"(socket timeout) Unknown error",
                            "Socket Timeout. Please check your connection or try again later."
                        ).apply {
                            requestInfo = apiRequestInfo
                        }.let { ex ->
                            errorPipe.wrap(ex) {
                                publishOptionsResult(Result.Failure(ex), meta)
                            }
                        }
                    } else {
                        // If e is already an ApiException it is used unchanged. Otherwise the cast
                        // throws, and the exception is converted with fromException and flagged
                        // serverError, which makes publishOptionsResult choose TOAST.
                        val ex = try {
                            e as ApiException
                        } catch (ex: Exception) {
                            val apiException = ApiException.fromException(e)
                            apiException.serverError = true
                            apiException
                        }
                        ex.apply {
                            requestInfo = apiRequestInfo
                        }.let { ex1 ->
                            errorPipe.wrap(ex1) {
                                publishOptionsResult(Result.Failure(ex1), meta)
                            }
                        }
                    }
                    // Runs inside the UI-thread block, after the failure has been published.
                    call.makeCancellation()
                }
            }
            // OkHttp calls onResponse on a background thread for every HTTP response, including
            // 4xx and 5xx; isSuccessful separates 2xx codes from the rest.
            override fun onResponse(call: Call, response: Response) {
                val apiRequestInfo = RequestInfo.fromCall(call)

                var jsonResponse: String? = null
                var rawData: Options? = null
                try {
                    // The body is read into a string once, before the status check, because an
                    // OkHttp body can be consumed only once. Both the error path and the success
                    // path reuse jsonResponse, which is null when there is no body.
                    jsonResponse = response.body?.string()
                    if (!response.isSuccessful) {
                        // Loading is cleared for every non-2xx response, including 401, before any
                        // failure is handled.
                        postToUiThread {
                            publishOptionsResult(Result.Loading(false), meta)
                        }
                        // A 401 ends the SDK session through exitSdk, using the server's
                        // ErrorResponse message when it parses and "Unauthorized" otherwise. No
                        // Failure is published to fieldOptionsLD, and the return still runs the
                        // finally block.
                        if (response.code == 401) {
                            var errorResponseData: ErrorResponse? = null
                            if (jsonResponse == null) {
                                Logg.errorDebug("Null jsonResponse of ${ErrorResponse::class.java.name} cannot be deserialized")
                            } else {
                                try {
                                    errorResponseData =
                                        Gson().fromJson(jsonResponse, ErrorResponse::class.java)
                                }catch (ex: Exception){
                                    Logg.errorDebug(
                                        "Error Deserializing ${ErrorResponse::class.java.name}",
                                        ex
                                    )
                                }
                            }
                            val message = errorResponseData?.message ?: "Unauthorized"
                            exitSdk(appCtx, message)
                            return
                        }
                        try {
                            var ex: ApiException = ApiException.fromResponse(response, jsonResponse)
                            // The pattern is anchored at the start, allows leading whitespace,
                            // ignores case and takes an optional slash. So " Cannot GET /x"
                            // matches, while "Not found" does not.
                            val pattern = Pattern.compile(
                                "^\\s*cannot (get|post|put|delete) /?",
                                Pattern.CASE_INSENSITIVE
                            )
                            // Raw "cannot GET /path" 404 messages are replaced by a generic one
                            if (ex.code == 404 && pattern.matcher(ex.message as CharSequence).find()) {
                                ex = ApiException(
                                    404, "(404) Something went wrong.",
                                )
                                Logg.log("(PATH404) Something went wrong. Please contact Acme support")
                            }
                            // Set after the possible 404 swap, so the replacement exception
                            // carries the request info too.
                            ex.requestInfo = apiRequestInfo
                            errorPipe.wrap(ex) {
                                // Here wrap runs on the OkHttp thread, so only the publish itself
                                // is moved to the UI thread, unlike in onFailure, where the whole
                                // block is posted.
                                postToUiThread {
                                    publishOptionsResult(Result.Failure(ex), meta)
                                }
                            }
                            return
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            Logg.error(ex.message, ex)
                            (ex as ApiException).apply {
                                requestInfo = apiRequestInfo
                            }.let { ex1 ->
                                errorPipe.wrap(ex1) {
                                    postToUiThread {
                                        publishOptionsResult(Result.Failure(ex1), meta)
                                    }
                                }
                            }
                            return
                        }
                    }
                    // rawData stays null when the body is missing or Gson cannot parse it; either
                    // case is only logged at debug level.
                    if (jsonResponse == null) {
                        Logg.errorDebug("Null jsonResponse of ${Options::class.java.name} cannot be deserialized")
                    } else {
                        try {
                            rawData = Gson().fromJson(jsonResponse, Options::class.java)
                        } catch (ex: Exception) {
                            Logg.errorDebug(
                                "Error Deserializing ${Options::class.java.name}",
                                ex
                            )
                        }
                    }
                    Logg.debug("EnqueueWithResult:${Options::class.java.name} onResponse: $rawData")
                    // Clearing loading and publishing the data happen in one UI-thread block, so
                    // observers always see them in this order.
                    postToUiThread {
                        publishOptionsResult(Result.Loading(false), meta)
                        publishOptionsResult(Result.Success(rawData), meta)
                    }
                } catch (ex: Exception) {
                    Logg.debug("EnqueueWithResult:${Options::class.java.name} onResponse: ${ex.localizedMessage}")
                    ((ex as? ApiException) ?: ApiException.fromException(ex)).apply {
                        requestInfo = apiRequestInfo
                    }.let { ex1 ->
                        errorPipe.wrap(ex1) {
                            postToUiThread {
                                publishOptionsResult(Result.Loading(false), meta)
                                publishOptionsResult(Result.Failure(ex1), meta)
                            }
                        }
                    }
                }
                finally {
                    // Runs after every path out of the try, including the 401 return and the error
                    // returns.
                    call.makeCancellation()
                }
            }
        })
    }
    /** The product's definition (its fields and applicant fields) onto productDataLD. */
    fun actionFetchProduct(productCode: String) {
        // A Success with null data becomes a Fail that names the code, for example "Product ABC
        // not found". Product results carry no meta, and failures use the default message
        // behaviour with "Error occurred" as the fallback text.
        repo.getProduct(productCode) { res ->
            when (res) {
                is Result.Loading -> productData.value = TaskResult.Loading(res.isLoading)
                is Result.Success -> productData.value = (res.data as Product?)?.let { TaskResult.Success(it) }
                    ?: TaskResult.Fail(ErrorMsg("Product $productCode not found"))
                is Result.Failure -> productData.value = TaskResult.Fail(
                    ErrorMsg(res.exception.message ?: "Error occurred", Utils.getErrorToShow(res.exception))
                )
            }
        }
    }

    fun actionSendSubmitVerificationRequest() {

    }
    /**
     * Maps repo.submitVerificationPost results the same way as the options stream: meta is
     * attached to Success and Fail, a missing exception message falls back to "Error occurred",
     * and serverError chooses TOAST over ALERT.
     */
    fun actionSendPostEnrolmentRequest(data: EnrolRequestData, meta: HashMap<String,Any>? = null) {
        repo.submitVerificationPost(data) { postRes ->
            when (postRes) {
                is Result.Loading -> {
                    postResultData.value = TaskResult.Loading(postRes.isLoading)
                }
                is Result.Success -> {
                    val postResult = postRes
                    postResultData.value = TaskResult.Success(postResult.data as EnrolResponseData,meta)
                }
                is Result.Failure -> {
                    val postResult = postRes
                    postResultData.value = TaskResult.Fail(
                        ErrorMsg(postResult.exception.message ?: "Error occurred",
                            Utils.getErrorToShow(postResult.exception),
                            messageBehaviour = if(postResult.exception.serverError) MessageBehaviour.TOAST else MessageBehaviour.ALERT
                        ),meta
                    )
                }
            }
        }
    }

    /**
     * Mirrors the post path but calls submitVerificationUpdate and publishes to
     * updatePostLiveData, so observers of post results and update results never see each other's
     * states.
     */
    fun actionUpdateEnrolmentRequest(data: EnrolRequestData, meta: HashMap<String,Any>? = null) {
        repo.submitVerificationUpdate(data) { postRes ->
            when (postRes) {
                is Result.Loading -> {
                    updateResultData.value = TaskResult.Loading(postRes.isLoading)
                }
                is Result.Success -> {
                    val postResult = postRes
                    updateResultData.value = TaskResult.Success(postResult.data as EnrolResponseData,meta)
                }
                is Result.Failure -> {
                    val postResult = postRes
                    updateResultData.value = TaskResult.Fail(
                        ErrorMsg(postResult.exception.message ?: "Error occurred",
                            Utils.getErrorToShow(postResult.exception),
                            messageBehaviour = if(postResult.exception.serverError) MessageBehaviour.TOAST else MessageBehaviour.ALERT
                        ),meta
                    )
                }
            }
        }
    }

}
