package pl.dormezo.hyperon.studio

import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.core.io.ByteArrayResource
import org.springframework.http.HttpEntity
import org.springframework.http.HttpHeaders
import org.springframework.http.HttpMethod
import org.springframework.http.HttpStatus
import org.springframework.http.MediaType
import org.springframework.http.ResponseEntity
import org.springframework.util.LinkedMultiValueMap

/**
 * The mpp core's API that the studio serves too: remote work sessions, snapshots, superpacks and
 * the plugin's pushes.
 */
class IntegrationControllersTest : StudioTestBase() {

    private fun upload(path: String, name: String, bytes: ByteArray, type: String, answer: Class<*> = String::class.java): ResponseEntity<*> {
        val part = HttpEntity(object : ByteArrayResource(bytes) { override fun getFilename() = name },
            HttpHeaders().apply { contentType = MediaType.parseMediaType(type) })
        val headers = HttpHeaders().apply { setBearerAuth(token()); contentType = MediaType.MULTIPART_FORM_DATA }
        return http.exchange(path, HttpMethod.POST, HttpEntity(LinkedMultiValueMap<String, Any>().apply { add("file", part) }, headers), answer)
    }

    @Test
    fun remoteWorkSessionsCreatedPublishedAndRejected() {
        val created = call(HttpMethod.POST, "/remote/worksession/create/600", token())
        assertThat(created.statusCode).isEqualTo(HttpStatus.OK)
        val details = get("/remote/worksession/" + created.body!!.asInt())
        assertThat(details["userName"].asText()).isEqualTo("admin")
        assertThat(details["remote"].asBoolean()).isTrue()
        assertThat(call(HttpMethod.POST, "/remote/session/${created.body!!.asInt()}/reject", token()).statusCode).isEqualTo(HttpStatus.OK)
        assertThat(get("/remote/worksession/" + created.body!!.asInt())["status"].asText()).isEqualTo("REJECTED")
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
        assertThat(call(HttpMethod.POST, "/remote/session/$toReject/reject", token()).statusCode).isEqualTo(HttpStatus.OK)
        assertThat(get("/remote/worksession/$toPublish")["status"].asText()).isEqualTo("PUBLISHED")
        assertThat(get("/remote/worksession/$toReject")["status"].asText()).isEqualTo("REJECTED")
    }

    @Test
    fun snapshotExportedAndImported() {
        val profile = "I" + X.uppercase()
        assertThat(call(HttpMethod.POST, "/profiles", token(), mapOf("code" to profile)).statusCode).isEqualTo(HttpStatus.OK)
        val headers = HttpHeaders().apply { setBearerAuth(token()); contentType = MediaType.APPLICATION_JSON; accept = listOf(MediaType.parseMediaType("application/zip")) }
        val exported = http.exchange("/snapshot/export", HttpMethod.POST,
            HttpEntity(mapOf("profileCodes" to listOf(profile), "withContext" to true, "domains" to true, "tags" to true), headers), ByteArray::class.java)
        assertThat(exported.statusCode).isEqualTo(HttpStatus.OK)
        rejectOpenWorkSessions()
        val imported = upload("/snapshot/import?autocommit=true", "$X.zip", exported.body!!, "application/zip")
        assertThat(imported.statusCode).isEqualTo(HttpStatus.OK)
        // the export takes every profile of the database, so other data may bring warnings; this profile is imported
        assertThat(imported.body as String).contains("\"status\":\"OK\",\"message\":null,\"elementCode\":\"$profile\"")
            .doesNotContain("\"importStatus\":\"ERROR\"")
    }

    @Test
    fun superpackDownloadedAndUploaded() {
        val profile = "P" + X.uppercase()
        val pack = """<mppPack name="$X"><createProfile code="$profile"/><setProfile code="$profile"/>
            <createVersion region="SP_$X" version="1" description="pack"/></mppPack>"""
        val zip = upload("/superpack/download", "$X.xml", pack.toByteArray(), "application/xml", ByteArray::class.java)
        assertThat(zip.statusCode).isEqualTo(HttpStatus.OK)
        val uploaded = upload("/superpack/upload", "$X.zip", zip.body as ByteArray, "application/zip")
        assertThat(uploaded.statusCode).isEqualTo(HttpStatus.OK)
        val versions = get("/user-versions?profileCode=$profile").single { it["regionCode"].asText() == "SP_$X" }["versions"]
        assertThat(versions.map { it["number"].asText() to it["description"].asText() }).containsExactly("1" to "pack")
        // a definition that is no xml file is refused
        assertThat(upload("/superpack/download", "$X.txt", pack.toByteArray(), "text/plain").statusCode).isEqualTo(HttpStatus.INTERNAL_SERVER_ERROR)
    }

    @Test
    fun pluginPushWithInvalidOperationAnswersItsError() {
        val pushed = call(HttpMethod.POST, "/plugin/upload", token(),
            mapOf("operations" to listOf(mapOf("id" to 7, "details" to mapOf("op" to "CREATE", "type" to "FUNCTION", "id" to 0,
                "value" to mapOf("code" to "fn_$X", "type" to "GROOVY", "profile" to "NONE_$X", "body" to "return 1"))))))
        assertThat(pushed.statusCode).isEqualTo(HttpStatus.OK)
        assertThat(pushed.body!!["responses"].single()["status"].asText()).isEqualTo("ERROR")
    }
}
