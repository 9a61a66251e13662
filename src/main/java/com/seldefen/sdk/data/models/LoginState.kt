/*
 * Sealed, serializable login outcomes: Accounts lists selectable accounts, and SecurityQuestion
 * carries a question response.
 */
package com.seldefen.sdk.data.models

import java.io.Serializable

/**
 * code is a plain constructor parameter, not a base property, so read it from each subclass.
 */
sealed class LoginState(code: Int): Serializable {

    companion object {
        // For Accounts
        const val SELECT_ACCOUNT = 101
        // For Security Question
        const val SECURITY_QUESTION = 102
        // For Success Response
        const val SUCCESS = 99
        // For failure Response
        const val FAILURE = 0
    }

    data class Accounts(
        val code: Int,
        val accounts: List<AccountDetails>
    ): LoginState(code)

    data class SecurityQuestion(
        val code: Int,
        val securityQuestResponse: SecurityQuestionResponse
    ): LoginState(code)

}
