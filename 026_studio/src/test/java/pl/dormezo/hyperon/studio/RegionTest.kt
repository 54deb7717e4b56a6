/*
 * Exercises the region endpoints in a profile made of R and X uppercased, which profile() creates
 * on first use. raw appends profileCode to each path, picking & or ? by whether the path already
 * has a query, and send adds a 200 check whose message carries method, path and body. Each test
 * creates its own region, takes the first version number from userActiveVersion and clones,
 * schedules, attaches or exports from there. The BeforeEach hook rejects any open work session
 * first, since one would block these changes.
 */
package pl.dormezo.hyperon.studio

import com.fasterxml.jackson.databind.JsonNode
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.springframework.http.HttpMethod
import org.springframework.http.HttpStatus

/**
 * Regions of a profile: created, changed, versions cloned, changed, scheduled and deleted, the user's
 * version chosen and restored, regions exported to Excel and imported back, deleted.
 */
class RegionTest : StudioTestBase() {

    private val profile = "R" + X.uppercase()

    /** A work session left open (by any earlier test) blocks the version and region changes: it is rejected first. */
    @BeforeEach
    fun noOpenWorkSession() = rejectOpenWorkSessions()

    private fun profile(): String {
        // The code is searched for with its quotes in the JSON text, so a profile whose code only
        // contains this one does not match. The POST runs only when the code is missing, but every
        // raw call makes this GET.
        if (!call(HttpMethod.GET, "/profiles", token()).body.toString().contains("\"$profile\""))
            assertThat(call(HttpMethod.POST, "/profiles", token(), mapOf("code" to profile)).statusCode).isEqualTo(HttpStatus.OK)
        return profile
    }

    /**
     * For example /regions/A becomes /regions/A?profileCode=… and /x?a=1 becomes
     * /x?a=1&profileCode=….
     */
    private fun raw(method: HttpMethod, path: String, body: Any? = null) =
        call(method, path + (if ("?" in path) "&" else "?") + "profileCode=" + profile(), token(), body)

    private fun send(method: HttpMethod, path: String, body: Any? = null): JsonNode {
        val response = raw(method, path, body)
        // The response body goes into the failure message, so a refusal shows the studio's reason.
        assertThat(response.statusCode).`as`("$method $path: ${response.body}").isEqualTo(HttpStatus.OK)
        return response.body!!
    }

    private fun region(code: String) = send(HttpMethod.GET, "/regions/$code")

    private fun create(code: String) =
        assertThat(send(HttpMethod.POST, "/regions", mapOf("regionCode" to code, "description" to "first"))["status"].asText()).isEqualTo("SUCCESS")

    @Test
    fun regionCreatedVersionClonedScheduledAndDeleted() {
        val code = "REG_$X"
        create(code)
        val created = region(code)
        assertThat(created["description"].asText()).isEqualTo("first")
        // The first version number is read back, not assumed, and the new region has that single
        // version as the system active one.
        val first = created["userActiveVersion"].asText()
        assertThat(created["versions"].single()["systemActive"].asBoolean()).isTrue()
        // The region's own description changes to second, while version 2 later gets its own
        // description changed; the view shows both apart.
        send(HttpMethod.PUT, "/regions/$code", mapOf("description" to "second"))
        send(HttpMethod.POST, "/regions/$code/versions/$first/clone", mapOf("versionNumber" to "2", "description" to "copy"))
        send(HttpMethod.PUT, "/regions/$code/versions/2", mapOf("description" to "changed"))
        // The timeline entry makes version 2 the system active one, which the single view and the
        // region list both report.
        send(HttpMethod.POST, "/regions/$code/timeline", mapOf("versionNumber" to "2", "validFrom" to "2020-01-01T00:00:00"))
        val scheduled = region(code)
        assertThat(scheduled["description"].asText()).isEqualTo("second")
        assertThat(scheduled["versions"].map { it["number"].asText() to it["description"].asText() }).contains("2" to "changed")
        assertThat(scheduled["timelineVersion"].asText()).isEqualTo("2")
        assertThat(scheduled["versions"].single { it["number"].asText() == "2" }["systemActive"].asBoolean()).isTrue()
        val listed = send(HttpMethod.GET, "/regions").single { it["code"].asText() == code }
        assertThat(listed["systemActiveVersion"].asText()).isEqualTo("2")
        // Deleting the timeline empties it; deleting the first version then leaves only version 2.
        send(HttpMethod.DELETE, "/regions/$code/timeline")
        assertThat(region(code)["timelines"].size()).isZero()
        send(HttpMethod.DELETE, "/regions/$code/versions/$first")
        assertThat(region(code)["versions"].map { it["number"].asText() }).containsExactly("2")
        send(HttpMethod.DELETE, "/regions/$code")
        // raw is used because a deleted region answers 4xx, which send would treat as a failure.
        assertThat(raw(HttpMethod.GET, "/regions/$code").statusCode.is4xxClientError).isTrue()
        assertThat(send(HttpMethod.GET, "/regions").none { it["code"].asText() == code }).isTrue()
    }

    @Test
    fun userChoosesVersionAndReturnsToSystemVersion() {
        val code = "USR_$X"
        create(code)
        val first = region(code)["userActiveVersion"].asText()
        // A clone may have a null description.
        send(HttpMethod.POST, "/regions/$code/versions/$first/clone", mapOf("versionNumber" to "9", "description" to null))
        send(HttpMethod.POST, "/user-versions/view", mapOf("regionCode" to code, "number" to "9"))
        // mine maps each version number to (userActive, systemActive). After the view, first maps
        // to (false, true) and 9 to (true, false): the user sees 9 while the system stays on the
        // first version.
        fun mine() = send(HttpMethod.GET, "/user-versions").single { it["regionCode"].asText() == code }["versions"]
            .associate { it["number"].asText() to (it["userActive"].asBoolean() to it["systemActive"].asBoolean()) }
        assertThat(mine()).isEqualTo(mapOf(first to (false to true), "9" to (true to false)))
        assertThat(region(code)["userActiveVersion"].asText()).isEqualTo("9")
        // restore returns the user to the system version, so first becomes (true, true) and 9
        // (false, false).
        send(HttpMethod.POST, "/user-versions/restore")
        assertThat(mine()).isEqualTo(mapOf(first to (true to true), "9" to (false to false)))
        // a version the region has not got cannot be chosen
        assertThat(raw(HttpMethod.POST, "/user-versions/view", mapOf("regionCode" to code, "number" to "77")).statusCode.is4xxClientError).isTrue()
    }

    @Test
    fun rulesOfRegionsVersionsAndTimeline() {
        val code = "RUL_$X"
        create(code)
        val first = region(code)["userActiveVersion"].asText()
        // status returns the raw status without send's 200 check, for the expected refusals.
        fun status(method: HttpMethod, path: String, body: Any? = null) = raw(method, path, body).statusCode
        // the same code twice, a code over 30 characters
        assertThat(status(HttpMethod.POST, "/regions", mapOf("regionCode" to code)).is4xxClientError).isTrue()
        assertThat(status(HttpMethod.POST, "/regions", mapOf("regionCode" to "L".repeat(31))).is4xxClientError).isTrue()
        // a clone needs a source version and a number not in use
        assertThat(status(HttpMethod.POST, "/regions/$code/versions/77/clone", mapOf("versionNumber" to "3")).is4xxClientError).isTrue()
        // The clone is refused when the target number is the source's own number.
        assertThat(status(HttpMethod.POST, "/regions/$code/versions/$first/clone", mapOf("versionNumber" to first)).is4xxClientError).isTrue()
        // the timeline takes no version twice in a row and no date before the last one
        send(HttpMethod.POST, "/regions/$code/versions/$first/clone", mapOf("versionNumber" to "3"))
        send(HttpMethod.POST, "/regions/$code/timeline", mapOf("versionNumber" to "3", "validFrom" to "2021-01-01T00:00:00"))
        assertThat(status(HttpMethod.POST, "/regions/$code/timeline", mapOf("versionNumber" to "3", "validFrom" to "2022-01-01T00:00:00")).is4xxClientError).isTrue()
        // This entry uses the same validFrom as the entry already stored for version 3, so an
        // equal date is refused as well as an earlier one.
        assertThat(status(HttpMethod.POST, "/regions/$code/timeline", mapOf("versionNumber" to first, "validFrom" to "2021-01-01T00:00:00")).is4xxClientError).isTrue()
        send(HttpMethod.DELETE, "/regions/$code")
    }

    @Test
    fun functionAttachedToRegionVersionsAndDetached() {
        val code = "ATT_$X"
        create(code)
        val first = region(code)["userActiveVersion"].asText()
        val function = "$X.attached"
        assertThat(createFunction(function, "return 1").statusCode).isEqualTo(HttpStatus.OK)
        // The versions are sent as a list, and the codes list holds the one function.
        fun attach(vararg versions: String) = raw(HttpMethod.POST, "/regions/$code/attach",
            mapOf("type" to "FUNCTION", "codes" to listOf(function), "versions" to versions.toList()))
        // versions the region has not got are refused
        assertThat(attach("77").statusCode.is4xxClientError).isTrue()
        assertThat(attach(first).statusCode).isEqualTo(HttpStatus.OK)
        // The function is read in this test's profile; its region field holds the region code and
        // the attached version.
        val attached = get("/functions/$function?profileCode=${profile()}")["region"]
        assertThat(attached["code"].asText() to attached["version"].asText()).isEqualTo(code to first)
        // a function with a region is not attached a second time
        assertThat(attach(first).statusCode.is4xxClientError).isTrue()
        assertThat(send(HttpMethod.POST, "/regions/detach", mapOf("type" to "FUNCTION", "codes" to listOf(function)))["status"].asText()).isEqualTo("SUCCESS")
        // After detach the region field is still present but holds JSON null.
        assertThat(get("/functions/$function?profileCode=${profile()}")["region"].isNull).isTrue()
    }

    @Test
    fun regionsExportedToExcelAndImportedBack() {
        val code = "XLS_$X"
        create(code)
        val first = region(code)["userActiveVersion"].asText()
        send(HttpMethod.POST, "/regions/$code/versions/$first/clone", mapOf("versionNumber" to "5", "description" to "five"))
        // The export is taken before the delete, so its bytes hold the region with version 5.
        val export = exportFile("/regions/export?profileCode=${profile()}", accept = "application/studio.octet-stream+json")
        // the region is deleted, and the import brings it back with its versions
        send(HttpMethod.DELETE, "/regions/$code")
        // The body is read as a String so that an error text shows in the assertion message.
        val imported = upload("/regions/import?profileCode=${profile()}", export, "regions.xlsx", XLSX, String::class.java)
        assertThat(imported.statusCode).`as`(imported.body).isEqualTo(HttpStatus.OK)
        assertThat(region(code)["versions"].map { it["number"].asText() to it["description"].asText() }).contains("5" to "five")
        // a file of another type is refused
        assertThat(upload("/regions/import?profileCode=${profile()}", export, "regions.zip", "application/zip", String::class.java).statusCode.is4xxClientError).isTrue()
        send(HttpMethod.DELETE, "/regions/$code")
    }

}
