// Stand-ins for the SDK components' mappers from socket responses to the clean models.
package com.bravirex.sdk_components.common.mappers

import android.app.Application
import android.graphics.Color
import com.bravirex.sdk_components.common.models.clean.Appearance
import com.bravirex.sdk_components.common.models.clean.Country
import com.bravirex.sdk_components.common.models.clean.PrsProduct
import com.bravirex.sdk_components.common.models.clean.PrsProducts
import com.bravirex.sdk_components.common.models.clean.ReusageData
import com.bravirex.sdk_components.common.models.clean.SdkConfig
import com.bravirex.sdk_components.common.models.clean.Step
import com.bravirex.sdk_components.common.models.clean.VerificationFlow
import com.bravirex.sdk_components.common.models.clean.VerificationResult
import com.bravirex.sdk_components.common.models.clean.WebConfig
import com.bravirex.sdk_components.common.models.clean.input.Input
import com.bravirex.sdk_components.common.models.socket.response.countries.CountryResponse
import com.bravirex.sdk_components.common.models.socket.response.join_room.InputResponse
import com.bravirex.sdk_components.common.models.socket.response.join_room.ProductResponse
import com.bravirex.sdk_components.common.models.socket.response.join_room.SdkConfigResponse
import com.bravirex.sdk_components.common.models.socket.response.join_room.VerificationFlowResponse
import com.bravirex.sdk_components.common.models.socket.response.join_room.VerificationResultResponse
import com.bravirex.sdk_components.common.models.socket.response.join_room.WebContainerConfigResponse
import com.bravirex.sdk_components.common.models.socket.response.reusage.ReusageDataResponse
import kotlinx.serialization.json.Json

fun List<InputResponse>.toInputList(json: Json): List<Input> = map { Input(it.id, it.status) }

fun SdkConfigResponse.toSdkConfig(): SdkConfig = SdkConfig(flags)

fun List<ProductResponse>.totoPrsProductList(): PrsProducts = PrsProducts(map { PrsProduct(it.id, it.inputIds) })

fun List<WebContainerConfigResponse>.toWebContainerConfigList(): List<WebConfig> =
    map { WebConfig(it.id, it.inputId, it.url) }

/** A flow without its own button colour gets the platform's black. */
fun VerificationFlowResponse.toAppearanceData(application: Application): Appearance =
    Appearance(buttonColor?.let { Color.parseColor(it) } ?: application.getColor(android.R.color.black))

fun VerificationFlowResponse.toVerificationFlow(jsonBuilder: Json, appearance: Appearance): VerificationFlow =
    VerificationFlow(id, steps.map { Step(it.id, it.inputId) }, appearance)

fun VerificationResultResponse.toVerificationResult(json: Json): VerificationResult = VerificationResult(inputId, status)

fun List<CountryResponse>.toCountries(): List<Country> = map { Country(it.code, it.name) }

fun ReusageDataResponse.toReusageData(json: Json): ReusageData = ReusageData(found, inputIds)
