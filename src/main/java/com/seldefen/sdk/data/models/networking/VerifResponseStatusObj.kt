/*
 * Status and state strings returned as a ResponseContract, both defaulting to empty.
 */
package com.seldefen.sdk.data.models.networking

 data class VerifResponseStatusObj (val status:String="",
                               val state:String=""):ResponseContract
