/*
 * Drives the studio's function endpoints end to end through the HTTP helpers of StudioTestBase,
 * sending the bearer token from token() on each call. Each test first creates functions with
 * createFunction or a POST. It then reads the result back with get or call and checks JSON fields,
 * status codes and error messages. Request bodies carry function source Base64-encoded through
 * b64, while reads return it as plain text, so a test compares what it wrote with what it reads.
 * Steps inside a test depend on earlier ones: an update, rename, publish, export or delete acts on
 * the function the test created before.
 */
package pl.dormezo.hyperon.studio

import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.http.HttpMethod
import org.springframework.http.HttpStatus
import java.util.Base64

/**
 * Functions over HTTP: create, read, update, rename, list, validate, history, delete, export and
 * import, extract and compare, each in the user's work session that the adapters open.
 */
class FunctionTest : StudioTestBase() {

    /**
     * Turns the text into bytes in the platform's default charset, then into standard Base64; the
     * PUT, POST and validate bodies send source this way, and the reads below return it as plain
     * text again, e.g. b64("return 1") is read back as "return 1".
     */
    private fun b64(text: String) = Base64.getEncoder().encodeToString(text.toByteArray())

    @Test
    fun createdUpdatedRenamedListedAndReadBack() {
        val code = "$X.fee"
        // createFunction gets one argument name here, yet the read below lists amount as INTEGER
        // and then ctx as SPECIFIED_CLASS, so the stored argument list holds more than was passed,
        // and containsExactly also pins that order.
        assertThat(createFunction(code, "return amount * 2", "amount").body!!["status"].asText()).isEqualTo("SUCCESS")
        val read = get("/functions/$code")
        assertThat(read["body"].asText()).isEqualTo("return amount * 2")
        assertThat(read["type"].asText()).isEqualTo("GROOVY")
        assertThat(read["arguments"].map { it["code"].asText() + ":" + it["type"].asText() }).containsExactly("amount:INTEGER", "ctx:SPECIFIED_CLASS")

        // The PUT sends type, description, body and arguments together; the single argument, now
        // BIG_DECIMAL, is what the re-read checks at index 0.
        val updated = call(HttpMethod.PUT, "/functions/$code", token(), mapOf("type" to "GROOVY", "description" to "new",
            "body" to b64("return amount * 3"), "arguments" to listOf(mapOf("code" to "amount", "type" to "BIG_DECIMAL"))))
        assertThat(updated.body!!["status"].asText()).isEqualTo("SUCCESS")
        val reread = get("/functions/$code")
        assertThat(reread["body"].asText()).isEqualTo("return amount * 3")
        assertThat(reread["description"].asText()).isEqualTo("new")
        assertThat(reread["arguments"][0]["type"].asText()).isEqualTo("BIG_DECIMAL")

        // After the rename the body answers under the new code and the old code answers 404, so
        // both the hit and the miss are checked.
        val renamed = call(HttpMethod.POST, "/functions/$code/rename", token(), mapOf("newCode" to "$X.fee2"))
        assertThat(renamed.body!!["status"].asText()).isEqualTo("SUCCESS")
        assertThat(get("/functions/$X.fee2")["body"].asText()).isEqualTo("return amount * 3")
        assertThat(call(HttpMethod.GET, "/functions/$code", token()).statusCode).isEqualTo(HttpStatus.NOT_FOUND)

        // The list is filtered by the code query parameter; contains rather than containsExactly
        // leaves room for other entries the filter may return.
        val listed = get("/functions?code=$X.fee2")["entries"].map { it["code"].asText() }
        assertThat(listed).contains("$X.fee2").doesNotContain(code)
    }

    @Test
    fun createRefusesDuplicateAndInvalidCodes() {
        val code = "$X.dup"
        // The first create succeeds and the second with the same code is refused with 422, and the
        // stored body is still "return 1", so the refused create wrote nothing.
        assertThat(createFunction(code, "return 1").statusCode).isEqualTo(HttpStatus.OK)
        assertThat(createFunction(code, "return 2").statusCode).isEqualTo(HttpStatus.UNPROCESSABLE_ENTITY)
        assertThat(get("/functions/$code")["body"].asText()).isEqualTo("return 1")
        // A code starting with a hyphen and an argument named "1st", starting with a digit, are
        // both refused with 422.
        assertThat(createFunction("-$X", "return 1").statusCode).isEqualTo(HttpStatus.UNPROCESSABLE_ENTITY)
        assertThat(createFunction("$X.arg", "return 1", "1st").statusCode).isEqualTo(HttpStatus.UNPROCESSABLE_ENTITY)
        // a rename onto a code in use is refused too
        assertThat(createFunction("$X.other", "return 3").statusCode).isEqualTo(HttpStatus.OK)
        assertThat(call(HttpMethod.POST, "/functions/$X.other/rename", token(), mapOf("newCode" to code)).statusCode)
            .isEqualTo(HttpStatus.UNPROCESSABLE_ENTITY)
        // a missing function is not updated
        assertThat(call(HttpMethod.PUT, "/functions/$X.none", token(),
            mapOf("type" to "GROOVY", "body" to b64("return 1"), "arguments" to emptyList<Any>())).statusCode).isEqualTo(HttpStatus.NOT_FOUND)
    }

    @Test
    fun rhinoRefusedWhileOffNamingTheType() {
        // RHINO is refused on create and again on update, each time with the message at errors[0]
        // naming the type.
        val refused = call(HttpMethod.POST, "/functions", token(), mapOf("code" to "$X.js", "type" to "RHINO", "description" to "d",
            "body" to b64("1"), "arguments" to emptyList<Any>()))
        assertThat(refused.body!!["errors"][0]["message"].asText()).isEqualTo("Function type RHINO is not supported.")
        // The update needs an existing function, so a GROOVY one is made under the code the
        // refused create used, which also shows that code was left free.
        createFunction("$X.js", "return 1", "amount")
        val updateRefused = call(HttpMethod.PUT, "/functions/$X.js", token(), mapOf("type" to "RHINO", "description" to "d",
            "body" to b64("1"), "arguments" to emptyList<Any>()))
        assertThat(updateRefused.body!!["errors"][0]["message"].asText()).isEqualTo("Function type RHINO is not supported.")
    }

    @Test
    fun validateReportsSyntaxErrors() {
        // Local helper that posts a GROOVY body with one INTEGER argument a, so a in the source is
        // a known name; the answer lists messages, each with a type.
        fun validate(body: String) = call(HttpMethod.POST, "/functions/validate", token(),
            mapOf("type" to "GROOVY", "body" to b64(body), "arguments" to listOf(mapOf("code" to "a", "type" to "INTEGER"))))
        val good = validate("return a + 1")
        assertThat(good.statusCode).isEqualTo(HttpStatus.OK)
        // A valid body may still bring messages of other types, so only ERROR entries must be
        // absent.
        assertThat(good.body!!["messages"].filter { it["type"].asText() == "ERROR" }).isEmpty()
        assertThat(validate("return a +* (").body!!["messages"].map { it["type"].asText() }).contains("ERROR")
    }

    @Test
    fun historyOfTwoPublishedSessionsListedReadExportedAndRestored() {
        val code = "$X.pub"
        createFunction(code, "return 1")
        // Each publishWorkSession call ends one session, so the create and the update land in two
        // history events.
        publishWorkSession()
        call(HttpMethod.PUT, "/functions/$code", token(),
            mapOf("type" to "GROOVY", "body" to b64("return 2"), "arguments" to emptyList<Any>()))
        publishWorkSession()
        // the latest first, one event a session
        val history = get("/functions/$code/history")
        assertThat(history.map { it["operation"].asText() + ":" + it["status"].asText() + ":" + it["author"].asText() })
            .containsExactly("UPDATE:PUBLISHED:admin", "CREATE:PUBLISHED:admin")
        // Only the latest event is flagged actual.
        assertThat(history.map { it["actual"].asBoolean() }).containsExactly(true, false)
        // The dates are compared as strings, so the check leans on their text order following time
        // order.
        assertThat(history[0]["date"].asText()).isGreaterThanOrEqualTo(history[1]["date"].asText())
        // Destructuring takes the first two ids; containsExactly above has already fixed the list
        // at two events, the latest first.
        val (latest, first) = history.map { it["id"].asInt() }
        assertThat(get("/functions/$code/history/$latest")["body"].asText()).isEqualTo("return 2")
        assertThat(get("/functions/$code/history/$first")["body"].asText()).isEqualTo("return 1")
        assertThat(exportFile("/functions/$code/history/$first/export", emptyMap<String, Any>())).isNotEmpty()
        // the older version restored is the current one again
        val restored = call(HttpMethod.POST, "/functions/$code/history/$first/restore", token())
        assertThat(restored.body!!["status"].asText()).isEqualTo("SUCCESS")
        assertThat(get("/functions/$code")["body"].asText()).isEqualTo("return 1")
        // History id 0 is expected to match no event and answers 404.
        assertThat(call(HttpMethod.GET, "/functions/$code/history/0", token()).statusCode).isEqualTo(HttpStatus.NOT_FOUND)
    }

    @Test
    fun exportedDeletedAndImportedBack() {
        val code = "$X.exp"
        createFunction(code, "return amount + 5", "amount")
        // The export takes a list of codes and returns zip bytes, which the import below takes
        // back after the delete.
        val zip = exportFile("/functions/export", mapOf("codes" to listOf(code)))
        val deleted = call(HttpMethod.POST, "/functions/delete", token(), mapOf("codes" to listOf(code)))
        assertThat(deleted.statusCode).isEqualTo(HttpStatus.OK)
        assertThat(call(HttpMethod.GET, "/functions/$code", token()).statusCode).isEqualTo(HttpStatus.NOT_FOUND)

        val imported = upload("/functions/import", zip, "functions.zip", "application/zip")
        assertThat(imported.statusCode).isEqualTo(HttpStatus.OK)
        // single demands exactly one report entry for this code, and that entry must carry INFO.
        assertThat(imported.body!!["report"].single { it["code"].asText() == code }["status"].asText()).isEqualTo("INFO")
        val read = get("/functions/$code")
        assertThat(read["body"].asText()).isEqualTo("return amount + 5")
        // The argument type INTEGER survives the export, delete and import round trip.
        assertThat(read["arguments"][0]["type"].asText()).isEqualTo("INTEGER")
        // an upload that is no zip is refused before it is read
        val wrong = upload("/functions/import", zip, "functions.txt", "text/plain")
        // The refusal is a 400 whose first error carries the message code
        // INCORRECT_IMPORTED_FILE_TYPE.
        assertThat(wrong.statusCode).isEqualTo(HttpStatus.BAD_REQUEST)
        assertThat(wrong.body!!["errors"][0]["messageCode"].asText()).isEqualTo("INCORRECT_IMPORTED_FILE_TYPE")
    }

    @Test
    fun extractComparedWithCurrent() {
        val same = "$X.same"
        val changed = "$X.chg"
        createFunction(same, "return 1")
        createFunction(changed, "return 1")
        // The extract is taken while both functions hold "return 1"; changing only one afterwards
        // lets the compare report it DIFF while the untouched one stays EQUAL.
        val xlsx = exportFile("/functions/extract", mapOf("codes" to listOf(same, changed)))
        call(HttpMethod.PUT, "/functions/$changed", token(),
            mapOf("type" to "GROOVY", "body" to b64("return 9"), "arguments" to emptyList<Any>()))
        val compared = upload("/functions/compare", xlsx, "extract.xlsx", XLSX)
        assertThat(compared.statusCode).isEqualTo(HttpStatus.OK)
        // The compare answer is an array keyed here by elementCode; associate keeps the last entry
        // if a code appeared twice.
        val status = compared.body!!.associate { it["elementCode"].asText() to it["status"].asText() }
        assertThat(status[same]).isEqualTo("EQUAL")
        assertThat(status[changed]).isEqualTo("DIFF")
    }
}
