/*
 * Token response with access token, expiry and type; every field defaults to empty or zero.
 */
package com.seldefen.sdk.data.models.networking

data class Token(
         val accessToken:String ="",
        val expiresIn:Int=0,
        val tokenType:String="",

):ResponseContract
