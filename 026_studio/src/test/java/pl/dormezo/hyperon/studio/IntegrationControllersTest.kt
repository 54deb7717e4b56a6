/*
 * Exercises remote work sessions, snapshot export and import, superpack download and upload, and
 * the plugin's push, all through the shared HTTP helpers with the admin token. Remote sessions are
 * opened by POST, their integer id taken from the response body, then changed, published or
 * rejected, and their status read back through /remote/worksession/{id}. One test ties both sides
 * together: a table made and published in the studio is changed in a remote session, and the
 * studio's search sees the change only after the remote publish. The snapshot and superpack tests
 * each feed the bytes one endpoint returns into the matching upload.
 */
package pl.dormezo.hyperon.studio

import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.http.HttpEntity
import org.springframework.http.HttpHeaders
import org.springframework.http.HttpMethod
import org.springframework.http.HttpStatus

/**
 * The mpp core's API that the studio serves too: remote work sessions, snapshots, superpacks and
 * the plugin's pushes.
 */
class IntegrationControllersTest : StudioTestBase() {

    @Test
    fun remoteWorkSessionsCreatedPublishedAndRejected() {
        // This path carries 600 in the URL, while the later opens send 600 as the body; both
        // answer with the bare session id, read by asInt.
        val created = call(HttpMethod.POST, "/remote/worksession/create/600", token())
        assertThat(created.statusCode).isEqualTo(HttpStatus.OK)
        val details = get("/remote/worksession/" + created.body!!.asInt())
        assertThat(details["userName"].asText()).isEqualTo("admin")
        assertThat(details["remote"].asBoolean()).isTrue()
        assertThat(call(HttpMethod.POST, "/remote/session/${created.body!!.asInt()}/reject", token()).statusCode).isEqualTo(HttpStatus.OK)
        assertThat(get("/remote/worksession/" + created.body!!.asInt())["status"].asText()).isEqualTo("REJECTED")
        // Called through http.exchange with a String body rather than through call, and a negative
        // id is expected to answer 400.
        val unknown = http.exchange("/remote/worksession/-5", HttpMethod.GET,
            HttpEntity<Any>(HttpHeaders().apply { setBearerAuth(token()) }), String::class.java)
        assertThat(unknown.statusCode).isEqualTo(HttpStatus.BAD_REQUEST)

        val toPublish = call(HttpMethod.POST, "/remote/session", token(), 600).body!!.asInt()
        val published = call(HttpMethod.POST, "/remote/session/$toPublish/publish", token(), mapOf("message" to X))
        assertThat(published.statusCode).isEqualTo(HttpStatus.OK)
        val toReject = call(HttpMethod.POST, "/remote/session", token(), 600).body!!.asInt()
        // rows of a decision table that does not exist are not added
        assertThat(call(HttpMethod.POST, "/remote/session/$toReject/rows", token(), mapOf("parameterIdentifier" to
            mapOf("type" to "PARAMETER", "code" to "NONE_$X"), "rows" to emptyList<Any>())).statusCode.is5xxServerError).isTrue()
        // The session whose rows call failed can still be rejected, and the reject answers with a
        // message field.
        val rejected = call(HttpMethod.POST, "/remote/session/$toReject/reject", token())
        assertThat(rejected.statusCode).isEqualTo(HttpStatus.OK)
        assertThat(rejected.body!!["message"].asText()).isEqualTo("workSession rejected")
        // Each session keeps its own final status: the publish of one leaves the other's REJECTED
        // untouched.
        assertThat(get("/remote/worksession/$toPublish")["status"].asText()).isEqualTo("PUBLISHED")
        assertThat(get("/remote/worksession/$toReject")["status"].asText()).isEqualTo("REJECTED")
    }

    /**
     * A decision table made and published in the studio; its rows truncated and added anew in a
     * remote session, which the studio reads as published once the remote session is published.
     */
    @Test
    fun rowsChangedInRemoteSessionArePublished() {
        val profile = "P$X"
        val code = "rm.$X"
        val matrix = "/decision-tables/$code/matrix"
        assertThat(call(HttpMethod.POST, "/decision-tables?profileCode=$profile", token(), decisionTable(code)).statusCode)
            .isEqualTo(HttpStatus.OK)
        call(HttpMethod.PUT, "$matrix?profileCode=$profile", token(),
            mapOf("entries" to listOf(mapOf("action" to "CREATE", "values" to listOf("GOLD", "0.05")))))
        // Publishing first makes GOLD|0.05 the published row that the remote changes are measured
        // against.
        publishWorkSession()
        // Local helper that searches with null query values and joins each row's values with a
        // bar, e.g. GOLD and 0.05 become GOLD|0.05.
        fun rows() = call(HttpMethod.POST, "$matrix/search?profileCode=$profile", token(), mapOf("queryValues" to null))
            .body!!["entries"].map { e -> e["values"].joinToString("|") { it.asText() } }
        assertThat(rows()).containsExactly("GOLD|0.05")

        val sid = call(HttpMethod.POST, "/remote/session", token(), 600).body!!.asInt()
        val table = mapOf("type" to "PARAMETER", "code" to code)
        // Truncate and rows take the same identifier map, type PARAMETER plus the code: sent bare
        // to truncate, under parameterIdentifier to rows.
        val truncated = call(HttpMethod.POST, "/remote/session/$sid/truncate", token(), table)
        assertThat(truncated.statusCode).isEqualTo(HttpStatus.OK)
        val added = call(HttpMethod.POST, "/remote/session/$sid/rows", token(),
            mapOf("parameterIdentifier" to table, "rows" to listOf(listOf("SILVER", "0.07"), listOf("BASIC", "0.1"))))
        assertThat(added.statusCode).isEqualTo(HttpStatus.OK)
        assertThat(added.body!!["message"].asText()).isEqualTo("rows added")
        // The remote session id is also read as a work session id: its element list holds this
        // table once, as an UPDATE.
        assertThat(get("/work-sessions/$sid/elements?code=$code")["entries"].single()["operation"].asText()).isEqualTo("UPDATE")
        // the changes stay in the remote session until it is published
        assertThat(rows()).containsExactly("GOLD|0.05")

        assertThat(call(HttpMethod.POST, "/remote/session/$sid/publish", token(), mapOf("message" to X)).statusCode).isEqualTo(HttpStatus.OK)
        assertThat(get("/remote/worksession/$sid")["status"].asText()).isEqualTo("PUBLISHED")
        // After the publish GOLD is gone, because of the truncate, and only the two added rows
        // remain, in any order.
        assertThat(rows()).containsExactlyInAnyOrder("SILVER|0.07", "BASIC|0.1")
        assertThat(get("/decision-tables/$code?profileCode=$profile")["code"].asText()).isEqualTo(code)
    }

    @Test
    fun snapshotExportedAndImported() {
        val profile = "I" + X.uppercase()
        assertThat(call(HttpMethod.POST, "/profiles", token(), mapOf("code" to profile)).statusCode).isEqualTo(HttpStatus.OK)
        val exported = exportFile("/snapshot/export",
            mapOf("profileCodes" to listOf(profile), "withContext" to true, "domains" to true, "tags" to true), "application/zip")
        // Open work sessions are rejected before the import with autocommit.
        rejectOpenWorkSessions()
        val imported = upload("/snapshot/import?autocommit=true", exported, "$X.zip", "application/zip", String::class.java)
        assertThat(imported.statusCode).isEqualTo(HttpStatus.OK)
        // the export takes every profile of the database, so other data may bring warnings; this profile is imported
        assertThat(imported.body!!).contains("\"status\":\"OK\",\"message\":null,\"elementCode\":\"$profile\"")
            .doesNotContain("\"importStatus\":\"ERROR\"")
    }

    @Test
    fun superpackDownloadedAndUploaded() {
        val profile = "P" + X.uppercase()
        // The pack creates the profile, selects it and creates version 1 in region SP_ plus the
        // shared code; the read below expects exactly that version.
        val pack = """<mppPack name="$X"><createProfile code="$profile"/><setProfile code="$profile"/>
            <createVersion region="SP_$X" version="1" description="pack"/></mppPack>"""
        // Download turns the xml into zip bytes, which the upload then takes; the two calls ask
        // for byte and String bodies.
        val zip = upload("/superpack/download", pack.toByteArray(), "$X.xml", "application/xml", ByteArray::class.java)
        assertThat(zip.statusCode).isEqualTo(HttpStatus.OK)
        val uploaded = upload("/superpack/upload", zip.body!!, "$X.zip", "application/zip", String::class.java)
        assertThat(uploaded.statusCode).isEqualTo(HttpStatus.OK)
        // single demands exactly one region entry named SP_ plus the shared code in this profile.
        val versions = get("/user-versions?profileCode=$profile").single { it["regionCode"].asText() == "SP_$X" }["versions"]
        assertThat(versions.map { it["number"].asText() to it["description"].asText() }).containsExactly("1" to "pack")
        // a definition that is no xml file is refused
        assertThat(upload("/superpack/download", pack.toByteArray(), "$X.txt", "text/plain", String::class.java).statusCode).isEqualTo(HttpStatus.INTERNAL_SERVER_ERROR)
    }

    @Test
    fun pluginPushWithInvalidOperationAnswersItsError() {
        // One CREATE of a function in profile NONE_ plus the shared code, which no test creates;
        // the push answers 200 while its one response carries ERROR.
        val pushed = call(HttpMethod.POST, "/plugin/upload", token(),
            mapOf("operations" to listOf(mapOf("id" to 7, "details" to mapOf("op" to "CREATE", "type" to "FUNCTION", "id" to 0,
                "value" to mapOf("code" to "fn_$X", "type" to "GROOVY", "profile" to "NONE_$X", "body" to "return 1"))))))
        assertThat(pushed.statusCode).isEqualTo(HttpStatus.OK)
        assertThat(pushed.body!!["responses"].single()["status"].asText()).isEqualTo("ERROR")
    }
}
