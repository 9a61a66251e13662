package com.seldefen.sdk.core.networking

import org.robolectric.RuntimeEnvironment
import com.seldefen.sdk.data.models.InitializeData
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
    fun stop() = server.close()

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
}
