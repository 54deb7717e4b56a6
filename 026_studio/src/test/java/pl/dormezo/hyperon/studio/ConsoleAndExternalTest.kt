/*
 * Drives three Studio HTTP features through the call, get and token helpers: the Groovy console,
 * the generator of runtime REST invoker request bodies, and the external source of a decision
 * table. Each test checks a successful call and also a request refused with 400 for blank or empty
 * input.
 */
package pl.dormezo.hyperon.studio

import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.http.HttpMethod
import org.springframework.http.HttpStatus

/**
 * The Groovy console, the runtime request generator and the external source of a decision table
 * over HTTP.
 */
class ConsoleAndExternalTest : StudioTestBase() {

    /**
     * Base of the profile and table codes made in externalSourceOfDecisionTable.
     */
    private val code = X.uppercase()

    @Test
    fun groovyRun() {
        // The printed line comes back in logs, and the script's return value 3 comes back as text
        // in functionResult.
        val ran = call(HttpMethod.POST, "/console/groovy", token(), mapOf("body" to "println 'hello $X'\nreturn 1 + 2"))
        assertThat(ran.statusCode).isEqualTo(HttpStatus.OK)
        assertThat(ran.body!!["success"].asBoolean()).isTrue()
        assertThat(ran.body!!["logs"].map { it.asText() }).contains("hello $X")
        assertThat(ran.body!!["functionResult"].asText()).isEqualTo("3")

        // A script that throws still answers 200; the failure shows in success=false and in
        // messages, not in the HTTP status.
        val failed = call(HttpMethod.POST, "/console/groovy", token(), mapOf("body" to "throw new IllegalStateException('boom')"))
        assertThat(failed.statusCode).isEqualTo(HttpStatus.OK)
        assertThat(failed.body!!["success"].asBoolean()).isFalse()
        assertThat(failed.body!!["messages"]).isNotEmpty()
        // A body of only whitespace is refused with 400 instead.
        assertThat(call(HttpMethod.POST, "/console/groovy", token(), mapOf("body" to " ")).statusCode).isEqualTo(HttpStatus.BAD_REQUEST)
    }

    @Test
    fun runtimeRequestGenerated() {
        // Three elements of different kinds, plus arguments where fn#1 is positional and the rest,
        // including indexed items[n].name paths, describe context values.
        val request = mapOf(
            "requestElement" to listOf(mapOf("code" to "fn", "type" to "FUNCTION"), mapOf("code" to "dt", "type" to "DECISION_TABLE"),
                mapOf("code" to "policy{premium}", "type" to "DOMAIN")),
            "requestArguments" to listOf(mapOf("code" to "fn#1", "type" to "string", "value" to "a"),
                mapOf("code" to "age", "type" to "integer", "value" to 30),
                mapOf("code" to "items[0].name", "type" to "string", "value" to "x"),
                mapOf("code" to "items[1].name", "type" to "string", "value" to "y")))
        val response = call(HttpMethod.POST, "/generate/request-body-to-runtime-rest-invoker?profileCode=P", token(), request)
        assertThat(response.statusCode).isEqualTo(HttpStatus.OK)
        val body = response.body!!
        // Types are translated, DECISION_TABLE to PARAMETER and DOMAIN to DOMAIN_OBJECT, every
        // element takes profile P from the query, and 'policy{premium}' splits into code policy
        // and attributeCode premium.
        assertThat(body["elements"].map { "${it["code"].asText()}:${it["type"].asText()}:${it["profileCode"].asText()}" })
            .containsExactly("fn:FUNCTION:P", "dt:PARAMETER:P", "policy:DOMAIN_OBJECT:P")
        assertThat(body["elements"][2]["attributeCode"].asText()).isEqualTo("premium")
        // Only the fn#1 value lands in arguments; age and items go into ctx properties.
        assertThat(body["arguments"].map { it.asText() }).containsExactly("a")
        val properties = body["ctx"]["properties"].associateBy { it["key"].asText() }
        assertThat(properties["age"]!!["value"].asInt()).isEqualTo(30)
        // items[0] and items[1] merge into one items property whose complexValues keep index
        // order, x then y.
        assertThat(properties["items"]!!["complexValues"].map { it[0]["value"].asText() }).containsExactly("x", "y")
        // at least one element is needed
        assertThat(call(HttpMethod.POST, "/generate/request-body-to-runtime-rest-invoker", token(),
            mapOf("requestElement" to emptyList<Any>(), "requestArguments" to emptyList<Any>())).statusCode).isEqualTo(HttpStatus.BAD_REQUEST)
    }

    @Test
    fun externalSourceOfDecisionTable() {
        val profile = "${code}_EP"
        call(HttpMethod.POST, "/profiles", token(), mapOf("code" to profile))
        val table = "${code}_EDT"
        assertThat(call(HttpMethod.POST, "/decision-tables?profileCode=$profile", token(), mapOf("code" to table, "name" to table)).statusCode)
            .isEqualTo(HttpStatus.OK)
        val path = "/decision-tables/$table/external?profileCode=$profile"
        // A new table starts with autoRefresh off.
        assertThat(get(path)["autoRefresh"].asBoolean()).isFalse()

        // The PUT answers with a status, not the saved settings, so each field is read back with
        // get.
        val updated = call(HttpMethod.PUT, path, token(), mapOf("inMemoryQuery" to "select 1", "datasource" to "ds",
            "autoRefresh" to true, "autoRefreshPeriod" to "10m"))
        assertThat(updated.body!!["status"].asText()).isEqualTo("SUCCESS")
        val read = get(path)
        assertThat(read["inMemoryQuery"].asText()).isEqualTo("select 1")
        assertThat(read["datasource"].asText()).isEqualTo("ds")
        assertThat(read["autoRefresh"].asBoolean()).isTrue()
        assertThat(read["autoRefreshPeriod"].asText()).isEqualTo("10m")

        // the version in the history carries the external source it was saved with
        val last = get("/decision-tables/$table/history?profileCode=$profile").maxByOrNull { it["id"].asInt() }!!
        // Reads the external source stored with the newest history entry, the one with the highest
        // id.
        val historical = get("/decision-tables/$table/history/${last["id"].asInt()}/external")
        assertThat(historical["datasource"].asText()).isEqualTo("ds")
        assertThat(historical["inMemoryQuery"].asText()).isEqualTo("select 1")
        // A blank datasource is refused with 400.
        assertThat(call(HttpMethod.PUT, path, token(), mapOf("datasource" to " ", "autoRefresh" to false)).statusCode)
            .isEqualTo(HttpStatus.BAD_REQUEST)
    }
}
