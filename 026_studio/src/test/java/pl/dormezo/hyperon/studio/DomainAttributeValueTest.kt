/*
 * Checks that an element's attribute values travel from the studio's configuration endpoints into
 * the engine. P1 gets a literal RATE and a dynamic EXTRA whose value names a function, and the
 * stored JSON is read back. Then that function and a reader function are created and the session
 * is published. The test runner calls the reader, and its result 5:7 joins RATE's literal with
 * EXTRA resolved through the function returning 7.
 */
package pl.dormezo.hyperon.studio

import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.http.HttpMethod
import org.springframework.http.HttpStatus

/**
 * The attribute values of an element set in the domain configuration, as the studio reads them back
 * and as the engine reads them once the work session is published.
 */
class DomainAttributeValueTest : DomainTestSupport() {

    @Test
    fun literalAndFunctionValuesReachTheEngine() {
        val profile = newProfile("DOMVAL")
        defineDomain(profile)
        // format fills %s for each call, giving the elements and element/details URLs under the
        // same profile.
        val url = "/domain/configuration/%s?profileCode=$profile"
        assertThat(call(HttpMethod.POST, url.format("elements"), token(), mapOf("collectionPath" to "/PRODUCTS", "code" to "P1",
            "name" to "P1", "description" to null)).body!!["status"].asText()).isEqualTo("SUCCESS")
        // EXTRA's FUNCTION value names this code before the function is created further down, and
        // the update still answers OK.
        val seven = "$X.dv.seven"
        val update = call(HttpMethod.PUT, url.format("elements"), token(), mapOf(
            "path" to "/PRODUCTS[P1]", "code" to "P1", "name" to "P1", "description" to null,
            "attributes" to listOf(mapOf("code" to "RATE", "value" to literal("5"))),
            "dynamicAttributes" to listOf(mapOf("code" to "EXTRA", "name" to "Extra", "type" to "integer", "description" to null,
                "value" to mapOf("type" to "FUNCTION", "value" to seven)))))
        assertThat(update.statusCode).isEqualTo(HttpStatus.OK)
        val read = call(HttpMethod.POST, url.format("element/details"), token(), mapOf("path" to "/PRODUCTS[P1]")).body!!
        // Comparing the serialised JSON checks both the type tag and the value at once.
        assertThat(read["attributes"].single { it["code"].asText() == "RATE" }["value"].toString())
            .isEqualTo("""{"type":"LITERAL","value":"5"}""")
        assertThat(read["dynamicAttributes"].single()["value"].toString()).isEqualTo("""{"type":"FUNCTION","value":"$seven"}""")

        assertThat(createFunction(seven, "return 7").statusCode).isEqualTo(HttpStatus.OK)
        val reader = "$X.dv.read"
        assertThat(createFunction(reader, "def p = hyperon.getDomain('$profile', '/PRODUCTS[P1]')\n"
            + "return p.getAttrString('RATE', ctx) + ':' + p.getDynamicAttribute('EXTRA').getString(ctx)").statusCode).isEqualTo(HttpStatus.OK)
        publishWorkSession()

        // No arguments are passed; the assertion below reads computedResult itself rather than
        // relying on expectedResult.
        val run = call(HttpMethod.POST, "/tests/run", token(), mapOf("arguments" to emptyList<Any>(),
            "elements" to listOf(mapOf("code" to reader, "type" to "FUNCTION", "expectedResult" to "5:7")))).body!!
        assertThat(run["elements"][0]["computedResult"].asText()).isEqualTo("5:7")
    }
}
