package pl.dormezo.hyperon.studio

import com.fasterxml.jackson.databind.JsonNode
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.core.io.ByteArrayResource
import org.springframework.http.HttpEntity
import org.springframework.http.HttpHeaders
import org.springframework.http.HttpMethod
import org.springframework.http.HttpStatus
import org.springframework.http.MediaType
import org.springframework.http.ResponseEntity
import org.springframework.util.LinkedMultiValueMap
import java.util.Base64

/**
 * Functions over HTTP: create, read, update, rename, list, validate, history, delete, export and
 * import, extract and compare, each in the user's work session that the adapters open.
 */
class FunctionTest : StudioTestBase() {

    private fun b64(text: String) = Base64.getEncoder().encodeToString(text.toByteArray())

    private fun create(code: String, body: String, vararg args: String): ResponseEntity<JsonNode> =
        call(HttpMethod.POST, "/functions", token(), mapOf("code" to code, "type" to "GROOVY", "description" to "d",
            "body" to b64(body), "arguments" to args.map { mapOf("code" to it, "type" to "INTEGER") }))

    private fun download(path: String, body: Any): ByteArray {
        val headers = HttpHeaders()
        headers.contentType = MediaType.APPLICATION_JSON
        headers.setBearerAuth(token())
        val response = http.exchange(path, HttpMethod.POST, HttpEntity(body, headers), ByteArray::class.java)
        assertThat(response.statusCode).isEqualTo(HttpStatus.OK)
        return response.body!!
    }

    @Test
    fun createdUpdatedRenamedListedAndReadBack() {
        val code = "$X.fee"
        assertThat(create(code, "return amount * 2", "amount").body!!["status"].asText()).isEqualTo("SUCCESS")
        val read = get("/functions/$code")
        assertThat(read["body"].asText()).isEqualTo("return amount * 2")
        assertThat(read["type"].asText()).isEqualTo("GROOVY")
        assertThat(read["arguments"].map { it["code"].asText() + ":" + it["type"].asText() }).containsExactly("amount:INTEGER", "ctx:SPECIFIED_CLASS")

        val updated = call(HttpMethod.PUT, "/functions/$code", token(), mapOf("type" to "GROOVY", "description" to "new",
            "body" to b64("return amount * 3"), "arguments" to listOf(mapOf("code" to "amount", "type" to "BIG_DECIMAL"))))
        assertThat(updated.body!!["status"].asText()).isEqualTo("SUCCESS")
        val reread = get("/functions/$code")
        assertThat(reread["body"].asText()).isEqualTo("return amount * 3")
        assertThat(reread["description"].asText()).isEqualTo("new")
        assertThat(reread["arguments"][0]["type"].asText()).isEqualTo("BIG_DECIMAL")

        val renamed = call(HttpMethod.POST, "/functions/$code/rename", token(), mapOf("newCode" to "$X.fee2"))
        assertThat(renamed.body!!["status"].asText()).isEqualTo("SUCCESS")
        assertThat(get("/functions/$X.fee2")["body"].asText()).isEqualTo("return amount * 3")
        assertThat(call(HttpMethod.GET, "/functions/$code", token()).statusCode).isEqualTo(HttpStatus.NOT_FOUND)

        val listed = get("/functions?code=$X.fee2")["entries"].map { it["code"].asText() }
        assertThat(listed).contains("$X.fee2").doesNotContain(code)
    }

    @Test
    fun createRefusesDuplicateAndInvalidCodes() {
        val code = "$X.dup"
        assertThat(create(code, "return 1").statusCode).isEqualTo(HttpStatus.OK)
        assertThat(create(code, "return 2").statusCode).isEqualTo(HttpStatus.UNPROCESSABLE_ENTITY)
        assertThat(get("/functions/$code")["body"].asText()).isEqualTo("return 1")
        assertThat(create("-$X", "return 1").statusCode).isEqualTo(HttpStatus.UNPROCESSABLE_ENTITY)
        assertThat(create("$X.arg", "return 1", "1st").statusCode).isEqualTo(HttpStatus.UNPROCESSABLE_ENTITY)
        // a rename onto a code in use is refused too
        assertThat(create("$X.other", "return 3").statusCode).isEqualTo(HttpStatus.OK)
        assertThat(call(HttpMethod.POST, "/functions/$X.other/rename", token(), mapOf("newCode" to code)).statusCode)
            .isEqualTo(HttpStatus.UNPROCESSABLE_ENTITY)
    }

    @Test
    fun missingFunctionIsNotFound() {
        assertThat(call(HttpMethod.GET, "/functions/$X.none", token()).statusCode).isEqualTo(HttpStatus.NOT_FOUND)
        val update = call(HttpMethod.PUT, "/functions/$X.none", token(),
            mapOf("type" to "GROOVY", "body" to b64("return 1"), "arguments" to emptyList<Any>()))
        assertThat(update.statusCode).isEqualTo(HttpStatus.NOT_FOUND)
    }

    @Test
    fun validateReportsSyntaxErrors() {
        fun validate(body: String) = call(HttpMethod.POST, "/functions/validate", token(),
            mapOf("type" to "GROOVY", "body" to b64(body), "arguments" to listOf(mapOf("code" to "a", "type" to "INTEGER"))))
        val good = validate("return a + 1")
        assertThat(good.statusCode).isEqualTo(HttpStatus.OK)
        assertThat(good.body!!["messages"].filter { it["type"].asText() == "ERROR" }).isEmpty()
        assertThat(validate("return a +* (").body!!["messages"].map { it["type"].asText() }).contains("ERROR")
    }

    @Test
    fun historyReadExportedAndRestored() {
        val code = "$X.hist"
        create(code, "return 1")
        call(HttpMethod.PUT, "/functions/$code", token(),
            mapOf("type" to "GROOVY", "body" to b64("return 2"), "arguments" to emptyList<Any>()))
        // the changes of one work session make one event, the current one
        val event = get("/functions/$code/history").single { it["actual"].asBoolean() }
        val id = event["id"].asInt()
        assertThat(event["author"].asText()).isEqualTo("admin")
        assertThat(get("/functions/$code/history/$id")["body"].asText()).isEqualTo("return 2")
        assertThat(download("/functions/$code/history/$id/export", emptyMap<String, Any>())).isNotEmpty()
        val restored = call(HttpMethod.POST, "/functions/$code/history/$id/restore", token())
        assertThat(restored.body!!["status"].asText()).isEqualTo("SUCCESS")
        assertThat(get("/functions/$code")["body"].asText()).isEqualTo("return 2")
        assertThat(call(HttpMethod.GET, "/functions/$code/history/0", token()).statusCode).isEqualTo(HttpStatus.NOT_FOUND)
    }

    private fun publish() {
        val sid = get("/work-sessions?userName=admin&status=OPEN")["entries"].single { !it["remote"].asBoolean() }["id"].asInt()
        val published = call(HttpMethod.POST, "/work-sessions/publish", token(), mapOf("sessions" to listOf(mapOf("id" to sid, "description" to X))))
        assertThat(published.body!![0]["status"].asText()).isEqualTo("SUCCESS")
    }

    @Test
    fun historyOfTwoPublishedSessionsListsAndReadsBothVersions() {
        val code = "$X.pub"
        create(code, "return 1")
        publish()
        call(HttpMethod.PUT, "/functions/$code", token(),
            mapOf("type" to "GROOVY", "body" to b64("return 2"), "arguments" to emptyList<Any>()))
        publish()
        // the latest first, one event a session
        val history = get("/functions/$code/history")
        assertThat(history.map { it["operation"].asText() + ":" + it["status"].asText() + ":" + it["author"].asText() })
            .containsExactly("UPDATE:PUBLISHED:admin", "CREATE:PUBLISHED:admin")
        assertThat(history.map { it["actual"].asBoolean() }).containsExactly(true, false)
        assertThat(history[0]["date"].asText()).isGreaterThanOrEqualTo(history[1]["date"].asText())
        val (latest, first) = history.map { it["id"].asInt() }
        assertThat(get("/functions/$code/history/$latest")["body"].asText()).isEqualTo("return 2")
        assertThat(get("/functions/$code/history/$first")["body"].asText()).isEqualTo("return 1")
        assertThat(download("/functions/$code/history/$first/export", emptyMap<String, Any>())).isNotEmpty()
    }

    @Test
    fun exportedDeletedAndImportedBack() {
        val code = "$X.exp"
        create(code, "return amount + 5", "amount")
        val zip = download("/functions/export", mapOf("codes" to listOf(code)))
        val deleted = call(HttpMethod.POST, "/functions/delete", token(), mapOf("codes" to listOf(code)))
        assertThat(deleted.statusCode).isEqualTo(HttpStatus.OK)
        assertThat(call(HttpMethod.GET, "/functions/$code", token()).statusCode).isEqualTo(HttpStatus.NOT_FOUND)

        val imported = upload("/functions/import", zip, "functions.zip", "application/zip")
        assertThat(imported.statusCode).isEqualTo(HttpStatus.OK)
        assertThat(imported.body!!["report"].single { it["code"].asText() == code }["status"].asText()).isEqualTo("INFO")
        val read = get("/functions/$code")
        assertThat(read["body"].asText()).isEqualTo("return amount + 5")
        assertThat(read["arguments"][0]["type"].asText()).isEqualTo("INTEGER")
        // an upload that is no zip is refused before it is read
        val wrong = upload("/functions/import", zip, "functions.txt", "text/plain")
        assertThat(wrong.statusCode).isEqualTo(HttpStatus.BAD_REQUEST)
        assertThat(wrong.body!!["errors"][0]["messageCode"].asText()).isEqualTo("INCORRECT_IMPORTED_FILE_TYPE")
    }

    @Test
    fun extractComparedWithCurrent() {
        val same = "$X.same"
        val changed = "$X.chg"
        create(same, "return 1")
        create(changed, "return 1")
        val xlsx = download("/functions/extract", mapOf("codes" to listOf(same, changed)))
        call(HttpMethod.PUT, "/functions/$changed", token(),
            mapOf("type" to "GROOVY", "body" to b64("return 9"), "arguments" to emptyList<Any>()))
        val compared = upload("/functions/compare", xlsx, "extract.xlsx",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
        assertThat(compared.statusCode).isEqualTo(HttpStatus.OK)
        val status = compared.body!!.associate { it["elementCode"].asText() to it["status"].asText() }
        assertThat(status[same]).isEqualTo("EQUAL")
        assertThat(status[changed]).isEqualTo("DIFF")
    }
}
