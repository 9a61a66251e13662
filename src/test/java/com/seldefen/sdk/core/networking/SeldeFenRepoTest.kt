package com.seldefen.sdk.core.networking

import org.robolectric.RuntimeEnvironment
import com.seldefen.sdk.core.ClientSession
import com.seldefen.sdk.core.models.ApplicantData
import com.seldefen.sdk.data.models.ConnectLoginField
import com.seldefen.sdk.data.models.ConnectLoginRequestPayload
import com.seldefen.sdk.data.models.ConnectLoginResponsePayload
import com.seldefen.sdk.data.models.ConnectSessionRequestPayload
import com.seldefen.sdk.data.models.ConnectSessionResponsePayload
import com.seldefen.sdk.data.models.CreateFlowRequestBody
import com.seldefen.sdk.data.models.InitializeData
import com.seldefen.sdk.data.models.Product
import com.seldefen.sdk.data.models.WorkflowResponse
import com.seldefen.sdk.data.models.WorkflowStepForSubmit
import com.seldefen.sdk.data.models.WorkflowVerificationRequestBody
import com.seldefen.sdk.data.models.networking.EnrolRequestData
import com.seldefen.sdk.data.models.networking.EnrolResponseData
import com.seldefen.sdk.data.models.networking.BankResponse
import com.seldefen.sdk.data.models.verifind.CoordinateRequest
import com.seldefen.sdk.data.models.verifind.VerifindRequest
import com.seldefen.sdk.data.models.verifind.VerifindResponse
import com.seldefen.sdk.data.models.verifind4d.TrackingEndpointRequest
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.VerificationService
import testutil.runMainUntil

/** Each of SeldeFenRepo's calls against the stand-in service. */
@RunWith(RobolectricTestRunner::class)
class SeldeFenRepoTest {
    private val server = VerificationService().use()
    private val repo = SeldeFenRepo(RuntimeEnvironment.getApplication())

    @After
    fun stop() {
        server.close()
        System.clearProperty("seldefen.baseUrl")
        System.clearProperty("seldefen.backendUrl")
    }

    /** Calls [send] and runs the main looper until its success or failure arrives. */
    private fun <T> results(send: ((Result<T>) -> Unit) -> Unit): List<Result<T>> {
        val got = mutableListOf<Result<T>>()
        send { got += it }
        runMainUntil { got.any { it !is Result.Loading } }
        return got
    }

    private fun <T> data(send: ((Result<T>) -> Unit) -> Unit): T =
        (results(send).last() as Result.Success<T>).data

    @Test
    fun initializeIssuesTokenAndSettings() {
        val got = results { repo.initialize(InitializeData("client-demo", null), it) }
        assertEquals(listOf(Result.Loading(true), Result.Loading(false)), got.take(2))
        val init = (got.last() as Result.Success).data!!
        assertEquals(server.service.tokens.keys.single(), init.token.accessToken)
        assertEquals(init.token.accessToken, ServiceClient.token)
        assertEquals("Demo Org", init.sdkSettings.orgName)
        assertEquals("sandbox", init.environment.appEnvironment)
        assertTrue(init.jalvoliaCredentials.publicFaceScanEncryptionKey.isNotEmpty())
    }

    /** Initializes and keeps the token in the client session, as SeldeFenViewModel does. */
    private fun login() = data { repo.initialize(InitializeData("client-demo", null), it) }!!
        .also { ClientSession(RuntimeEnvironment.getApplication()).token = it.token.accessToken }

    private fun failure(send: ((Result<Any?>) -> Unit) -> Unit) = (results(send).last() as Result.Failure).exception

    @Test
    fun enrolmentIsStoredThenUpdated() {
        login()
        val enrol = EnrolRequestData("sdk", "1.1.45", "cust-1", "ua", "nin", hashMapOf("idNumber" to "123"), ApplicantData("Ada", "Lovelace"))
        val posted = data { repo.submitVerificationPost(enrol, it) } as EnrolResponseData
        val updated = data { repo.submitVerificationUpdate(enrol.copy(data = hashMapOf("idNumber" to "456")), it) } as EnrolResponseData
        assertEquals(posted.id, updated.id)
        assertEquals("456", server.service.enrolments.getValue(posted.id)["data"].let { (it as Map<*, *>)["idNumber"] })
        assertEquals(404, failure { repo.submitVerificationUpdate(enrol.copy(productCode = "bvn"), it) }.code)
    }

    @Test
    fun vendorTokenAndStates() {
        login()
        assertEquals(64, data { repo.postFetchVendorSessionToken("agent", it) }!!.sessionToken!!.length)
        assertEquals(listOf("Lagos", "Abuja"), data { repo.getCountryStatesAndLGAs("NG", it) }!!.map { it.name })
    }

    @Test
    fun verifindComparesWithinPinRadiusAndTracks() {
        login()
        val v = data { repo.initVerifind(VerifindRequest(customerReference = "c", isVerifind4d = true), it) } as VerifindResponse
        data { repo.updateCoordinates(v.id, CoordinateRequest(6.5244, 3.3792), it) }
        assertTrue(data { repo.compareCoordinates(v.id, CoordinateRequest(6.5246, 3.3792), it) }!!.isInRadius)
        assertFalse(data { repo.compareCoordinates(v.id, CoordinateRequest(6.53, 3.3792), it) }!!.isInRadius)
        val photo = File.createTempFile("selfie", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        assertEquals("selfie", data { repo.uploadPhoto(v.id, "selfie", photo, it) }!!.requestSource)
        val tracking = data { repo.sendTrackingRequest(TrackingEndpointRequest(v.id, emptyList(), "fp"), it) }
        assertTrue(tracking.isSessionActive && tracking.timeRemainingInSeconds in 3590..3600)
    }

    @Test
    fun bankLoginInTwoSteps() {
        login()
        val bank = (data { repo.getBanks(it) } as BankResponse).first()
        val session = data { repo.createConnectSession(ConnectSessionRequestPayload(bank.bankId), it) }
        val sessionId = (session as ConnectSessionResponsePayload).sessionId
        val fields = listOf(ConnectLoginField("username", "ada"), ConnectLoginField("password", "pw"))
        assertEquals(101, (data { repo.connectLogin(ConnectLoginRequestPayload(sessionId, fields = fields), it) } as ConnectLoginResponsePayload).responseCode)
        assertEquals(400, failure { repo.connectCommit(ConnectLoginRequestPayload(sessionId), it) }.code)
        assertEquals(99, (data { repo.connectCommit(ConnectLoginRequestPayload(sessionId, "0123456789"), it) } as ConnectLoginResponsePayload).responseCode)
    }

    @Test
    fun workflowStepsAndProduct() {
        login()
        val flow = data<Any?> { repo.createWorkflowRequest(CreateFlowRequestBody(1, "c"), it) } as WorkflowResponse
        assertEquals("nin", flow.step!!.serviceCode)
        val step = WorkflowStepForSubmit(1, "nin", "nin", hashMapOf())
        val body = WorkflowVerificationRequestBody(null, "c", 1, flow.id, "fp", "now", step, "sdk", "1.1.45")
        assertEquals("verifind", (data { repo.submitWorkflowStep(body, it) } as WorkflowResponse).step!!.serviceCode)
        assertEquals(2, (data<Any?> { repo.getWorkflow(flow.id, it) } as WorkflowResponse).step!!.stepNumber)
        assertEquals(listOf("address"), (data { repo.getProduct("verifind", it) } as Product).fields.map { it.code })
    }

    @Test
    fun callersOwnTokenIsSent() {
        results<Any?> { RestClient.get("/v1/own", "caller-token", it) }
        assertEquals(listOf("Bearer caller-token"), server.received.last().headers["Authorization"])
    }

    @Test
    fun errorMapping() {
        assertEquals(400, failure { repo.initialize(InitializeData("", null), it) }.code)
        // 401: the SDK ends; the listener hears only that loading stopped
        val unauthorized = results<Any?> { cb -> repo.getBanks(cb); postToUiThread { cb(Result.Success(null)) } }
        assertTrue(unauthorized.none { it is Result.Failure })
        login()
        assertEquals("(404) Something went wrong.", failure { repo.getProduct("x/y", it) }.message)
        server.route("GET", "/v1/products/gar-bled") { _, _ -> VerificationService.Reply(200, "{not json") }
        assertNull(data { repo.getProduct("gar-bled", it) })
        System.setProperty("seldefen.baseUrl", "http://127.0.0.1:1")
        assertEquals(5041, failure { repo.getProduct("nin", it) }.code)
        System.setProperty("seldefen.baseUrl", "http://host.invalid")
        assertEquals(4044, failure { repo.getProduct("nin", it) }.code)
        // The connection drops while the reply's body is read: the listener still hears a failure.
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { cut ->
            thread { cut.accept().use { it.getInputStream().read(ByteArray(8192)); it.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 99\r\n\r\n{".toByteArray()) } }
            System.setProperty("seldefen.baseUrl", "http://127.0.0.1:${cut.localPort}")
            failure { repo.getProduct("nin", it) }
        }
    }
}
