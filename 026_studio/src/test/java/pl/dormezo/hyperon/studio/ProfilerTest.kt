package pl.dormezo.hyperon.studio

import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.http.HttpMethod
import org.springframework.http.HttpStatus
import java.util.Base64

/**
 * The profiler and cache profiler views: the statistics a function run leaves, their clearing, the
 * cache states and the SHA-1 check of the decision tables.
 */
class ProfilerTest : StudioTestBase() {

    private fun post(path: String) = call(HttpMethod.POST, path, token()).also {
        assertThat(it.statusCode).isEqualTo(HttpStatus.OK)
    }.body!!

    @Test
    fun functionRunCountedAndCleared() {
        val fn = "$X.prof"
        call(HttpMethod.POST, "/functions", token(), mapOf("code" to fn, "type" to "GROOVY",
            "body" to Base64.getEncoder().encodeToString("return 7".toByteArray())))
        // the engine evaluates published functions: the session copy stands in for a published one
        sql("update function set head = ? where name = ?", 1, fn)
        val run = call(HttpMethod.POST, "/tests/run", token(), mapOf("arguments" to emptyList<Any>(),
            "elements" to listOf(mapOf("code" to fn, "type" to "FUNCTION", "expectedResult" to "7"))))
        assertThat(run.body!!["successes"].asInt()).isEqualTo(1)

        assertThat(get("/profiler/stats/functions")["invokeStats"].filter { it["key"].asText() == fn }.single()["count"].asInt())
            .isGreaterThanOrEqualTo(1)
        assertThat(get("/profiler/cache/functions").map { it["code"].asText() }).contains(fn)
        assertThat(get("/profiler/cache/compiled-functions")["groovyEntries"].size()).isGreaterThan(0)
        assertThat(post("/profiler/stats/functions/clear")["status"].asText()).isEqualTo("SUCCESS")
        assertThat(get("/profiler/stats/functions")["invokeStats"].none { it["key"].asText() == fn }).isTrue()
    }

    @Test
    fun statsReadAndCleared() {
        assertThat(get("/profiler/stats/decision-tables").has("invokeStats")).isTrue()
        assertThat(post("/profiler/stats/decision-tables/clear")["status"].asText()).isEqualTo("SUCCESS")
        assertThat(get("/profiler/stats/decision-tables")["invokeStats"].size()).isEqualTo(0)
        assertThat(get("/profiler/stats/domains").isArray).isTrue()
        assertThat(post("/profiler/stats/domains/clear")["status"].asText()).isEqualTo("SUCCESS")
        assertThat(get("/profiler/usage/jdbc").isArray).isTrue()
        assertThat(post("/profiler/usage/jdbc/clear")["status"].asText()).isEqualTo("SUCCESS")
        assertThat(get("/profiler/usage/jdbc").size()).isEqualTo(0)
    }

    @Test
    fun cacheStates() {
        assertThat(get("/profiler/cache/decision-tables").isArray).isTrue()
        assertThat(get("/profiler/cache/versions").isArray).isTrue()
        assertThat(get("/profiler/cache/prepared-decision-tables").isArray).isTrue()
        assertThat(post("/profiler/cache/prepared-decision-tables/clear")["status"].asText()).isEqualTo("SUCCESS")
        assertThat(get("/profiler/cache/prepared-decision-tables").size()).isEqualTo(0)
    }

    @Test
    fun decisionTablesSha1VerifiedAndRepaired() {
        val verified = post("/profiler/sha1/verify")
        assertThat(verified["correctDecisionTablesCount"].asInt()).isGreaterThanOrEqualTo(0)
        post("/profiler/sha1/repair")
        assertThat(post("/profiler/sha1/verify")["incorrectDecisionTablesCount"].asInt()).isEqualTo(0)
    }
}
