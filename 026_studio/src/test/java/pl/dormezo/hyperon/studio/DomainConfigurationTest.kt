/*
 * Exercises the domain configuration endpoints, where elements are addressed by paths that
 * alternate a collection code with an element code in brackets, such as /PRODUCTS[P1]/COVERS[C1].
 * Each test builds its own profile through DomainTestSupport, and most start from configured,
 * which defines the domain and creates P1, its cover C1 and P2. The helpers url, post, details and
 * elements hide the profileCode query string and the JSON bodies, so the tests read as sequences
 * of calls and checks. Order matters: elements must exist before they are updated, cloned or
 * referenced, and publishWorkSession separates pending changes from published ones. Imports here
 * follow rejectOpenSessions.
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
 * The domain configuration of a profile: elements in the collections of its domain definition,
 * created, read, changed, cloned, referenced, removed, exported and imported.
 */
class DomainConfigurationTest : DomainTestSupport() {

    /**
     * An empty path gives /domain/configuration/?profileCode=..., which the tests use with DELETE
     * to clear a whole configuration.
     */
    private fun url(path: String, profile: String) = "/domain/configuration/$path?profileCode=$profile"

    /**
     * The name and description are derived from the code, so P2 reads back as "P2 name" after the
     * import.
     */
    private fun create(profile: String, collection: String, code: String): ResponseEntity<JsonNode> =
        call(HttpMethod.POST, url("elements", profile), token(),
            mapOf("collectionPath" to collection, "code" to code, "name" to "$code name", "description" to "about $code"))

    private fun post(path: String, profile: String, body: Any) = call(HttpMethod.POST, url(path, profile), token(), body)

    private fun details(profile: String, path: String) = post("element/details", profile, mapOf("path" to path))

    /**
     * collection/details answers with a list of collections; single asserts there is exactly one
     * for the path and yields its elements array.
     */
    private fun elements(profile: String, collection: String) =
        post("collection/details", profile, mapOf("path" to collection)).body!!["collections"].single()["elements"]

    /** A profile with the domain definition and the elements /PRODUCTS[P1], /PRODUCTS[P1]/COVERS[C1] and /PRODUCTS[P2]. */
    private fun configured(name: String): String {
        val profile = newProfile(name)
        defineDomain(profile)
        // A list of pairs is used because /PRODUCTS appears twice, which a map would collapse; P1
        // comes before C1 because C1's collection path runs through P1.
        for ((collection, code) in listOf("/PRODUCTS" to "P1", "/PRODUCTS[P1]/COVERS" to "C1", "/PRODUCTS" to "P2")) {
            assertThat(create(profile, collection, code).body!!["status"].asText()).isEqualTo("SUCCESS")
        }
        return profile
    }

    @Test
    fun elementsCreatedReadUpdatedRenamedAndDeleted() {
        val profile = configured("CONF")
        // The tree nests collection and element nodes: the PRODUCTS collection holds P1, whose
        // only child is its COVERS collection holding C1.
        val products = get(url("tree", profile))["nodes"].single { it["code"].asText() == "PRODUCTS" }
        assertThat(products["type"].asText()).isEqualTo("COLLECTION")
        val p1 = products["children"].single { it["code"].asText() == "P1" }
        assertThat(p1["path"].asText()).isEqualTo("/PRODUCTS[P1]")
        assertThat(p1["children"].single()["children"].single()["path"].asText()).isEqualTo("/PRODUCTS[P1]/COVERS[C1]")
        assertThat(elements(profile, "/PRODUCTS").map { it["code"].asText() }).containsExactlyInAnyOrder("P1", "P2")

        // The PUT names the element by path and sets its attributes: RATE is an attribute of the
        // PRODUCT type, while EXTRA is declared on the element itself with its own name and type.
        val update = call(HttpMethod.PUT, url("elements", profile), token(), mapOf(
            "path" to "/PRODUCTS[P1]", "code" to "P1", "name" to "First", "description" to "changed",
            "attributes" to listOf(mapOf("code" to "RATE", "value" to literal("5"))),
            "dynamicAttributes" to listOf(mapOf("code" to "EXTRA", "name" to "Extra", "type" to "string", "description" to null,
                "value" to literal("x")))))
        assertThat(update.statusCode).isEqualTo(HttpStatus.OK)
        val read = details(profile, "/PRODUCTS[P1]").body!!
        assertThat(read["name"].asText()).isEqualTo("First")
        assertThat(read["typeCode"].asText()).isEqualTo("PRODUCT")
        assertThat(read["attributes"].single { it["code"].asText() == "RATE" }["value"]["value"].asText()).isEqualTo("5")
        assertThat(read["dynamicAttributes"].single()["value"]["value"].asText()).isEqualTo("x")
        val attributeTree = get(url("attribute-tree", profile))
        // Only the presence of RATE somewhere in the attribute tree is checked.
        assertThat(attributeTree.toString()).contains("RATE")

        // Renaming is a PUT on elements/<old code> with the collection path and the new code in
        // the body; the old path then answers 404.
        val rename = call(HttpMethod.PUT, url("elements/P1", profile), token(),
            mapOf("collectionPath" to "/PRODUCTS", "code" to "P9", "name" to "Renamed", "description" to null))
        assertThat(rename.statusCode).isEqualTo(HttpStatus.OK)
        assertThat(details(profile, "/PRODUCTS[P9]").body!!["name"].asText()).isEqualTo("Renamed")
        assertThat(details(profile, "/PRODUCTS[P1]").statusCode).isEqualTo(HttpStatus.NOT_FOUND)
        // a new code that the collection's path holds as well
        assertThat(call(HttpMethod.PUT, url("elements/P2", profile), token(),
            mapOf("collectionPath" to "/PRODUCTS", "code" to "PROD", "name" to "Prod", "description" to null)).statusCode).isEqualTo(HttpStatus.OK)
        // The element is found under its new path even though PROD begins with the same letters as
        // the collection code PRODUCTS.
        assertThat(details(profile, "/PRODUCTS[PROD]").body!!["name"].asText()).isEqualTo("Prod")

        // C3 is created under P9, the renamed P1, so it is one of the elements made and removed
        // within the session.
        assertThat(create(profile, "/PRODUCTS[P9]/COVERS", "C3").body!!["status"].asText()).isEqualTo("SUCCESS")
        // DELETE with a body removes one element by path; C1 moved with P1 when it became P9.
        val delete = call(HttpMethod.DELETE, url("elements", profile), token(), mapOf("path" to "/PRODUCTS[P9]/COVERS[C1]"))
        assertThat(delete.statusCode).isEqualTo(HttpStatus.OK)
        assertThat(elements(profile, "/PRODUCTS[P9]/COVERS").map { it["code"].asText() }).containsExactly("C3")
        // Deleting the whole configuration empties /PRODUCTS along with everything beneath it.
        assertThat(call(HttpMethod.DELETE, url("", profile), token()).statusCode).isEqualTo(HttpStatus.OK)
        assertThat(elements(profile, "/PRODUCTS")).isEmpty()
        // the session holds no record of the elements it made and removed, C3 with P9 included
        val sid = get("/work-sessions?userName=admin&status=OPEN")["entries"].single { !it["remote"].asBoolean() }["id"].asInt()
        assertThat(get("/work-sessions/$sid/elements?code=$profile")["entries"]).isEmpty()
    }

    @Test
    fun elementClonedAndReferenced() {
        val profile = configured("CONFREF")
        val covers = "/PRODUCTS[P2]/COVERS"
        // copy/available lists the paths of elements that can be copied into the given collection,
        // and C1 under P1 is one of them for P2's covers.
        assertThat(post("elements/copy/available", profile, mapOf("collectionPath" to covers)).body!!["elementsToCopy"]
            .map { it.asText() }).contains("/PRODUCTS[P1]/COVERS[C1]")
        // The clone copies C1 from P1 into P2's COVERS under the new code C2 and the name Copy.
        val clone = post("elements/clone", profile, mapOf("elementPath" to "/PRODUCTS[P1]/COVERS[C1]", "collectionPath" to covers,
            "code" to "C2", "name" to "Copy", "description" to null))
        assertThat(clone.body!!["status"].asText()).isEqualTo("SUCCESS")
        assertThat(details(profile, "$covers[C2]").body!!["name"].asText()).isEqualTo("Copy")

        assertThat(post("references/available", profile, mapOf("collectionPath" to covers)).body!!["references"].map { it.asText() })
            .contains("/PRODUCTS[P1]/COVERS[C1]")
        // The same map creates the reference here and deletes it at the end of the test.
        val reference = mapOf("referencedElementPath" to "/PRODUCTS[P1]/COVERS[C1]", "collectionPath" to covers)
        assertThat(post("references", profile, reference).statusCode).isEqualTo(HttpStatus.OK)
        // A reference is listed in the target collection with reference true and the code of the
        // element it points to.
        assertThat(elements(profile, covers).single { it["reference"].asBoolean() }["code"].asText()).isEqualTo("C1")
        // a change to the published parent keeps its references
        publishWorkSession()
        assertThat(call(HttpMethod.PUT, url("elements/P2", profile), token(),
            mapOf("collectionPath" to "/PRODUCTS", "code" to "P2", "name" to "Second", "description" to null)).statusCode).isEqualTo(HttpStatus.OK)
        // The reference is still listed after P2 is renamed in place following the publish.
        assertThat(elements(profile, covers).single { it["reference"].asBoolean() }["code"].asText()).isEqualTo("C1")
        assertThat(call(HttpMethod.DELETE, url("references", profile), token(), reference).statusCode).isEqualTo(HttpStatus.OK)
        // Once the reference is deleted, only the clone C2 is left.
        assertThat(elements(profile, covers).map { it["code"].asText() }).containsExactly("C2")
    }

    @Test
    fun elementRulesAndMissingElements() {
        val profile = newProfile("CONFRULES")
        defineDomain(profile)
        assertThat(create(profile, "/PRODUCTS", "P1").body!!["status"].asText()).isEqualTo("SUCCESS")
        // An unknown collection path answers 404, while the invalid code below answers 422; both
        // report messageCode in the first error.
        val unknown = create(profile, "/NOTHING", "X1")
        assertThat(unknown.statusCode).isEqualTo(HttpStatus.NOT_FOUND)
        assertThat(unknown.body!!["errors"][0]["messageCode"].asText()).isEqualTo("DOMAIN_CONFIGURATION_COLLECTION_NOT_FOUND")
        // BAD CODE is refused with the message code named for domain type codes.
        val invalid = create(profile, "/PRODUCTS", "BAD CODE")
        assertThat(invalid.statusCode).isEqualTo(HttpStatus.UNPROCESSABLE_ENTITY)
        assertThat(invalid.body!!["errors"][0]["messageCode"].asText()).isEqualTo("VALIDATION_INVALID_DOMAIN_TYPE_CODE")
        // Cloning from a missing source element reports ELEMENT_NOT_FOUND; only the message code
        // is checked here, not the HTTP status.
        val cloneMissing = post("elements/clone", profile, mapOf("elementPath" to "/PRODUCTS[NONE]", "collectionPath" to "/PRODUCTS",
            "code" to "P3", "name" to "Copy", "description" to null))
        assertThat(cloneMissing.body!!["errors"][0]["messageCode"].asText()).isEqualTo("DOMAIN_CONFIGURATION_ELEMENT_NOT_FOUND")
        val missing = details(profile, "/PRODUCTS[NONE]")
        assertThat(missing.statusCode).isEqualTo(HttpStatus.NOT_FOUND)
        assertThat(missing.body!!["errors"][0]["messageCode"].asText()).isEqualTo("DOMAIN_CONFIGURATION_ELEMENT_NOT_FOUND")

        // without types there is no root type to hold a configuration
        val bare = newProfile("CONFNOROOT")
        // Deleting all types removes ROOT as well, so creating an element then fails on the
        // missing root type.
        assertThat(call(HttpMethod.DELETE, "/domain/definition/types?profileCode=$bare", token()).statusCode).isEqualTo(HttpStatus.OK)
        assertThat(create(bare, "/PRODUCTS", "P1").body!!["errors"][0]["messageCode"].asText())
            .isEqualTo("DOMAIN_CONFIGURATION_ROOT_TYPE_NOT_SET")
    }

    @Test
    fun definitionDeletedAfterConfigurationDeletedAndPublished() {
        val profile = configured("CONFDEF")
        // RATE gets a value before the publish, so the published configuration holds an element
        // that uses the definition.
        assertThat(call(HttpMethod.PUT, url("elements", profile), token(), mapOf("path" to "/PRODUCTS[P1]", "code" to "P1", "name" to "P1",
            "description" to null, "attributes" to listOf(mapOf("code" to "RATE", "value" to literal("5"))))).statusCode).isEqualTo(HttpStatus.OK)
        publishWorkSession()
        // The configuration is cleared and that change is published before the types are deleted,
        // the order under which the type delete is expected to succeed.
        assertThat(call(HttpMethod.DELETE, url("", profile), token()).statusCode).isEqualTo(HttpStatus.OK)
        publishWorkSession()
        assertThat(call(HttpMethod.DELETE, "/domain/definition/types?profileCode=$profile", token()).statusCode).isEqualTo(HttpStatus.OK)
        assertThat(get("/domain/definition?profileCode=$profile")["types"]).isEmpty()
    }

    @Test
    fun configurationReadExportedImportedAndCleared() {
        val source = configured("CONFEXP")
        // The path / addresses the root element, whose only collection is PRODUCTS.
        assertThat(post("collection/details", source, mapOf("path" to "/")).body!!["collections"].map { it["code"].asText() })
            .containsExactly("PRODUCTS")
        assertThat(call(HttpMethod.PUT, url("elements", source), token(), mapOf("path" to "/PRODUCTS[P1]", "code" to "P1",
            "name" to "First", "description" to null, "attributes" to listOf(mapOf("code" to "RATE", "value" to literal("5"))),
            "dynamicAttributes" to listOf(mapOf("code" to "EXTRA", "name" to "Extra", "type" to "string", "description" to null,
                "value" to literal("x"))))).statusCode).isEqualTo(HttpStatus.OK)
        // A reference from P2's covers to C1 is added so that the import can be checked for
        // references too.
        assertThat(post("references", source, mapOf("referencedElementPath" to "/PRODUCTS[P1]/COVERS[C1]",
            "collectionPath" to "/PRODUCTS[P2]/COVERS")).statusCode).isEqualTo(HttpStatus.OK)
        // the export holds the published elements
        publishWorkSession()
        val file = exportFile(url("export", source))

        val target = newProfile("CONFIMP")
        // Verify comes before the import with the same file and removeUnused=false; for the fresh
        // target it reports no root type override.
        val verify = upload(url("import/verify", target) + "&removeUnused=false", file, "configuration.xml", MediaType.APPLICATION_OCTET_STREAM_VALUE)
        assertThat(verify.statusCode).isEqualTo(HttpStatus.OK)
        assertThat(verify.body!!["rootTypeOverride"].asBoolean()).isFalse()
        rejectOpenSessions()
        val imported = upload(url("import", target) + "&removeUnused=false", file, "configuration.xml", MediaType.APPLICATION_OCTET_STREAM_VALUE)
        assertThat(imported.body!!["success"].asBoolean()).isTrue()
        // Code and name pairs show that P1 keeps the updated name First and P2 its original "P2
        // name".
        assertThat(elements(target, "/PRODUCTS").map { it["code"].asText() to it["name"].asText() })
            .containsExactlyInAnyOrder("P1" to "First", "P2" to "P2 name")
        val p1 = details(target, "/PRODUCTS[P1]").body!!
        assertThat(p1["attributes"].single { it["code"].asText() == "RATE" }["value"]["value"].asText()).isEqualTo("5")
        assertThat(p1["dynamicAttributes"].single()["value"]["value"].asText()).isEqualTo("x")
        assertThat(elements(target, "/PRODUCTS[P1]/COVERS").single()["code"].asText()).isEqualTo("C1")
        // P2's only cover comes back as a reference, not as a copy of C1.
        assertThat(elements(target, "/PRODUCTS[P2]/COVERS").single()["reference"].asBoolean()).isTrue()
        // Clearing the imported configuration reports SUCCESS, and the open sessions are rejected
        // again after it.
        assertThat(call(HttpMethod.DELETE, url("", target), token()).body!!["status"].asText()).isEqualTo("SUCCESS")
        rejectOpenSessions()
    }
}
