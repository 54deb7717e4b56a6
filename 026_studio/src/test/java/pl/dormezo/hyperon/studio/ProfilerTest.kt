/*
 * Checks the profiler endpoints against the statistics and caches that real runs leave behind.
 * tableRun creates a decision table in the profile P followed by X, writes one row, publishes the
 * work session and runs the table once through the tests endpoint. The tests then read a stats or
 * cache view, clear it through post, which fails on any status but 200, and read it again. The
 * function test runs a function instead of a table, and the SHA-1 test breaks a stored checksum
 * through SQL before verifying and repairing.
 */
package pl.dormezo.hyperon.studio

import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.http.HttpMethod
import org.springframework.http.HttpStatus

/**
 * The profiler and cache profiler views: the statistics a function or decision table run leaves, their
 * clearing, the cache states and the SHA-1 check of the decision tables.
 */
class ProfilerTest : StudioTestBase() {

    private val profile = "P$X"

    /**
     * post sends no body, only the token, and checks for 200 before returning the body.
     */
    private fun post(path: String) = call(HttpMethod.POST, path, token()).also {
        assertThat(it.statusCode).isEqualTo(HttpStatus.OK)
    }.body!!

    /** A decision table with the row GOLD → 0.05, published and run once for GOLD; returns its code. */
    private fun tableRun(name: String): String {
        val code = "pf.$X.$name"
        assertThat(call(HttpMethod.POST, "/decision-tables?profileCode=$profile", token(), decisionTable(code)).statusCode).isEqualTo(HttpStatus.OK)
        // The row maps product GOLD to 0.05. This PUT's status is not checked; the run's success
        // count of 1 is what shows the row is there.
        call(HttpMethod.PUT, "/decision-tables/$code/matrix?profileCode=$profile", token(),
            mapOf("entries" to listOf(mapOf("action" to "CREATE", "values" to listOf("GOLD", "0.05")))))
        // The run reads published state, so the table is published before it runs.
        publishWorkSession()
        // The argument product with value GOLD selects the single row, whose result must equal the
        // expected 0.05 for the run to count as a success.
        val run = call(HttpMethod.POST, "/tests/run?profileCode=$profile", token(), mapOf(
            "elements" to listOf(mapOf("code" to code, "type" to "DECISION_TABLE", "expectedResult" to "0.05")),
            "arguments" to listOf(mapOf("code" to "product", "type" to "string", "value" to "GOLD"))))
        assertThat(run.body!!["successes"].asInt()).isEqualTo(1)
        return code
    }

    @Test
    fun functionRunCountedAndCleared() {
        val fn = "$X.prof"
        createFunction(fn, "return 7")
        // the engine evaluates published functions: the session copy stands in for a published one
        sql("update function set head = ? where name = ?", 1, fn)
        val run = call(HttpMethod.POST, "/tests/run", token(), mapOf("arguments" to emptyList<Any>(),
            "elements" to listOf(mapOf("code" to fn, "type" to "FUNCTION", "expectedResult" to "7"))))
        assertThat(run.body!!["successes"].asInt()).isEqualTo(1)

        // At least 1 rather than exactly 1, so counts already held for this function do not fail
        // the check.
        assertThat(get("/profiler/stats/functions")["invokeStats"].filter { it["key"].asText() == fn }.single()["count"].asInt())
            .isGreaterThanOrEqualTo(1)
        assertThat(get("/profiler/cache/functions").map { it["code"].asText() }).contains(fn)
        assertThat(get("/profiler/cache/compiled-functions")["groovyEntries"].size()).isGreaterThan(0)
        assertThat(post("/profiler/stats/functions/clear")["status"].asText()).isEqualTo("SUCCESS")
        assertThat(get("/profiler/stats/functions")["invokeStats"].none { it["key"].asText() == fn }).isTrue()
    }

    @Test
    fun statsReadAndCleared() {
        val code = tableRun("stats")
        // Exactly 1, since the table is created in this test and run once by tableRun.
        assertThat(get("/profiler/stats/decision-tables")["invokeStats"].single { it["key"].asText() == code }["count"].asInt()).isEqualTo(1)
        assertThat(post("/profiler/stats/decision-tables/clear")["status"].asText()).isEqualTo("SUCCESS")
        assertThat(get("/profiler/stats/decision-tables")["invokeStats"].none { it["key"].asText() == code }).isTrue()
        assertThat(get("/profiler/stats/domains").isArray).isTrue()
        assertThat(post("/profiler/stats/domains/clear")["status"].asText()).isEqualTo("SUCCESS")
        // After a clear, the domain and JDBC lists must be empty, not merely without one key.
        assertThat(get("/profiler/stats/domains").size()).isEqualTo(0)
        assertThat(get("/profiler/usage/jdbc").isArray).isTrue()
        assertThat(post("/profiler/usage/jdbc/clear")["status"].asText()).isEqualTo("SUCCESS")
        assertThat(get("/profiler/usage/jdbc").size()).isEqualTo(0)
    }

    @Test
    fun cacheStates() {
        val code = tableRun("cache")
        assertThat(get("/profiler/cache/decision-tables").map { it["code"].asText() }).contains(code)
        assertThat(get("/profiler/cache/versions").isArray).isTrue()
        // Prepared tables are listed by key, and that key is the table code.
        assertThat(get("/profiler/cache/prepared-decision-tables").map { it["key"].asText() }).contains(code)
        assertThat(post("/profiler/cache/prepared-decision-tables/clear")["status"].asText()).isEqualTo("SUCCESS")
        assertThat(get("/profiler/cache/prepared-decision-tables").size()).isEqualTo(0)
    }

    @Test
    fun decisionTablesSha1VerifiedAndRepaired() {
        tableRun("sha1")
        // The first repair brings every stored checksum in line, so that the verify after the
        // break counts only the row broken here.
        post("/profiler/sha1/repair")
        // max(id) picks the parameter entry with the highest id, here the GOLD row just written by
        // tableRun.
        sql("update parameterentry set sha1code = ? where id = (select max(id) from parameterentry)", "broken")
        assertThat(post("/profiler/sha1/verify")["incorrectDecisionTablesCount"].asInt()).isEqualTo(1)
        post("/profiler/sha1/repair")
        assertThat(post("/profiler/sha1/verify")["incorrectDecisionTablesCount"].asInt()).isEqualTo(0)
    }
}
