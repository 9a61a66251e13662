package com.seldefen.sdk.modules.verifind

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.Result
import com.seldefen.sdk.core.networking.SeldeFenRepo
import com.seldefen.sdk.data.models.verifind.CoordinateRequest
import com.seldefen.sdk.data.models.verifind.PhotoResponse
import com.seldefen.sdk.data.models.verifind.VerifindRequest
import com.seldefen.sdk.modules.verifind.utility.MyCallback
import com.seldefen.sdk.ui.ErrorMsg
import java.io.File

/**
 * The address verification's requests: start, coordinates update and compare, photo upload.
 * Results arrive on the main thread. The service client sends the session's token itself, so the
 * [token] the screens pass is not read here.
 */
class VerifindViewModel(application: Application) : AndroidViewModel(application) {
    private val repo = SeldeFenRepo(application.applicationContext)

    fun initVerifind(request: VerifindRequest, onResult: (Result<*>) -> Unit) {
        repo.initVerifind(request, onResult)
    }

    /** Moves the address to [coordinateRequest]; [onSuccess] runs once the service has it. */
    fun updateCoordinates(
        token: String,
        requestId: Long,
        coordinateRequest: CoordinateRequest,
        callback: MyCallback,
        onSuccess: () -> Unit,
    ) {
        repo.updateCoordinates(requestId, coordinateRequest) { result ->
            deliver(result, callback)
            if (result is Result.Success) onSuccess()
        }
    }

    /** Checks the device's position against the address; success carries a CompareCordResponse. */
    fun compareCoordinates(token: String, requestId: Long, coordinateRequest: CoordinateRequest, callback: MyCallback) {
        repo.compareCoordinates(requestId, coordinateRequest) { result -> deliver(result, callback) }
    }

    /**
     * Uploads the selfie, the building and the surroundings photo, one after the other; the
     * result is the last upload's, or the first failure.
     */
    fun uploadPhotos(
        token: String,
        requestId: Long,
        selfie: File,
        building: File,
        environment: File,
        onResult: (Result<PhotoResponse?>) -> Unit,
    ) {
        onResult(Result.Loading())
        upload(requestId, listOf("selfie" to selfie, "building" to building, "environment" to environment), onResult)
    }

    private fun upload(requestId: Long, photos: List<Pair<String, File>>, onResult: (Result<PhotoResponse?>) -> Unit) {
        val (kind, photo) = photos.first()
        repo.uploadPhoto(requestId, kind, photo) { result ->
            when {
                result is Result.Loading -> {}
                result is Result.Success && photos.size > 1 -> upload(requestId, photos.drop(1), onResult)
                else -> {
                    onResult(Result.Loading(false))
                    onResult(result)
                }
            }
        }
    }

    private fun deliver(result: Result<*>, callback: MyCallback) {
        when (result) {
            is Result.Success<*> -> callback.onSuccess(result.data)
            is Result.Failure -> callback.onError(errorMsg(result.exception))
            is Result.Loading -> {}
        }
    }

    private fun errorMsg(e: ApiException) = ErrorMsg(e.localizedMessage ?: "", exception = e)
}
