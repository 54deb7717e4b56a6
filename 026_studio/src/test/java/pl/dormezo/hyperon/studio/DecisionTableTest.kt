/*
 * Drives the studio's decision-table REST endpoints end to end. It goes through the request
 * helpers of StudioTestBase and wraps the common create POST and read GET in two local helpers.
 * Each test works in the one profile code held by profile, on its own table code such as dt.$X.a
 * or dt.$X.e. Within a test the calls depend on each other: a table must exist before it is
 * opened, updated, renamed, duplicated, exported or restored. After publishWorkSession, a PUT
 * succeeds only once the table is opened again. Success is read from the JSON body's status field,
 * while failures are checked by HTTP status and the errors' messageCode values.
 */
package pl.dormezo.hyperon.studio

import com.fasterxml.jackson.databind.JsonNode
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.http.HttpMethod
import org.springframework.http.HttpStatus
import java.util.zip.ZipInputStream

/**
 * Decision tables over HTTP: create, read, list, open, update, rename, duplicate, history, export and delete.
 */
class DecisionTableTest : StudioTestBase() {

    /**
     * Every URL in this class carries this value as profileCode, so all the tables made here share
     * one profile code.
     */
    private val profile = "P$X"

    /**
     * Returns the whole ResponseEntity without asserting anything, so callers can check either the
     * body's status field or the HTTP status; createRefusesDuplicateAndBadCode relies on this to
     * inspect the refused requests.
     */
    private fun create(code: String) =
        call(HttpMethod.POST, "/decision-tables?profileCode=$profile", token(), decisionTable(code))

    /**
     * Returns only the parsed body, so it is used where the table is expected to exist; a 404 is
     * checked through call instead.
     */
    private fun read(code: String): JsonNode = get("/decision-tables/$code?profileCode=$profile")

    @Test
    fun createdReadListedAndDeleted() {
        val code = "dt.$X.a"
        assertThat(create(code).body!!["status"].asText()).isEqualTo("SUCCESS")
        val table = read(code)
        assertThat(table["name"].asText()).isEqualTo(code)
        // The table from decisionTable has the single input level product and a number output
        // level, which the later tests know as product and rate.
        assertThat(table["input"]["levels"].map { it["code"].asText() }).containsExactly("product")
        assertThat(table["output"]["levels"][0]["type"].asText()).isEqualTo("number")
        assertThat(get("/decision-tables?profileCode=$profile")["entries"].map { it["code"].asText() }).contains(code)
        // Deletion takes a list of codes in the body, so one call can remove several tables.
        val deleted = call(HttpMethod.POST, "/decision-tables/delete?profileCode=$profile", token(), mapOf("codes" to listOf(code)))
        assertThat(deleted.statusCode).isEqualTo(HttpStatus.OK)
        assertThat(call(HttpMethod.GET, "/decision-tables/$code?profileCode=$profile", token()).statusCode).isEqualTo(HttpStatus.NOT_FOUND)
    }

    @Test
    fun createRefusesDuplicateAndBadCode() {
        val code = "dt.$X.b"
        create(code)
        val twice = create(code)
        assertThat(twice.statusCode).isEqualTo(HttpStatus.UNPROCESSABLE_ENTITY)
        assertThat(twice.body!!["errors"].map { it["messageCode"].asText() }).contains("DECISION_TABLE_ALREADY_EXISTS")
        // A code starting with '=' gets its own message code, separate from the duplicate case
        // above.
        val bad = create("=dt$X")
        assertThat(bad.statusCode).isEqualTo(HttpStatus.UNPROCESSABLE_ENTITY)
        assertThat(bad.body!!["errors"].map { it["messageCode"].asText() }).contains("DECISION_TABLE_INVALID_CODE")
        // a missing table is not opened
        assertThat(call(HttpMethod.POST, "/decision-tables/none.$X/open?profileCode=$profile", token()).statusCode).isEqualTo(HttpStatus.NOT_FOUND)
    }

    @Test
    fun sortWithoutLanguageAccepted() {
        val code = "dt.$X.s"
        // The sort names its output level by outputLevelCode and has no language entry, unlike the
        // sort in historyExportAndImport.
        val output = mapOf("levels" to listOf(mapOf("code" to "rate", "name" to "rate", "type" to "number", "index" to 1)),
            "sorts" to listOf(mapOf("order" to 1, "outputLevelCode" to "rate", "orderDirection" to "asc")))
        // Adding a pair with + replaces the output entry of the default body, so the table is
        // created with this output and its sort.
        val created = call(HttpMethod.POST, "/decision-tables?profileCode=$profile", token(), decisionTable(code) + ("output" to output))
        assertThat(created.body!!["status"].asText()).isEqualTo("SUCCESS")
    }

    @Test
    fun openedUpdatedRenamedAndDuplicated() {
        val code = "dt.$X.c"
        create(code)
        assertThat(call(HttpMethod.POST, "/decision-tables/$code/open?profileCode=$profile", token()).statusCode).isEqualTo(HttpStatus.OK)
        // Each level carries originalCode alongside its new code: product becomes prod, while rate
        // keeps its code.
        val update = mapOf("name" to "new name", "description" to "changed",
            "input" to mapOf("levels" to listOf(mapOf("originalCode" to "product", "code" to "prod", "name" to "prod", "type" to "string",
                "source" to "product", "matcher" to null, "index" to 1))),
            "output" to mapOf("levels" to listOf(mapOf("originalCode" to "rate", "code" to "rate", "name" to "rate", "type" to "number", "index" to 1))))
        val updated = call(HttpMethod.PUT, "/decision-tables/$code?profileCode=$profile", token(), update)
        assertThat(updated.statusCode).isEqualTo(HttpStatus.OK)
        assertThat(read(code)["description"].asText()).isEqualTo("changed")
        assertThat(read(code)["name"].asText()).isEqualTo("new name")
        assertThat(read(code)["input"]["levels"][0]["code"].asText()).isEqualTo("prod")

        // The rename moves the updated table to code.r, and the old code then answers 404.
        val renamed = call(HttpMethod.POST, "/decision-tables/$code/rename?profileCode=$profile", token(), mapOf("code" to "$code.r"))
        assertThat(renamed.statusCode).isEqualTo(HttpStatus.OK)
        assertThat(read("$code.r")["description"].asText()).isEqualTo("changed")
        assertThat(call(HttpMethod.GET, "/decision-tables/$code?profileCode=$profile", token()).statusCode).isEqualTo(HttpStatus.NOT_FOUND)

        // The duplicate is made from code.r into code.d, and it carries the renamed level prod and
        // the name "new name".
        val copy = call(HttpMethod.POST, "/decision-tables/$code.r/duplicate?profileCode=$profile", token(), mapOf("code" to "$code.d"))
        assertThat(copy.statusCode).isEqualTo(HttpStatus.OK)
        assertThat(read("$code.d")["input"]["levels"][0]["code"].asText()).isEqualTo("prod")
        assertThat(read("$code.d")["name"].asText()).isEqualTo("new name")
    }

    @Test
    fun historyExportAndImport() {
        val code = "dt.$X.e"
        // A descending sort with a language; the checks after the import expect the direction desc
        // to come back.
        val sorts = listOf(mapOf("order" to 0, "outputLevelCode" to "rate", "orderDirection" to "desc", "language" to "pl"))
        // Extends the default output map with sorts instead of replacing it, so the rate level
        // stays.
        call(HttpMethod.POST, "/decision-tables?profileCode=$profile", token(),
            decisionTable(code) + ("output" to (decisionTable(code)["output"] as Map<String, Any> + ("sorts" to sorts))))
        // Writes one matrix row with the values GOLD and 0.05, which the search after the import
        // must return as GOLD|0.05.
        call(HttpMethod.PUT, "/decision-tables/$code/matrix?profileCode=$profile", token(), mapOf("entries" to listOf(mapOf("action" to "CREATE", "values" to listOf("GOLD", "0.05")))))
        val history = get("/decision-tables/$code/history?profileCode=$profile")
        // Only one history event, CREATE, is expected even though the matrix was written after the
        // creation.
        assertThat(history.map { it["operation"].asText() }).containsExactly("CREATE")
        val eventId = history[0]["id"].asInt()
        assertThat(get("/decision-tables/$code/history/$eventId")["output"]["levels"][0]["code"].asText()).isEqualTo("rate")
        // The exported bytes of the historical version are not inspected here.
        exportFile("/decision-tables/$code/history/$eventId/export")

        val xlsx = exportFile("/decision-tables/$code/export?profileCode=$profile")
        assertThat(xlsx.take(2)).containsExactly('P'.code.toByte(), 'K'.code.toByte()) // an xlsx is a zip
        // The mass export posts the codes and returns a zip, which is checked only for having a
        // first entry.
        val zip = exportFile("/decision-tables/export?profileCode=$profile", mapOf("codes" to listOf(code)))
        assertThat(ZipInputStream(zip.inputStream()).nextEntry).isNotNull()

        // the exported workbook, imported again after the table was deleted, brings the table back
        call(HttpMethod.POST, "/decision-tables/delete?profileCode=$profile", token(), mapOf("codes" to listOf(code)))
        // The single-table workbook from above is uploaded under an .xlsx name with the XLSX
        // content type.
        val imported = upload("/decision-tables/import?profileCode=$profile", xlsx, "$code.xlsx", XLSX)
        assertThat(imported.statusCode).isEqualTo(HttpStatus.OK)
        assertThat(read(code)["input"]["levels"][0]["code"].asText()).isEqualTo("product")
        // with its name, match-required flag and sorts
        val back = read(code)
        // Packing three values into one list lets a single containsExactly check them in order:
        // the name equal to the code, matchRequired true and the sort directions [desc].
        assertThat(listOf(back["name"].asText(), back["matchRequired"].asBoolean(), back["output"]["sorts"].map { it["orderDirection"].asText() }))
            .containsExactly(code, true, listOf("desc"))
        // with its matrix
        val rows = call(HttpMethod.POST, "/decision-tables/$code/matrix/search?profileCode=$profile", token(), mapOf("queryValues" to null))
        assertThat(rows.body!!["entries"].map { e -> e["values"].joinToString("|") { it.asText() } }).containsExactly("GOLD|0.05")
        // so does the mass export's zip
        call(HttpMethod.POST, "/decision-tables/delete?profileCode=$profile", token(), mapOf("codes" to listOf(code)))
        val fromZip = upload("/decision-tables/import?profileCode=$profile", zip, "tables.zip", "application/zip")
        // Each result pairs a key with a status, so "code:INFO" means this table was the only
        // entry reported.
        assertThat(fromZip.body!!["results"].map { it["key"].asText() + ":" + it["status"].asText() }).containsExactly("$code:INFO")
        assertThat(read(code)["input"]["levels"][0]["code"].asText()).isEqualTo("product")
        // a text file is no decision table import
        assertThat(upload("/decision-tables/import?profileCode=$profile", byteArrayOf(1), "a.txt", "text/plain").statusCode.is4xxClientError).isTrue()
    }

    @Test
    fun restoredExtractedAndCompared() {
        val code = "dt.$X.h"
        create(code)
        // Once published, the table refuses the PUT below with a 4xx, and the description keeps
        // the value rates.
        publishWorkSession()
        // The code is dropped from the default body because the URL names the table; only the
        // description changes.
        val update = decisionTable(code) - "code" + ("description" to "changed")
        // a published table is updated only once it is opened in a work session
        assertThat(call(HttpMethod.PUT, "/decision-tables/$code?profileCode=$profile", token(), update).statusCode.is4xxClientError).isTrue()
        assertThat(read(code)["description"].asText()).isEqualTo("rates")
        call(HttpMethod.POST, "/decision-tables/$code/open?profileCode=$profile", token())
        assertThat(call(HttpMethod.PUT, "/decision-tables/$code?profileCode=$profile", token(), update).statusCode).isEqualTo(HttpStatus.OK)
        assertThat(read(code)["description"].asText()).isEqualTo("changed")
        // single fails the test unless exactly one CREATE event exists.
        val created = get("/decision-tables/$code/history?profileCode=$profile").single { it["operation"].asText() == "CREATE" }
        // Restoring the CREATE event undoes the opened update, bringing the description back to
        // rates.
        val restored = call(HttpMethod.POST, "/decision-tables/$code/history/${created["id"].asInt()}/restore?profileCode=$profile", token())
        assertThat(restored.body!!["status"].asText()).isEqualTo("SUCCESS")
        assertThat(read(code)["description"].asText()).isEqualTo("rates")

        // The extract of the restored table is compared back against the same profile; single
        // picks this table's entry and expects it to be EQUAL.
        val extract = exportFile("/decision-tables/extract?profileCode=$profile", mapOf("codes" to listOf(code)))
        val compared = upload("/decision-tables/compare?profileCode=$profile", extract, "extract.xlsx", XLSX)
        assertThat(compared.body!!.single { it["elementCode"].asText() == code }["status"].asText()).isEqualTo("EQUAL")
    }
}
