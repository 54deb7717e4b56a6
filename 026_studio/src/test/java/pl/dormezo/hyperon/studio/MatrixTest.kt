/*
 * Tests a decision table's matrix over HTTP: rows created, updated, deleted, searched, exported to
 * CSV, imported and read from history. table creates a table in the shared profile and returns the
 * matrix path, which update, search, export and importCsv extend with their action. Rows are
 * compared as strings through rows, which joins each row's values with a bar, so GOLD and 0.05
 * read as GOLD|0.05. Each test uses its own table code, ending in a letter from a to f, so rows
 * written in one test do not appear in another.
 */
package pl.dormezo.hyperon.studio

import com.fasterxml.jackson.databind.JsonNode
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.http.HttpMethod
import org.springframework.http.HttpStatus

/**
 * The matrix of a decision table over HTTP: rows written, searched, exported to CSV, imported, and read from history.
 */
class MatrixTest : StudioTestBase() {

    /**
     * Every table of this class lives in this one profile, passed as profileCode on the matrix
     * calls.
     */
    private val profile = "P$X"

    private fun table(code: String): String {
        val created = call(HttpMethod.POST, "/decision-tables?profileCode=$profile", token(), decisionTable(code))
        assertThat(created.statusCode).isEqualTo(HttpStatus.OK)
        return "/decision-tables/$code/matrix"
    }

    /**
     * Sends the entry maps in order; each names an action, CREATE, UPDATE or DELETE, with values,
     * and UPDATE and DELETE also give the row id.
     */
    private fun update(matrix: String, vararg entries: Map<String, Any?>) =
        call(HttpMethod.PUT, "$matrix?profileCode=$profile", token(), mapOf("entries" to entries.toList()))

    /** No values match every row, as does an empty value in its column. */
    private fun search(matrix: String, vararg values: String): JsonNode =
        call(HttpMethod.POST, "$matrix/search?profileCode=$profile", token(), mapOf("queryValues" to values.toList().ifEmpty { null })).body!!

    private fun rows(result: JsonNode) = result["entries"].map { e -> e["values"].joinToString("|") { it.asText() } }

    @Test
    fun rowsCreatedUpdatedDeletedAndSearched() {
        val matrix = table("mx.$X.a")
        assertThat(update(matrix, mapOf("action" to "CREATE", "values" to listOf("GOLD", "0.05")),
            mapOf("action" to "CREATE", "values" to listOf("BASIC", "0.1"))).body!!["status"].asText()).isEqualTo("SUCCESS")
        assertThat(rows(search(matrix))).containsExactlyInAnyOrder("GOLD|0.05", "BASIC|0.1")
        // GOLD fills the first level and the empty string leaves the second open, so only the GOLD
        // row matches.
        val gold = search(matrix, "GOLD", "")
        assertThat(rows(gold)).containsExactly("GOLD|0.05")
        // The id is read because UPDATE and DELETE address a row by it.
        val id = gold["entries"][0]["id"].asInt()
        update(matrix, mapOf("id" to id, "action" to "UPDATE", "values" to listOf("GOLD", "0.06")))
        // an update writes the row anew, under a new id
        val updated = search(matrix, "GOLD", "")
        assertThat(rows(updated)).containsExactly("GOLD|0.06")
        // The delete uses the id read after the update, not the earlier one.
        update(matrix, mapOf("id" to updated["entries"][0]["id"].asInt(), "action" to "DELETE"))
        assertThat(rows(search(matrix))).containsExactly("BASIC|0.1")
    }

    @Test
    fun valueOfWrongTypeRefused() {
        val matrix = table("mx.$X.b")
        // 0.5( is not a number, so the create is refused with 422 and no row is stored.
        val bad = update(matrix, mapOf("action" to "CREATE", "values" to listOf("GOLD", "0.5(")))
        assertThat(bad.statusCode).isEqualTo(HttpStatus.UNPROCESSABLE_ENTITY)
        assertThat(rows(search(matrix))).isEmpty()
        // An UPDATE without an id is refused with 422 too.
        assertThat(update(matrix, mapOf("action" to "UPDATE", "values" to listOf("GOLD", "1"))).statusCode)
            .isEqualTo(HttpStatus.UNPROCESSABLE_ENTITY)
        // A search on a table code that does not exist answers 404.
        assertThat(call(HttpMethod.POST, "/decision-tables/none.$X/matrix/search?profileCode=$profile", token(),
            mapOf("queryValues" to null)).statusCode).isEqualTo(HttpStatus.NOT_FOUND)
    }

    @Test
    fun negativeIntegerAccepted() {
        val code = "mx.$X.f"
        // The base table gets an output map with an integer level named points, and -5 is stored
        // and read back unchanged.
        call(HttpMethod.POST, "/decision-tables?profileCode=$profile", token(), decisionTable(code) +
            ("output" to mapOf("levels" to listOf(mapOf("code" to "points", "name" to "points", "type" to "integer", "index" to 1)))))
        val matrix = "/decision-tables/$code/matrix"
        assertThat(update(matrix, mapOf("action" to "CREATE", "values" to listOf("GOLD", "-5"))).statusCode).isEqualTo(HttpStatus.OK)
        assertThat(rows(search(matrix))).containsExactly("GOLD|-5")
    }

    /**
     * Export and import both use a semicolon as delimiter, so exported bytes can go straight into
     * importCsv.
     */
    private fun export(matrix: String) = exportFile("$matrix/export?profileCode=$profile&delimiter=;")

    private fun importCsv(matrix: String, csv: ByteArray) = upload("$matrix/import?profileCode=$profile&delimiter=;", csv, "m.csv", "text/csv")

    @Test
    fun exportedToCsvImportedAndReadFromHistory() {
        val code = "mx.$X.c"
        val matrix = table(code)
        update(matrix, mapOf("action" to "CREATE", "values" to listOf("GOLD", "0.05")))
        assertThat(String(export(matrix))).contains("GOLD;0.05")

        // the import reads a header row naming the levels
        val imported = importCsv(matrix, "rate;product\n0.07;SILVER".toByteArray())
        assertThat(imported.statusCode).isEqualTo(HttpStatus.OK)
        // The header lists rate before product, yet the row reads back as SILVER|0.07 in the
        // table's order, and GOLD is gone after the import.
        assertThat(rows(search(matrix))).containsExactly("SILVER|0.07")

        // The entry at index 0 of the history is the event whose rows are searched and exported
        // here, and they hold SILVER, as the current matrix does.
        val eventId = get("/decision-tables/$code/history?profileCode=$profile")[0]["id"].asInt()
        val historical = call(HttpMethod.POST, "$matrix/history/$eventId/search", token(), mapOf("queryValues" to null))
        assertThat(rows(historical.body!!)).containsExactly("SILVER|0.07")
        assertThat(String(exportFile("$matrix/history/$eventId/export?delimiter=;"))).contains("SILVER;0.07")
    }

    @Test
    fun exportedCsvImportedBack() {
        val source = table("mx.$X.d")
        val target = table("mx.$X.e")
        update(source, mapOf("action" to "CREATE", "values" to listOf("GOLD", "0.05")),
            mapOf("action" to "CREATE", "values" to listOf("BASIC", "0.1")))
        // The export of source goes unchanged into the import of target, a table made the same
        // way, and both rows arrive.
        assertThat(importCsv(target, export(source)).statusCode).isEqualTo(HttpStatus.OK)
        assertThat(rows(search(target))).containsExactlyInAnyOrder("GOLD|0.05", "BASIC|0.1")
    }
}
