/*
 * Unchecked exception whose default message reports that no session token was generated.
 */
package com.seldefen.sdk.core.errors

internal class SessionTokenException(s: String = "Session token was not generated") : RuntimeException(s)
