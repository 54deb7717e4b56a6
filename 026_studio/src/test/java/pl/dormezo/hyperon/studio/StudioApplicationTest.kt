/*
 * Covers the studio's HTTP basics: login and token refresh, the unauthenticated info endpoint,
 * config params, bookmarks and runtime tokens. Bookmarks and runtime tokens that the tests make
 * are removed again through the API. Config params saved under area X are removed only by the
 * companion's AfterAll hook, straight from the configparam table.
 */
package pl.dormezo.hyperon.studio

import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.Test
import org.springframework.http.HttpMethod
import org.springframework.http.HttpStatus

/**
 * Login, tokens, info, config params, bookmarks and runtime tokens over HTTP.
 */
class StudioApplicationTest : StudioTestBase() {

    companion object {
        /**
         * Runs once after all tests of the class and deletes every config param in area X.
         */
        @JvmStatic
        @AfterAll
        fun cleanup() = StudioTestBase.sql("delete from configparam where area = ?", StudioTestBase.X)
    }

    @Test
    fun loginRefreshAndAccessInfo() {
        // The refresh token is passed in the place of the access token.
        val refreshed = call(HttpMethod.POST, "/token/refresh", login()["refreshToken"].asText())
        assertThat(refreshed.statusCode).isEqualTo(HttpStatus.OK)
        // The access token from the refresh is used at once, which shows the new token works.
        val access = call(HttpMethod.POST, "/access-info", refreshed.body!!["accessToken"].asText(), emptyMap<String, Any>())
        assertThat(access.body!!["usecases"]["GetConfigParams"].asBoolean()).isTrue()
        // an access token is no refresh token, a wrong password gets no tokens, a call without a token is refused
        assertThat(call(HttpMethod.POST, "/token/refresh", token()).statusCode).isEqualTo(HttpStatus.UNAUTHORIZED)
        assertThat(call(HttpMethod.POST, "/login", null, mapOf("username" to "admin", "password" to "wrong")).statusCode)
            .isEqualTo(HttpStatus.UNAUTHORIZED)
        assertThat(call(HttpMethod.GET, "/users", null).statusCode).isEqualTo(HttpStatus.UNAUTHORIZED)
    }

    @Test
    fun info() {
        val info = call(HttpMethod.GET, "/info", null)
        assertThat(info.statusCode).isEqualTo(HttpStatus.OK)
        assertThat(info.body!!["securityType"].asText()).isEqualTo("jwt")
    }

    @Test
    fun configParamsSavedAndRead() {
        // the save takes the whole list, so the params already stored go along
        val others = get("/config-param").map { mapOf("area" to it["area"].asText(), "paramCode" to it["paramCode"].asText(),
            "paramValue" to it["paramValue"].asText()) }
        fun save(value: String) = call(HttpMethod.POST, "/config-param", token(),
            mapOf("configParams" to others + mapOf("area" to X, "paramCode" to "flag", "paramValue" to value)))
        assertThat(save("on").body!!["status"].asText()).isEqualTo("SUCCESS")
        // a second save of the same area and code updates the stored one
        assertThat(save("off").body!!["status"].asText()).isEqualTo("SUCCESS")
        // One row for area X after two saves shows the second save updated the first, with value
        // off and modifiedBy admin.
        val mine = get("/config-param").filter { it["area"].asText() == X }
        assertThat(mine).hasSize(1)
        assertThat(mine[0]["paramValue"].asText()).isEqualTo("off")
        assertThat(mine[0]["modifiedBy"].asText()).isEqualTo("admin")
        val twice = mapOf("area" to X, "paramCode" to "twice", "paramValue" to "1")
        // A list holding the same area and code twice is refused with a 4xx.
        assertThat(call(HttpMethod.POST, "/config-param", token(), mapOf("configParams" to listOf(twice, twice))).statusCode.is4xxClientError)
            .isTrue()
    }

    @Test
    fun bookmarks() {
        val created = call(HttpMethod.POST, "/bookmarks", token(),
            mapOf("name" to X, "type" to "DECISION_TABLE_LIST", "decisionTableListFilter" to mapOf("code" to "demo")))
        assertThat(created.body!!["status"].asText()).isEqualTo("SUCCESS")
        val mine = get("/bookmarks")["bookmarks"].single { it["name"].asText() == X }
        assertThat(mine["decisionTableListFilter"]["code"].asText()).isEqualTo("demo")
        assertThat(call(HttpMethod.DELETE, "/bookmarks/" + mine["id"].asInt(), token()).statusCode).isEqualTo(HttpStatus.OK)
        assertThat(get("/bookmarks")["bookmarks"].none { it["name"].asText() == X }).isTrue()
        // a bookmark that is gone (or another user's) is not found
        assertStudioError(call(HttpMethod.DELETE, "/bookmarks/" + mine["id"].asInt(), token()), HttpStatus.BAD_REQUEST, "BOOKMARK_NOT_FOUND")
    }

    @Test
    fun runtimeTokens() {
        // The tokens held before the POST are kept as a set, so the new token is the single one
        // not in it; single fails if none or several appear.
        val before = get("/tokens").map { it["token"].asText() }.toSet()
        val created = call(HttpMethod.POST, "/tokens", token(), mapOf("expirationDate" to "2099-01-01T00:00:00", "user" to "admin"))
        assertThat(created.body!!["status"].asText()).isEqualTo("SUCCESS")
        val mine = get("/tokens").single { it["token"].asText() !in before }
        assertThat(mine["user"].asText()).isEqualTo("admin")
        // Tokens are deleted by their value, sent in a list.
        val deleted = call(HttpMethod.POST, "/tokens/delete", token(), mapOf("tokens" to listOf(mine["token"].asText())))
        assertThat(deleted.body!!["status"].asText()).isEqualTo("SUCCESS")
        assertThat(get("/tokens").map { it["token"].asText() }).doesNotContain(mine["token"].asText())
    }
}
