/*
 * Checks grant and profile endpoints over HTTP: create, read back through the list, update
 * including a change of code, delete, and the refusals for duplicates, missing codes and
 * lower-case codes. Reads go through grantOf and profileOf, which fetch the whole list and pick
 * the single entry with a given code, or null. Every code starts from the uppercased code field
 * plus a suffix of its own, so each test works on its own grant or profile. Profile deletion
 * depends on work sessions, so adminToken creates further ADMIN users and logs them in.
 */
package pl.dormezo.hyperon.studio

import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.http.HttpMethod
import org.springframework.http.HttpStatus

/**
 * Grants and profiles over HTTP.
 */
class GrantAndProfileTest : StudioTestBase() {

    private companion object {
        /**
         * The same constant is sent when a user is created and when it logs in, so both steps of
         * adminToken rely on it.
         */
        const val PASSWORD_OF_USERS = "Profile-Pass-2026!"
    }

    /**
     * Uppercased because lower-case codes are refused, as grantRules and profileRules check.
     */
    private val code = X.uppercase()

    /**
     * singleOrNull yields null when no grant has the code and also when more than one has it.
     */
    private fun grantOf(code: String) = get("/grants").singleOrNull { it["code"].asText() == code }

    @Test
    fun grantCreatedUpdatedAndDeleted() {
        val grant = "${code}_G1"
        assertThat(call(HttpMethod.POST, "/grants", token(), mapOf("code" to grant, "description" to "d")).body!!["status"].asText())
            .isEqualTo("SUCCESS")
        assertThat(grantOf(grant)!!["description"].asText()).isEqualTo("d")

        // The path names the old code and the body the new one, so this PUT renames: afterwards
        // the old code is gone and the new one carries description e.
        val updated = call(HttpMethod.PUT, "/grants/$grant", token(), mapOf("code" to "${grant}B", "description" to "e"))
        assertThat(updated.body!!["status"].asText()).isEqualTo("SUCCESS")
        assertThat(grantOf(grant)).isNull()
        assertThat(grantOf("${grant}B")!!["description"].asText()).isEqualTo("e")

        assertThat(call(HttpMethod.DELETE, "/grants/${grant}B", token()).body!!["status"].asText()).isEqualTo("SUCCESS")
        assertThat(grantOf("${grant}B")).isNull()
    }

    @Test
    fun grantRules() {
        val grant = "${code}_G2"
        call(HttpMethod.POST, "/grants", token(), mapOf("code" to grant, "description" to "d"))
        // assertStudioError checks the status and the message code; the refused duplicate leaves
        // the description d, as the last line of the test confirms.
        assertStudioError(call(HttpMethod.POST, "/grants", token(), mapOf("code" to grant, "description" to "x")), HttpStatus.BAD_REQUEST,
            "GRANT_ALREADY_EXISTS")
        // Update and delete of a code that does not exist both answer 400 with GRANT_NOT_FOUND,
        // not 404.
        assertStudioError(call(HttpMethod.PUT, "/grants/${grant}X", token(), mapOf("code" to "${grant}Y", "description" to "x")),
            HttpStatus.BAD_REQUEST, "GRANT_NOT_FOUND")
        assertStudioError(call(HttpMethod.DELETE, "/grants/${grant}X", token()), HttpStatus.BAD_REQUEST, "GRANT_NOT_FOUND")
        assertThat(call(HttpMethod.POST, "/grants", token(), mapOf("code" to "lower case")).statusCode).isEqualTo(HttpStatus.BAD_REQUEST)
        assertThat(grantOf(grant)!!["description"].asText()).isEqualTo("d")
    }

    /**
     * Profiles come wrapped in a profiles field, while grants come as a bare array.
     */
    private fun profileOf(code: String) = get("/profiles")["profiles"].singleOrNull { it["code"].asText() == code }

    /** A user of the role ADMIN logged in: a work session of one user does not hold back another. */
    private fun adminToken(login: String): String {
        // Made with the default token, then logged in by name and password; the access token of
        // that login is returned.
        call(HttpMethod.POST, "/users", token(), mapOf("userLogin" to login, "firstName" to "F", "lastName" to "L",
            "email" to "$login@example.com", "password" to PASSWORD_OF_USERS, "initialPasswordStatus" to "TYPE_PASSWORD", "roles" to setOf("ADMIN")))
        return call(HttpMethod.POST, "/login", null, mapOf("username" to login, "password" to PASSWORD_OF_USERS)).body!!["accessToken"].asText()
    }

    @Test
    fun profileCreatedUpdatedAndDeleted() {
        val profile = "${code}_P1"
        val created = call(HttpMethod.POST, "/profiles", token(), mapOf("code" to profile, "description" to "d",
            "defaultTag" to mapOf("value" to "${code}_T", "addAutomaticallyToNewDecisionTables" to true)))
        assertThat(created.body!!["status"].asText()).isEqualTo("SUCCESS")
        val read = profileOf(profile)!!
        assertThat(read["description"].asText()).isEqualTo("d")
        assertThat(read["defaultTag"]["value"].asText()).isEqualTo("${code}_T")
        assertThat(read["defaultTag"]["addAutomaticallyToNewDecisionTables"].asBoolean()).isTrue()
        assertThat(read["defaultTag"]["useToFilterFunctions"].asBoolean()).isFalse()

        // The PUT sends no defaultTag and the read afterwards finds it null, so the update does
        // not keep the earlier tag.
        val updated = call(HttpMethod.PUT, "/profiles/$profile", token(), mapOf("code" to profile, "description" to "e"))
        assertThat(updated.body!!["status"].asText()).isEqualTo("SUCCESS")
        val changed = profileOf(profile)!!
        assertThat(changed["description"].asText()).isEqualTo("e")
        assertThat(changed["defaultTag"].isNull).isTrue()

        // The delete goes through a newly made admin whose login is unique to this test.
        val deleted = call(HttpMethod.DELETE, "/profiles/$profile", adminToken("${X}p1"))
        assertThat(deleted.body!!["status"].asText()).isEqualTo("SUCCESS")
        assertThat(profileOf(profile)).isNull()
    }

    @Test
    fun profileRenamed() {
        val profile = "${code}_P4"
        call(HttpMethod.POST, "/profiles", token(), mapOf("code" to profile, "description" to "d"))
        val renamed = call(HttpMethod.PUT, "/profiles/$profile", token(), mapOf("code" to "${profile}B", "description" to "d"))
        assertThat(renamed.body!!["status"].asText()).isEqualTo("SUCCESS")
        assertThat(profileOf(profile)).isNull()
        assertThat(profileOf("${profile}B")!!["description"].asText()).isEqualTo("d")
    }

    @Test
    fun profileNotDeletedDuringWorkSession() {
        val profile = "${code}_P3"
        call(HttpMethod.POST, "/profiles", token(), mapOf("code" to profile))
        // a decision table created by a user opens the user's work session
        val user = adminToken("${X}p3")
        assertThat(call(HttpMethod.POST, "/decision-tables?profileCode=$profile", user, mapOf("code" to "${code}_PDT", "name" to "t"))
            .statusCode).isEqualTo(HttpStatus.OK)
        // The user who opened the session is refused with
        // CANNOT_DELETE_PROFILE_ACTIVE_WORK_SESSION, and the profile stays listed.
        assertStudioError(call(HttpMethod.DELETE, "/profiles/$profile", user), HttpStatus.BAD_REQUEST, "CANNOT_DELETE_PROFILE_ACTIVE_WORK_SESSION")
        assertThat(profileOf(profile)).isNotNull()
    }

    @Test
    fun profileRules() {
        val profile = "${code}_P2"
        call(HttpMethod.POST, "/profiles", token(), mapOf("code" to profile))
        assertStudioError(call(HttpMethod.POST, "/profiles", token(), mapOf("code" to profile)), HttpStatus.BAD_REQUEST, "PROFILE_ALREADY_EXISTS")
        // A lower-case code answers 400, and nothing named lower is stored.
        assertThat(call(HttpMethod.POST, "/profiles", token(), mapOf("code" to "lower")).statusCode).isEqualTo(HttpStatus.BAD_REQUEST)
        assertThat(profileOf("lower")).isNull()
    }
}
