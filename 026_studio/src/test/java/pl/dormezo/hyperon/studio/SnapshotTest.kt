/*
 * Round-trips data through the snapshot export and import endpoints. The first test builds the
 * profile S plus X uppercased with a region whose version 1 is on its timeline, exports it with
 * context, checks the entry names in the zip, deletes the region and imports the file back.
 * History, the refusal of a non-zip file and the lock release follow. The second test exports the
 * functions and decision tables whose names start with X, deletes and publishes them, and imports
 * them back, checking that autocommit left no open work session.
 */
package pl.dormezo.hyperon.studio

import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.springframework.http.HttpMethod
import org.springframework.http.HttpStatus
import java.io.ByteArrayInputStream
import java.util.zip.ZipInputStream

/**
 * Snapshots of the studio: a profile with a region exported, the region deleted, the snapshot
 * imported back (the region returns), the import in the history, the import lock released; functions
 * and decision tables exported, deleted and imported back.
 */
class SnapshotTest : StudioTestBase() {

    private val profile = "S" + X.uppercase()

    /** A work session left open (by any earlier test) blocks the version and region changes: it is rejected first. */
    @BeforeEach
    fun noOpenWorkSession() = rejectOpenWorkSessions()

    /**
     * Every import is sent with autocommit=true and zip as the default type.
     */
    private fun import(name: String, bytes: ByteArray, type: String = "application/zip") =
        upload("/snapshots/import?autocommit=true&profileCode=$profile", bytes, name, type, String::class.java)

    @Test
    fun profileExportedAndImportedBack() {
        assertThat(call(HttpMethod.POST, "/profiles", token(), mapOf("code" to profile)).statusCode).isEqualTo(HttpStatus.OK)
        val region = "SNAP_$X"
        assertThat(call(HttpMethod.POST, "/regions?profileCode=$profile", token(), mapOf("regionCode" to region)).statusCode).isEqualTo(HttpStatus.OK)
        // Version 1 is put on the timeline so that after the import it is active again and the
        // region can be read.
        assertThat(call(HttpMethod.POST, "/regions/$region/timeline?profileCode=$profile", token(),
            mapOf("versionNumber" to "1", "validFrom" to "2020-01-01T00:00:00")).statusCode).isEqualTo(HttpStatus.OK)
        // Domains and tags are exported with the profile and its context, while the function and
        // table filters are left null.
        val exported = exportFile("/snapshots/export?profileCode=$profile", mapOf("sourceProfileCodes" to listOf(profile), "domains" to true,
            "tags" to true, "functions" to null, "decisionTables" to null, "profile" to mapOf("withContext" to true)), "application/studio.octet-stream+json")
        // generateSequence reads entries until nextEntry gives null; each region version appears
        // as a directory entry ending in a slash.
        val entries = ZipInputStream(ByteArrayInputStream(exported)).use { zip -> generateSequence { zip.nextEntry?.name }.toList() }
        assertThat(entries).contains("profiles/$profile/regions/$region/versions/1/")
        assertThat(call(HttpMethod.DELETE, "/regions/$region?profileCode=$profile", token()).statusCode).isEqualTo(HttpStatus.OK)

        val imported = import("$X.zip", exported)
        assertThat(imported.statusCode).isEqualTo(HttpStatus.OK)
        // the region is back with its version
        val versions = get("/user-versions?profileCode=$profile").single { it["regionCode"].asText() == region }["versions"]
        assertThat(versions.map { it["number"].asText() }).containsExactly("1")
        // and the version its timeline holds for now is active again, so the region can be read
        assertThat(call(HttpMethod.GET, "/regions/$region?profileCode=$profile", token()).statusCode).isEqualTo(HttpStatus.OK)
        // The history entry is found by the uploaded file name, and the importing user is recorded
        // as admin.
        val history = get("/snapshots/history").single { it["fileName"].asText() == "$X.zip" }
        assertThat(history["username"].asText()).isEqualTo("admin")
        // only a zip is taken
        assertThat(import("$X.txt", "text".toByteArray(), "text/plain").statusCode.is4xxClientError).isTrue()
        val released = call(HttpMethod.POST, "/snapshots/release-lock", token())
        assertThat(released.body!!["status"].asText()).isEqualTo("SUCCESS")
    }

    @Test
    fun functionsAndDecisionTablesExportedAndImportedBack() {
        val fn = "$X.snapfn"
        val dt = "$X.snapdt"
        assertThat(createFunction(fn, "return amount * 2", "amount").body!!["status"].asText()).isEqualTo("SUCCESS")
        assertThat(call(HttpMethod.POST, "/decision-tables?profileCode=$profile", token(), decisionTable(dt)).body!!["status"].asText())
            .isEqualTo("SUCCESS")
        publishWorkSession()
        // nameStartsWith X limits the export to this test's function and table;
        // onlyFromActiveSession false takes published items too.
        val filter = mapOf("nameStartsWith" to listOf(X), "filterByTags" to emptyList<String>(), "onlyFromActiveSession" to false)
        val exported = exportFile("/snapshots/export?profileCode=$profile", mapOf("sourceProfileCodes" to listOf(profile), "domains" to false,
            "tags" to false, "functions" to filter, "decisionTables" to filter, "profile" to null), "application/studio.octet-stream+json")
        // The delete statuses are not checked here; the NOT_FOUND after publishing shows the
        // function is gone.
        call(HttpMethod.POST, "/functions/delete", token(), mapOf("codes" to listOf(fn)))
        call(HttpMethod.POST, "/decision-tables/delete?profileCode=$profile", token(), mapOf("codes" to listOf(dt)))
        publishWorkSession()
        assertThat(call(HttpMethod.GET, "/functions/$fn", token()).statusCode).isEqualTo(HttpStatus.NOT_FOUND)

        assertThat(import("$X.fn.zip", exported).statusCode).isEqualTo(HttpStatus.OK)
        // autocommit published the import's work session
        assertThat(get("/work-sessions?userName=admin&status=OPEN")["entries"]).isEmpty()
        // The one declared argument comes back typed INTEGER, followed by ctx, and containsExactly
        // also checks that order.
        assertThat(get("/functions/$fn")["arguments"].map { it["code"].asText() + ":" + it["type"].asText() })
            .containsExactly("amount:INTEGER", "ctx:SPECIFIED_CLASS")
        // The table's first input level, product, survives the round trip.
        assertThat(get("/decision-tables/$dt?profileCode=$profile")["input"]["levels"][0]["code"].asText()).isEqualTo("product")
    }
}
