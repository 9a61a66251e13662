/*
 * Builds one shared OkHttp client, created lazily on first access. It has 300-second connect, read
 * and write timeouts and an interceptor that adds a JSON content type, a bearer token and, for
 * some hosts or environments, a custom User-Agent to each request. When Conf.isDebug is set, a
 * body-level logging interceptor is added after it. That logger redacts the Authorization header
 * and writes through Logg.debug.
 */
package com.seldefen.sdk.core.networking

import com.seldefen.sdk.core.Conf
import com.seldefen.sdk.core.logging.Logg
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

object ServiceClient {
    private val seldeFenServiceLazy by lazy {
        createHttpClient(createDefaultInterceptor(), null)
    }

    /**
     * The interceptor reads this at request time, so a new value applies to later requests without
     * rebuilding the client.
     */
    var token: String = ""

    val seldeFenService: OkHttpClient
        get() = seldeFenServiceLazy

    private fun logMessage(message: String) {
        Logg.debug(message)
    }

    private fun createHttpClient(interceptor: Interceptor?, authenticator: Authenticator?): OkHttpClient {
        val httpClientBuilder = OkHttpClient.Builder()
            .connectTimeout(300, TimeUnit.SECONDS)
            .readTimeout(300, TimeUnit.SECONDS)
            .writeTimeout(300, TimeUnit.SECONDS)

        interceptor?.let {
            httpClientBuilder.addInterceptor(it)
        }

        authenticator?.let {
            httpClientBuilder.authenticator(it)
        }

        // The logger is added after the header interceptor, so it logs the headers that
        // interceptor added.
        if(Conf.isDebug) {
            val loggingInterceptor = HttpLoggingInterceptor { message -> logMessage(message) }
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            loggingInterceptor.redactHeader("Authorization")
            httpClientBuilder.addInterceptor(loggingInterceptor)
        }

        return httpClientBuilder.build()
    }

    @Throws(IOException::class, CloneNotSupportedException::class)
    private fun attachAuthHeaders(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request().newBuilder()
        originalRequest.addHeader("Content-Type", "application/json")

        // A caller's own Authorization is kept; any other request gets the session's bearer token.
        if (chain.request().header("Authorization") == null) {
            originalRequest.addHeader("Authorization", "Bearer $token")
        }

        // The SDK backend and non-production environments expect the SDK's own User-Agent
        if(chain.request().url.host.contains("exampleidsdk-be") || Conf.isProductionEnvironment.not()){
            originalRequest.addHeader("User-Agent", "exampleid-sdk-USER_AGENT_KEY")
        }

        // proceed sends the rebuilt request down the chain, and its response is returned
        // unchanged.
        val requestBuilder = chain.proceed(originalRequest.build())

        return requestBuilder
    }

    private fun createDefaultInterceptor(): Interceptor = Interceptor { chain ->
        attachAuthHeaders(chain)
    }
}
