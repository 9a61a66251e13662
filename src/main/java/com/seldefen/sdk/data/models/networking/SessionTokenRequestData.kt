/*
 * Request payload carrying the API user agent string for a session token.
 */
package com.seldefen.sdk.data.models.networking

internal data class SessionTokenRequestData(val apiUserAgentString: String)
