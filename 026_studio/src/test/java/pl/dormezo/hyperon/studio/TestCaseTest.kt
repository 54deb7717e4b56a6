/*
 * Checks test cases and test packages through the studio's HTTP endpoints, all built on one Groovy
 * function that doubles its INTEGER argument amount. The @BeforeEach hook creates that function
 * only when the server answers 404 for it, and marks it as head straight in the database, so later
 * tests reuse it. The case helper builds the body that each test saves, runs, exports or imports;
 * with amount defaulting to 2, an expected result of 4 is a success and 5 a failure. Names start
 * with the shared prefix X, so they stay apart from other runs.
 */
package pl.dormezo.hyperon.studio

import com.fasterxml.jackson.databind.JsonNode
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.springframework.http.HttpMethod
import org.springframework.http.HttpStatus

/**
 * Test cases and test packages over HTTP, over a Groovy function of the test's own: saved, read,
 * changed, run (the function evaluated in-process), exported, imported and deleted; a case over a
 * decision table exported and imported with its argument types.
 */
class TestCaseTest : StudioTestBase() {

    /**
     * X lives in the companion, so every test instance of this class names the same function.
     */
    private val fn = "$X.tc"

    @BeforeEach
    fun function() {
        // JUnit calls this before every test; the 404 check makes only the first call create the
        // function.
        if (call(HttpMethod.GET, "/functions/$fn", token()).statusCode == HttpStatus.NOT_FOUND) {
            assertThat(createFunction(fn, "return amount * 2", "amount").statusCode).isEqualTo(HttpStatus.OK)
            // the engine evaluates published functions: the session copy stands in for a published one
            sql("update function set head = ? where name = ?", 1, fn)
        }
    }

    /**
     * One FUNCTION element with its expected result and one argument coded as the function's code,
     * #, and the argument name, typed java.lang.Integer with its value as text. Example: case("6",
     * "3") expects 6 for amount 3.
     */
    private fun case(expected: String, amount: String = "2") = mapOf(
        "elements" to listOf(mapOf("code" to fn, "type" to "FUNCTION", "expectedResult" to expected)),
        "arguments" to listOf(mapOf("code" to "$fn#amount", "type" to "java.lang.Integer", "value" to amount)),
        "columnDelimiter" to "VERTICAL_BAR")

    @Test
    fun argumentsLoadedAndCaseRun() {
        // Asks the server which arguments the function takes; the test expects exactly one, coded
        // fn#amount.
        val loaded = call(HttpMethod.POST, "/tests/arguments/load", token(),
            mapOf("elements" to listOf(mapOf("code" to fn, "type" to "FUNCTION"))))
        assertThat(loaded.body!![0]["arguments"].map { it["code"].asText() }).containsExactly("$fn#amount")

        // Map plus pair replaces the arguments key, so this run uses the type the server reported
        // instead of java.lang.Integer; with amount 2 the function computes 4.
        val passed = call(HttpMethod.POST, "/tests/run", token(), case("4") + ("arguments" to listOf(
            mapOf("code" to "$fn#amount", "type" to loaded.body!![0]["arguments"][0]["type"].asText(), "value" to "2"))))
        assertThat(passed.statusCode).isEqualTo(HttpStatus.OK)
        assertThat(passed.body!!["successes"].asInt()).isEqualTo(1)
        assertThat(passed.body!!["elements"][0]["computedResult"].asText()).isEqualTo("4")
        // Expected 5 against the computed 4 counts as one failure, marked FAILURE on the element.
        val failed = call(HttpMethod.POST, "/tests/run", token(), case("5")).body!!
        assertThat(failed["failures"].asInt()).isEqualTo(1)
        assertThat(failed["elements"][0]["resultType"].asText()).isEqualTo("FAILURE")
        // an empty expected value is not compared; an element that fails with none is reported, not thrown
        assertThat(call(HttpMethod.POST, "/tests/run", token(), case("")).body!!["elements"][0]["resultType"].asText()).isEqualTo("NO_EXPECTED")
        // This function code was never created: the run still answers 200 and marks the element
        // ERROR.
        val error = call(HttpMethod.POST, "/tests/run", token(), mapOf("elements" to listOf(mapOf("code" to "$X.none",
            "type" to "FUNCTION", "expectedResult" to "")), "arguments" to emptyList<Any>(), "columnDelimiter" to "VERTICAL_BAR"))
        assertThat(error.statusCode).isEqualTo(HttpStatus.OK)
        assertThat(error.body!!["elements"][0]["resultType"].asText()).isEqualTo("ERROR")
    }

    @Test
    fun caseSavedChangedListedAndDeleted() {
        val name = "$X.case"
        // Saving takes the case body plus a name.
        assertThat(call(HttpMethod.POST, "/tests", token(), case("4") + ("name" to name)).body!!["status"].asText())
            .isEqualTo("SUCCESS")
        // a second case under the same name is refused
        assertThat(call(HttpMethod.POST, "/tests", token(), case("4") + ("name" to name)).statusCode.is4xxClientError).isTrue()
        // The saved case is listed and reads back with its expected result and argument value.
        assertThat(get("/tests").map { it["name"].asText() }).contains(name)
        val read = get("/tests/$name")
        assertThat(read["elements"][0]["expectedResult"].asText()).isEqualTo("4")
        assertThat(read["arguments"][0]["value"].asText()).isEqualTo("2")

        // PUT replaces the case with one expecting 6 for amount 3, and the read below shows 6.
        assertThat(call(HttpMethod.PUT, "/tests/$name", token(), case("6", "3")).body!!["status"].asText()).isEqualTo("SUCCESS")
        assertThat(get("/tests/$name")["elements"][0]["expectedResult"].asText()).isEqualTo("6")

        // After the delete the name leaves the list and a direct read gives 404.
        assertThat(call(HttpMethod.DELETE, "/tests/$name", token()).statusCode).isEqualTo(HttpStatus.OK)
        assertThat(get("/tests").map { it["name"].asText() }).doesNotContain(name)
        assertThat(call(HttpMethod.GET, "/tests/$name", token()).statusCode).isEqualTo(HttpStatus.NOT_FOUND)
    }

    @Test
    fun caseExportedAndImported() {
        // Exports a named case with one element result to a file; the bytes are kept for the
        // import below and for the wrong-type check at the end.
        val sheet = exportFile("/tests/export", case("4") + mapOf("name" to "$X.exp", "elementResults" to listOf(
            mapOf("code" to fn, "resultType" to "SUCCESS", "computedResult" to "4"))))
        // The import answers the case read from the file; element code, expected result and
        // argument value survive the round trip.
        val imported = upload("/tests/import", sheet, "case.xlsx", XLSX)
        assertThat(imported.statusCode).isEqualTo(HttpStatus.OK)
        assertThat(imported.body!!["elements"][0]["code"].asText()).isEqualTo(fn)
        assertThat(imported.body!!["elements"][0]["expectedResult"].asText()).isEqualTo("4")
        assertThat(imported.body!!["arguments"][0]["value"].asText()).isEqualTo("2")
        // a decision table's argument comes back typed by the table's input level, an empty expected value as empty
        val dt = "$X.tcdt"
        // A decision table of one string input level, product, created in profile P plus X.
        assertThat(call(HttpMethod.POST, "/decision-tables?profileCode=P$X", token(), decisionTable(dt)).statusCode).isEqualTo(HttpStatus.OK)
        val dtCase = mapOf("elements" to listOf(mapOf("code" to dt, "type" to "DECISION_TABLE", "expectedResult" to "")),
            "arguments" to listOf(mapOf("code" to "product", "type" to "string", "value" to "GOLD")), "columnDelimiter" to "VERTICAL_BAR")
        // Flattens each argument to code:type:value so one assertion checks all three, for example
        // product:string:GOLD.
        fun arguments(case: JsonNode) = case["arguments"].map { it["code"].asText() + ":" + it["type"].asText() + ":" + it["value"].asText() }
        // Export and import go through profile P plus X; the argument comes back typed string, as
        // the table's input level is, and the empty expected result stays empty.
        val dtImported = upload("/tests/import?profileCode=P$X", exportFile("/tests/export", dtCase + mapOf("name" to "$X.dt",
            "elementResults" to emptyList<Any>())), "case.xlsx", XLSX)
        assertThat(dtImported.statusCode).isEqualTo(HttpStatus.OK)
        assertThat(arguments(dtImported.body!!)).containsExactly("product:string:GOLD")
        assertThat(dtImported.body!!["elements"][0]["expectedResult"].asText()).isEmpty()
        // The same case wrapped in a test package, exported and imported, keeps its argument typed
        // string as well.
        val pkgImported = upload("/test-packages/import?profileCode=P$X", exportFile("/test-packages/export", mapOf("testCases" to listOf(
            mapOf("namedTestCase" to mapOf("name" to "$X.dt", "testCase" to dtCase), "results" to emptyList<Any>())))), "pkg.xlsx", XLSX)
        assertThat(pkgImported.statusCode).isEqualTo(HttpStatus.OK)
        assertThat(arguments(pkgImported.body!!["testCases"][0]["testCase"])).containsExactly("product:string:GOLD")
        // The same bytes as before, but the part is declared text/plain, and the import refuses it
        // with INCORRECT_IMPORTED_FILE_TYPE.
        val wrong = upload("/tests/import", sheet, "case.xlsx", "text/plain")
        assertThat(wrong.statusCode).isEqualTo(HttpStatus.BAD_REQUEST)
        assertThat(wrong.body!!["errors"][0]["messageCode"].asText()).isEqualTo("INCORRECT_IMPORTED_FILE_TYPE")
    }

    @Test
    fun importedSandboxArgumentThatNoTableReadsRunsAsString() {
        // as binds tighter than +, so the function case's argument list gets a second argument,
        // product as string; the case has only the function element, so no decision table reads
        // it.
        val sandbox = case("4").let { it + ("arguments" to it["arguments"] as List<*> + mapOf("code" to "product", "type" to "string", "value" to "GOLD")) }
        // Imported without a profile, the extra argument keeps its string type.
        val imported = upload("/tests/import", exportFile("/tests/export", sandbox + mapOf("name" to "$X.sbx", "elementResults" to emptyList<Any>())),
            "case.xlsx", XLSX).body!!
        assertThat(imported["arguments"].single { it["code"].asText() == "product" }["type"].asText()).isEqualTo("string")
        // The imported case runs as it came back: the extra argument does not disturb the
        // function, so amount 2 still gives the expected 4.
        assertThat(call(HttpMethod.POST, "/tests/run", token(), imported).body!!["successes"].asInt()).isEqualTo(1)
    }

    @Test
    fun packageSavedRunExportedImportedAndDeleted() {
        val name = "$X.pkg"
        // Builds named cases c0, c1 and so on, one per expected value, all over the same function
        // with amount 2.
        fun named(vararg expected: String) = expected.mapIndexed { i, e -> mapOf("name" to "c$i", "testCase" to case(e)) }
        // c0 expects 4 and c1 expects 5, so a run gives one success and one failure, in that
        // order.
        val created = call(HttpMethod.POST, "/test-packages", token(), mapOf("name" to name, "testCases" to named("4", "5")))
        assertThat(created.body!!["status"].asText()).isEqualTo("SUCCESS")
        // A second package of the same name is refused with a client error.
        assertThat(call(HttpMethod.POST, "/test-packages", token(), mapOf("name" to name, "testCases" to named("4")))
            .statusCode.is4xxClientError).isTrue()
        assertThat(get("/test-packages").map { it["name"].asText() }).contains(name)
        val read = get("/test-packages/$name")
        assertThat(read["testCases"].map { it["testCase"]["elements"][0]["expectedResult"].asText() }).containsExactly("4", "5")

        // Runs the cases as read back from the server, passing only their testCase parts.
        val run = call(HttpMethod.POST, "/test-packages/run", token(),
            mapOf("testCases" to read["testCases"].map { it["testCase"] })).body!!["results"]
        assertThat(run.map { it["elements"][0]["resultType"].asText() }).containsExactly("SUCCESS", "FAILURE")

        // The PUT replaces the package's cases with one, c0 expecting 6, as the read below shows.
        assertThat(call(HttpMethod.PUT, "/test-packages/$name", token(), mapOf("testCases" to named("6"))).statusCode)
            .isEqualTo(HttpStatus.OK)
        assertThat(get("/test-packages/$name")["testCases"].map { it["testCase"]["elements"][0]["expectedResult"].asText() })
            .containsExactly("6")

        // Each named case is wrapped with empty results for the export; the imported package's
        // case still names fn.
        val sheet = exportFile("/test-packages/export", mapOf("testCases" to named("4").map { mapOf("namedTestCase" to it, "results" to emptyList<Any>()) }))
        val imported = upload("/test-packages/import", sheet, "case.xlsx", XLSX)
        assertThat(imported.statusCode).isEqualTo(HttpStatus.OK)
        assertThat(imported.body!!["testCases"][0]["testCase"]["elements"][0]["code"].asText()).isEqualTo(fn)

        // After the delete the name leaves the list and a direct read gives 404.
        assertThat(call(HttpMethod.DELETE, "/test-packages/$name", token()).statusCode).isEqualTo(HttpStatus.OK)
        assertThat(get("/test-packages").map { it["name"].asText() }).doesNotContain(name)
        assertThat(call(HttpMethod.GET, "/test-packages/$name", token()).statusCode).isEqualTo(HttpStatus.NOT_FOUND)
    }
}
