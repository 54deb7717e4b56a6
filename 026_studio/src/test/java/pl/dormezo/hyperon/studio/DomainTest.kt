/*
 * Holds the shared setup for the domain tests together with the tests of the domain definition
 * itself. DomainTestSupport adds to StudioTestBase the steps the domain tests need: it creates
 * profiles, builds types, wraps literal values and rejects open work sessions before an import.
 * defineDomain uses createType to build the graph ROOT → PRODUCTS of PRODUCT → COVERS of COVER,
 * which the configuration and attribute-value tests rely on. DomainTest reads, updates, deletes,
 * validates, exports and imports definitions, each test on its own profile.
 */
package pl.dormezo.hyperon.studio

import com.fasterxml.jackson.databind.JsonNode
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.http.HttpMethod
import org.springframework.http.HttpStatus
import org.springframework.http.MediaType
import org.springframework.http.ResponseEntity

/**
 * Profiles and the domain definition that the domain tests build on.
 */
abstract class DomainTestSupport : StudioTestBase() {

    /** A new profile with a code unique to this run. */
    fun newProfile(name: String): String {
        // The name, an underscore and X are joined and uppercased; the returned code is what later
        // calls pass as profileCode.
        val code = (name + "_" + X).uppercase()
        assertThat(call(HttpMethod.POST, "/profiles", token(), mapOf("code" to code)).statusCode).isEqualTo(HttpStatus.OK)
        return code
    }

    /** Rejects the admin's open work sessions (a domain import refuses to run while one is open). */
    fun rejectOpenSessions() {
        // Each open session becomes an id with a null description, the shape the reject endpoint
        // takes; when none is open the call is skipped.
        val open = get("/work-sessions?status=OPEN&userName=admin")["entries"].map { mapOf("id" to it["id"].asInt(), "description" to null) }
        if (open.isNotEmpty()) {
            assertThat(call(HttpMethod.POST, "/work-sessions/reject", token(), mapOf("sessions" to open)).statusCode).isEqualTo(HttpStatus.OK)
        }
    }

    /**
     * value may be null, which gives a LITERAL with a null value.
     */
    fun literal(value: String?) = mapOf("type" to "LITERAL", "value" to value)

    /**
     * Components and attributes come as pairs: a component pairs its code with the type it holds,
     * and an attribute pairs its code with its literal default. attributeOrder follows list
     * position, so "LIMIT" to "100" becomes attribute 0 with default 100.
     */
    fun createType(profile: String, code: String, root: Boolean = false, components: List<Pair<String, String>> = emptyList(),
                   attributes: List<Pair<String, String>> = emptyList()): ResponseEntity<JsonNode> =
        call(HttpMethod.POST, "/domain/definition/types?profileCode=$profile", token(), mapOf(
            "code" to code, "name" to "$code name", "description" to null, "root" to root,
            "components" to components.map { mapOf("code" to it.first, "name" to it.first, "typeCode" to it.second, "inTree" to true) },
            "attributes" to attributes.mapIndexed { i, a ->
                mapOf("code" to a.first, "name" to a.first, "attributeOrder" to i, "groupOrder" to 0, "defaultValue" to literal(a.second),
                    "description" to null, "group" to null)
            }))

    /**
     * The root type ROOT (which a new profile has) gets the collection PRODUCTS of PRODUCT, which has RATE and the
     * collection COVERS of COVER, which has LIMIT.
     */
    fun defineDomain(profile: String) {
        // Types are built leaf first, COVER and then PRODUCT whose COVERS component names it, so
        // each component refers to a type that already exists.
        assertThat(createType(profile, "COVER", attributes = listOf("LIMIT" to "100")).statusCode).isEqualTo(HttpStatus.OK)
        assertThat(createType(profile, "PRODUCT", components = listOf("COVERS" to "COVER"), attributes = listOf("RATE" to "1"))
            .statusCode).isEqualTo(HttpStatus.OK)
        // ROOT is changed with PUT rather than created, and the body sets PRODUCTS as its one
        // component.
        assertThat(call(HttpMethod.PUT, "/domain/definition/types/ROOT?profileCode=$profile", token(), mapOf("name" to "Root",
            "description" to null, "root" to true,
            "components" to listOf(mapOf("code" to "PRODUCTS", "name" to "Products", "typeCode" to "PRODUCT", "inTree" to true))))
            .statusCode).isEqualTo(HttpStatus.OK)
    }
}

/**
 * The domain definition of a profile: its types with components and attributes, built, read,
 * changed, exported, imported and removed.
 */
class DomainTest : DomainTestSupport() {

    private fun definition(profile: String) = get("/domain/definition?profileCode=$profile")["types"]

    @Test
    fun definitionBuiltReadUpdatedAndDeleted() {
        val profile = newProfile("DEF")
        defineDomain(profile)
        // associateBy keys the types by code; a repeated code would keep only the last one.
        val types = definition(profile).associateBy { it["code"].asText() }
        assertThat(types.keys).containsExactlyInAnyOrder("ROOT", "PRODUCT", "COVER")
        assertThat(types["ROOT"]!!["root"].asBoolean()).isTrue()
        assertThat(types["ROOT"]!!["components"].single()["typeCode"].asText()).isEqualTo("PRODUCT")
        assertThat(types["PRODUCT"]!!["components"].single()["typeCode"].asText()).isEqualTo("COVER")
        assertThat(types["PRODUCT"]!!["attributes"].single()["defaultValue"]["value"].asText()).isEqualTo("1")

        // The update sends the full attribute list: RATE's default goes from 1 to 2 and FACTOR is
        // added with order 1.
        val update = call(HttpMethod.PUT, "/domain/definition/types/PRODUCT?profileCode=$profile", token(), mapOf(
            "name" to "Product", "description" to "changed", "root" to false,
            "components" to listOf(mapOf("code" to "COVERS", "name" to "Covers", "typeCode" to "COVER", "inTree" to true)),
            "attributes" to listOf(mapOf("code" to "RATE", "name" to "Rate", "attributeOrder" to 0, "groupOrder" to 0,
                "defaultValue" to literal("2"), "description" to null, "group" to null),
                mapOf("code" to "FACTOR", "name" to "Factor", "attributeOrder" to 1, "groupOrder" to 0,
                    "defaultValue" to literal("3"), "description" to null, "group" to null))))
        assertThat(update.statusCode).isEqualTo(HttpStatus.OK)
        val product = definition(profile).single { it["code"].asText() == "PRODUCT" }
        assertThat(product["name"].asText()).isEqualTo("Product")
        assertThat(product["description"].asText()).isEqualTo("changed")
        assertThat(product["attributes"].map { it["code"].asText() to it["defaultValue"]["value"].asText() })
            .containsExactlyInAnyOrder("RATE" to "2", "FACTOR" to "3")

        // a type that a collection holds stays; one that nothing uses goes
        val used = call(HttpMethod.DELETE, "/domain/definition/types/COVER?profileCode=$profile", token())
        assertThat(used.body!!["errors"][0]["messageCode"].asText()).isEqualTo("DOMAIN_TYPE_CANNOT_BE_DELETED")
        // LOOSE is held by no component, so its delete succeeds and the three defined types
        // remain.
        assertThat(createType(profile, "LOOSE").statusCode).isEqualTo(HttpStatus.OK)
        assertThat(call(HttpMethod.DELETE, "/domain/definition/types/LOOSE?profileCode=$profile", token()).statusCode).isEqualTo(HttpStatus.OK)
        assertThat(definition(profile).map { it["code"].asText() }).containsExactlyInAnyOrder("ROOT", "PRODUCT", "COVER")
        // Deleting all types at once succeeds even though components still point between them,
        // leaving the definition empty.
        assertThat(call(HttpMethod.DELETE, "/domain/definition/types?profileCode=$profile", token()).statusCode).isEqualTo(HttpStatus.OK)
        assertThat(definition(profile)).isEmpty()
    }

    @Test
    fun typeRulesRefuseDuplicatesAndInvalidCodes() {
        val profile = newProfile("DEFRULES")
        assertThat(createType(profile, "COVER").statusCode).isEqualTo(HttpStatus.OK)
        // A second COVER answers 400, while the invalid type below answers 422.
        val twice = createType(profile, "COVER")
        assertThat(twice.statusCode).isEqualTo(HttpStatus.BAD_REQUEST)
        assertThat(twice.body!!["errors"][0]["messageCode"].asText()).isEqualTo("VALIDATION_DOMAIN_TYPE_WITH_CODE_ALREADY_EXISTS")
        // One request carries two faults, an invalid code and two components both coded A, and
        // both message codes come back together.
        val invalid = createType(profile, "BAD CODE", components = listOf("A" to "COVER", "A" to "COVER"))
        assertThat(invalid.statusCode).isEqualTo(HttpStatus.UNPROCESSABLE_ENTITY)
        assertThat(invalid.body!!["errors"].map { it["messageCode"].asText() })
            .containsExactlyInAnyOrder("VALIDATION_INVALID_DOMAIN_TYPE_CODE", "VALIDATION_UNIQUE_DOMAIN_TYPE_COMPONENT_CODE")
        // Neither refused request adds a type; ROOT is the one the new profile starts with.
        assertThat(definition(profile).map { it["code"].asText() }).containsExactlyInAnyOrder("ROOT", "COVER")
    }

    @Test
    fun definitionExportedVerifiedAndImported() {
        val source = newProfile("DEFEXP")
        defineDomain(source)
        val file = exportFile("/domain/definition/export?profileCode=$source")

        val target = newProfile("DEFIMP")
        // OLD is created as a root type in the target so that the import has a root to replace.
        assertThat(createType(target, "OLD", root = true).statusCode).isEqualTo(HttpStatus.OK)
        val verify = upload("/domain/definition/import/verify?profileCode=$target&removeUnused=true", file, "definition.xml", MediaType.APPLICATION_OCTET_STREAM_VALUE)
        assertThat(verify.statusCode).isEqualTo(HttpStatus.OK)
        // the file's root replaces OLD, which the import then removes as unused
        assertThat(verify.body!!["rootTypeOverride"].asBoolean()).isTrue()
        assertThat(verify.body!!["definitionRemoval"].asBoolean()).isTrue()
        // an element created in the configuration opens a work session, which holds the import back
        assertThat(call(HttpMethod.POST, "/domain/configuration/elements?profileCode=$source", token(),
            mapOf("collectionPath" to "/PRODUCTS", "code" to "P1", "name" to "P1", "description" to null)).statusCode).isEqualTo(HttpStatus.OK)
        // The open session blocks the import into the target even though it was opened by a change
        // in the source profile: success is false and PRODUCT does not appear.
        val held = upload("/domain/definition/import?profileCode=$target&removeUnused=true", file, "definition.xml", MediaType.APPLICATION_OCTET_STREAM_VALUE)
        assertThat(held.body!!["success"].asBoolean()).isFalse()
        assertThat(definition(target).map { it["code"].asText() }).doesNotContain("PRODUCT")
        rejectOpenSessions()
        // After rejectOpenSessions the same file imports, and the target ends with exactly the
        // file's types, without OLD.
        val imported = upload("/domain/definition/import?profileCode=$target&removeUnused=true", file, "definition.xml", MediaType.APPLICATION_OCTET_STREAM_VALUE)
        assertThat(imported.body!!["success"].asBoolean()).isTrue()
        assertThat(definition(target).map { it["code"].asText() }).containsExactlyInAnyOrder("ROOT", "PRODUCT", "COVER")
    }
}
