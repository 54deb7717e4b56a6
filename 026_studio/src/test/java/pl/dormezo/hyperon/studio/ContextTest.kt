/*
 * Exercises the context-type endpoints of a Studio profile, each test working in its own profile
 * from newProfile. attribute and create build the JSON a type is posted with, and types reads a
 * profile's types keyed by name. The tests cover create, rename-by-update, deleting one type or
 * all of them, validation errors, text import and export with the paths derived from the root
 * type, and the dictionaries, search and suggestions that see these types.
 */
package pl.dormezo.hyperon.studio

import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.http.HttpMethod
import org.springframework.http.HttpStatus
import org.springframework.http.MediaType

/**
 * The context types of a profile (created, read, changed, exported, imported, deleted), and the
 * dictionaries, global search and suggestions that read them.
 */
class ContextTest : DomainTestSupport() {

    /**
     * An attribute's type is either a simple type such as string or number or the name of another
     * context type; only multi varies, the GMO fields stay fixed.
     */
    private fun attribute(name: String, type: String = "string", multi: Boolean = false) = mapOf("name" to name, "description" to null,
        "type" to type, "multiValue" to multi, "gmoPersistenceTriggerType" to "NO", "gmoColumnName" to null)

    /**
     * Attributes are varargs, so a type with none can be posted too.
     */
    private fun create(profile: String, name: String, vararg attributes: Map<String, Any?>) =
        call(HttpMethod.POST, "/context/types?profileCode=$profile", token(), mapOf("contextType" to mapOf("name" to name,
            "description" to "$name type", "gmoTableName" to null, "attributes" to attributes.toList())))

    /**
     * Keyed by name, which is enough because a profile refuses a second type of the same name, as
     * contextTypeRules checks.
     */
    private fun types(profile: String) = get("/context/types?profileCode=$profile").associateBy { it["name"].asText() }

    @Test
    fun contextTypesCreatedReadUpdatedAndDeleted() {
        val profile = newProfile("CTX")
        assertThat(create(profile, "Coverage", attribute("limit", "number")).body!!["status"].asText()).isEqualTo("SUCCESS")
        // Policy links to Coverage by using its name as an attribute type, here multi-valued.
        assertThat(create(profile, "Policy", attribute("number"), attribute("coverages", "Coverage", multi = true)).statusCode)
            .isEqualTo(HttpStatus.OK)
        val read = types(profile)
        assertThat(read.keys).contains("Coverage", "Policy")
        assertThat(read["Policy"]!!["attributes"].map { it["name"].asText() to it["type"].asText() })
            .containsExactlyInAnyOrder("number" to "string", "coverages" to "Coverage")

        // The path names Coverage while the body names Cover, so the update renames the type and
        // replaces its attribute list.
        val update = call(HttpMethod.PUT, "/context/types/Coverage?profileCode=$profile", token(), mapOf("contextType" to mapOf(
            "name" to "Cover", "description" to "changed", "gmoTableName" to null,
            "attributes" to listOf(attribute("limit", "number"), attribute("premium", "number")))))
        assertThat(update.statusCode).isEqualTo(HttpStatus.OK)
        val cover = types(profile)["Cover"]!!
        assertThat(cover["description"].asText()).isEqualTo("changed")
        assertThat(cover["attributes"].map { it["name"].asText() }).containsExactlyInAnyOrder("limit", "premium")

        assertThat(call(HttpMethod.DELETE, "/context/types/Policy?profileCode=$profile", token()).body!!["status"].asText())
            .isEqualTo("SUCCESS")
        assertThat(types(profile).keys).doesNotContain("Policy")
        // Deleting without a name removes what is left, Cover included.
        assertThat(call(HttpMethod.DELETE, "/context/types?profileCode=$profile", token()).statusCode).isEqualTo(HttpStatus.OK)
        assertThat(types(profile).keys).doesNotContain("Cover")
    }

    @Test
    fun contextTypeRules() {
        val profile = newProfile("CTXRULES")
        assertThat(create(profile, "Coverage").statusCode).isEqualTo(HttpStatus.OK)
        // Creating a type with the same name again in one profile gives 400 and
        // CONTEXT_TYPE_ALREADY_EXISTS.
        val twice = create(profile, "Coverage")
        assertThat(twice.statusCode).isEqualTo(HttpStatus.BAD_REQUEST)
        assertThat(twice.body!!["errors"][0]["messageCode"].asText()).isEqualTo("CONTEXT_TYPE_ALREADY_EXISTS")
        val sameNames = create(profile, "Claim", attribute("a"), attribute("a"))
        assertThat(sameNames.body!!["errors"][0]["messageCode"].asText()).isEqualTo("CONTEXT_TYPE_ATTRIBUTES_NOT_UNIQUE")
        // A multi-valued simple attribute gives 422, a different status from the duplicate checks.
        val simpleMulti = create(profile, "Claim", attribute("a", multi = true))
        assertThat(simpleMulti.statusCode).isEqualTo(HttpStatus.UNPROCESSABLE_ENTITY)
        assertThat(simpleMulti.body!!["errors"][0]["messageCode"].asText())
            .isEqualTo("CONTEXT_TYPE_ATTRIBUTE_HAS_SIMPLE_ATTRIBUTES_WITH_MULTIVALUE")
        // Neither failed Claim request left a type behind.
        assertThat(types(profile).keys).doesNotContain("Claim")
        // a type that another type's attribute uses stays
        assertThat(create(profile, "Policy", attribute("coverage", "Coverage")).statusCode).isEqualTo(HttpStatus.OK)
        // Only the 4xx family is checked here, not an exact status or code.
        assertThat(call(HttpMethod.DELETE, "/context/types/Coverage?profileCode=$profile", token()).statusCode.is4xxClientError).isTrue()
        assertThat(types(profile).keys).contains("Coverage")
    }

    @Test
    fun contextExportedAndImported() {
        val source = newProfile("CTXEXP")
        // In the import text a 'def Name' line starts a type and each indented 'name type' line
        // adds an attribute to it.
        val definition = "def Policy\n  holder Person\n  no string\ndef Person\n  name string\n"
        assertThat(upload("/context/types/import?profileCode=$source", definition.toByteArray(), "context.txt", MediaType.TEXT_PLAIN_VALUE).statusCode)
            .isEqualTo(HttpStatus.OK)
        // the first type imported is the root, whose paths lead to every simple attribute; it is not deleted
        assertThat(get("/context/types/paths?profileCode=$source").map { it.asText() }).containsExactly("holder.name", "no")
        // The refusal is a studio error with 400 and CONTEXT_TYPE_CANNOT_DELETE_ROOT.
        assertStudioError(call(HttpMethod.DELETE, "/context/types/Policy?profileCode=$source", token()), HttpStatus.BAD_REQUEST,
            "CONTEXT_TYPE_CANNOT_DELETE_ROOT")
        // The exported bytes go unchanged into a fresh profile, so the round trip must give the
        // same types and the same paths.
        val export = exportFile("/context/types/export?profileCode=$source")
        val target = newProfile("CTXIMP")
        val imported = upload("/context/types/import?profileCode=$target", export, "context.txt", MediaType.TEXT_PLAIN_VALUE)
        assertThat(imported.statusCode).isEqualTo(HttpStatus.OK)
        assertThat(types(target)["Person"]!!["attributes"].single()["name"].asText()).isEqualTo("name")
        assertThat(get("/context/types/paths?profileCode=$target").map { it.asText() }).containsExactly("holder.name", "no")
    }

    @Test
    fun pathsEndAtATypeThatEnclosesThem() {
        val profile = newProfile("CTXCYCLE")
        // Person to Address to Region and back to Person closes a cycle.
        val definition = "def Policy\n  holder Person\n  no string\ndef Person\n  address Address\n" +
            "def Address\n  region Region\ndef Region\n  head Person\n"
        assertThat(upload("/context/types/import?profileCode=$profile", definition.toByteArray(), "context.txt", MediaType.TEXT_PLAIN_VALUE).statusCode)
            .isEqualTo(HttpStatus.OK)
        // The path stops at head, whose type Person already encloses it, instead of looping; no is
        // a string, so its path ends at once.
        assertThat(get("/context/types/paths?profileCode=$profile").map { it.asText() }).containsExactly("holder.address.region.head", "no")
    }

    @Test
    fun dictionariesSearchAndSuggestions() {
        val profile = newProfile("CTXSEARCH")
        // The type name and the attribute name both contain X, so one like search for X finds
        // each.
        val name = "Srch" + X
        assertThat(create(profile, name, attribute("field$X")).statusCode).isEqualTo(HttpStatus.OK)
        val dictionaries = get("/dictionaries?profileCode=$profile")
        assertThat(dictionaries["profiles"].map { it.asText() }).contains(profile)
        assertThat(dictionaries["context"]["types"].map { it.asText() }).contains(name)

        // Search is limited to context type and attribute names, with like matching.
        val found = call(HttpMethod.POST, "/search?profileCode=$profile", token(), mapOf("searchPhrase" to X, "configuration" to mapOf(
            "likeSearch" to true, "contextElements" to listOf("CONTEXT_TYPE_NAME", "CONTEXT_ATTRIBUTE_NAME"))))
        assertThat(found.statusCode).isEqualTo(HttpStatus.OK)
        // Each hit is flattened to element:location:value; for an attribute hit the location is
        // its owning type and the value is the attribute name.
        assertThat(found.body!!["context"].map { it["searchElement"]["name"].asText() + ":" + it["location"]["name"].asText() + ":" + it["value"].asText() })
            .containsExactlyInAnyOrder("CONTEXT_TYPE_NAME:$name:$name", "CONTEXT_ATTRIBUTE_NAME:$name:field$X")
        // A blank phrase is refused with 400 even with no profileCode given.
        val blank = call(HttpMethod.POST, "/search", token(), mapOf("searchPhrase" to " ", "configuration" to mapOf("likeSearch" to true)))
        assertThat(blank.statusCode).isEqualTo(HttpStatus.BAD_REQUEST)

        assertThat(get("/suggestions")["suggestions"][""].map { it["value"].asText() }).contains("ctx", "mpp")
    }
}
