// Stand-in for the verification service's bank statement routes (SeldeFenRepo's bank list, connect
// session, login and commit calls). Each bank has its customers (login, password, accounts); a bank
// may also ask a security question. Replies carry the response codes the SDK reads: 101 choose an
// account, 102 answer the security question, 0 (step one) or status 400 (step two) try again,
// 99 done.
//
// Paths (all JSON, all need the bearer token that /v1/sdk/initialize issued, 401 otherwise):
//   GET  /v1/statement/banks                  -> the banks
//   POST /v1/statement/connect/sessions       {bankId, authMethodType} -> {sessionId, institution,
//                                              authMethod, expiresAt, ui: the login form} (404 unknown bank)
//   POST /v1/statement/connect/login          {sessionId, fields} -> step one's answer (400 when a field is
//                                              empty, 404 unknown session, 409 out of step)
//   POST /v1/statement/connect/commit         {sessionId, account | fields} -> step two's answer (400 when
//                                              no account is chosen)
package standin

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import standin.VerificationService.Reply

class StatementRoutes(server: VerificationService, private val service: ServiceRoutes) {
    class Customer(val password: String, val accounts: List<String>)

    class Bank(val id: String, val name: String, val customers: Map<String, Customer>, val question: Pair<String, String>? = null)

    /** A login in progress: the bank, the step it waits for, the customer once known. */
    class Session(val bank: Bank, var step: String = "login", var customer: Customer? = null)

    val banks = listOf(
        Bank("bank-1", "First Demo Bank", mapOf(
            "ada" to Customer("pw", listOf("0123456789", "9876543210")),
            "bob" to Customer("pw", listOf("1111111111")))),
        Bank("bank-2", "Second Demo Bank", mapOf("ada" to Customer("pw", listOf("2222222222"))),
            question = "Name of your first school?" to "Lagos"),
    )

    val sessions = ConcurrentHashMap<String, Session>()
    private val ids = AtomicLong(500)

    private fun error(status: Int, message: String) = Reply(status, mapOf("statusCode" to status, "message" to message))

    private fun answer(status: Int, code: Int, data: Any?) = Reply(200, mapOf("status" to status, "responseCode" to code, "data" to data))

    @Suppress("UNCHECKED_CAST")
    private fun VerificationService.Call.map() = json(Map::class.java) as Map<String, Any?>

    @Suppress("UNCHECKED_CAST")
    private fun Map<String, Any?>.field(name: String) =
        (this["fields"] as? List<Map<String, Any?>>).orEmpty().firstOrNull { it["name"] == name }?.get("value") as? String

    private fun accounts(customer: Customer) =
        customer.accounts.mapIndexed { i, n -> mapOf("accountNumber" to n, "name" to "Account ${i + 1}", "type" to "SAVINGS", "currency" to "NGN", "index" to i) }

    /** The statement is fetched: the session ends with the verification. */
    private fun done(sessionId: String, account: String) = sessions.remove(sessionId).let {
        mapOf("id" to ids.incrementAndGet(), "account" to account, "status" to mapOf("status" to "verified", "state" to "complete"))
    }

    /** After the login or the answer: choose among several accounts, else done. */
    private fun next(sessionId: String, session: Session): Reply {
        val customer = session.customer!!
        return if (customer.accounts.size > 1) {
            session.step = "account"
            answer(200, 101, accounts(customer))
        } else answer(200, 99, done(sessionId, customer.accounts.single()))
    }

    private fun authed(server: VerificationService, method: String, path: String, handler: (VerificationService.Call) -> Reply) =
        server.route(method, path) { call, _ -> service.clientOf(call)?.let { handler(call) } ?: error(401, "Invalid or expired token") }

    init {
        authed(server, "GET", "/v1/statement/banks") { _ -> Reply(200, banks.map { mapOf("bankId" to it.id, "bankName" to it.name) }) }
        authed(server, "POST", "/v1/statement/connect/sessions") { call ->
            val bank = banks.firstOrNull { it.id == call.map()["bankId"] } ?: return@authed error(404, "Unknown bank")
            val sessionId = UUID.randomUUID().toString()
            sessions[sessionId] = Session(bank)
            Reply(200, mapOf("sessionId" to sessionId, "institution" to bank.name, "authMethod" to call.map()["authMethodType"],
                "expiresAt" to System.currentTimeMillis() / 1000 + 600,
                "ui" to mapOf("title" to "Log in to ${bank.name}", "form" to listOf(
                    mapOf("name" to "username", "hint" to "Username"),
                    mapOf("name" to "password", "hint" to "Password", "contentType" to "password")))))
        }
        authed(server, "POST", "/v1/statement/connect/login") { call ->
            val body = call.map()
            val sessionId = body["sessionId"] as? String
            val session = sessions[sessionId] ?: return@authed error(404, "Unknown session")
            val username = body.field("username")
            val password = body.field("password")
            val customer = session.bank.customers[username]
            when {
                session.step != "login" -> error(409, "Expected the ${session.step} step")
                username.isNullOrEmpty() || password.isNullOrEmpty() -> error(400, "Every field needs a value")
                customer == null || customer.password != password -> answer(200, 0, null)
                else -> {
                    session.customer = customer
                    val question = session.bank.question
                    if (question != null) {
                        session.step = "question"
                        answer(200, 102, mapOf("title" to question.first, "form" to listOf(mapOf("name" to "answer", "hint" to "Answer"))))
                    } else next(sessionId!!, session)
                }
            }
        }
        authed(server, "POST", "/v1/statement/connect/commit") { call ->
            val body = call.map()
            val sessionId = body["sessionId"] as? String
            val session = sessions[sessionId] ?: return@authed error(404, "Unknown session")
            val account = body["account"] as? String
            when (session.step) {
                "question" ->
                    if (body.field("answer").equals(session.bank.question!!.second, ignoreCase = true)) next(sessionId!!, session)
                    else answer(400, 0, null)
                "account" -> when {
                    account == null -> error(400, "Choose an account")
                    account !in session.customer!!.accounts -> answer(400, 0, null)
                    else -> answer(200, 99, done(sessionId!!, account))
                }
                else -> error(409, "Expected the ${session.step} step")
            }
        }
    }
}
