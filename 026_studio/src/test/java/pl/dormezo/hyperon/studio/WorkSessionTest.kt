/*
 * Exercises the work session endpoints over HTTP through the call, get and token helpers of
 * StudioTestBase. Each test starts with change, which creates a decision table in profile and
 * finds the admin's open, non-remote session that recorded it. The element it returns carries that
 * session's id under "session". The test then publishes the session, rejects it or removes the
 * element from it, and checks afterwards whether the table can still be read. Each test uses its
 * own table code, ending in p, r or e.
 */
package pl.dormezo.hyperon.studio

import com.fasterxml.jackson.databind.JsonNode
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.http.HttpMethod
import org.springframework.http.HttpStatus

/**
 * Work sessions over HTTP: a change opens the user's session, which is listed, read with its elements, and
 * published or rejected; an element is removed from it.
 */
class WorkSessionTest : StudioTestBase() {

    /**
     * Profile code used by every call in these tests, built from X like the table codes.
     */
    private val profile = "P$X"

    /** Creates a decision table, which the admin's open work session records; returns that session's element. */
    private fun change(code: String): JsonNode {
        // Posts a minimal table with a single string output level "v" at index 1, which must come
        // back OK.
        val created = call(HttpMethod.POST, "/decision-tables?profileCode=$profile", token(), mapOf("code" to code, "name" to code,
            "output" to mapOf("levels" to listOf(mapOf("code" to "v", "name" to "v", "type" to "string", "index" to 1)))))
        assertThat(created.statusCode).isEqualTo(HttpStatus.OK)
        // single throws unless exactly one of admin's open sessions is not remote, so the test
        // depends on the change landing in one local session.
        val sid = get("/work-sessions?userName=admin&status=OPEN")["entries"].single { !it["remote"].asBoolean() }["id"].asInt()
        // Filtering by code and calling single also fails if the session recorded zero elements or
        // more than one for this table.
        val element = get("/work-sessions/$sid/elements?code=$code")["entries"].single()
        assertThat(element["type"].asText()).isEqualTo("DECISION_TABLE")
        assertThat(element["operation"].asText()).isEqualTo("CREATE")
        // Writes the session id into the element node itself, so callers read the element id and
        // the session from one object; the cast needs the entry to be an object node.
        return element.also { (it as com.fasterxml.jackson.databind.node.ObjectNode).put("session", sid) }
    }

    /**
     * Tests compare OK with NOT_FOUND here to tell whether the created table was kept or dropped.
     */
    private fun tableStatus(code: String) = call(HttpMethod.GET, "/decision-tables/$code?profileCode=$profile", token()).statusCode

    @Test
    fun changePublished() {
        val code = "ws.$X.p"
        val sid = change(code)["session"].asInt()
        val session = get("/work-sessions/$sid")
        assertThat(session["status"].asText()).isEqualTo("OPEN")
        assertThat(session["elements"].asLong()).isGreaterThan(0)
        // nobody else changed the table: the session is coherent and the change is no concurrent one
        val cohesion = call(HttpMethod.POST, "/work-sessions/$sid/verify-cohesion", token())
        assertThat(cohesion.statusCode).isEqualTo(HttpStatus.OK)
        assertThat(cohesion.body!!["impossibleToRebaseElements"]).isEmpty()
        val concurrent = call(HttpMethod.POST, "/work-sessions/concurrent-modification?profileCode=$profile", token(),
            mapOf("name" to code, "type" to "DECISION_TABLE"))
        assertThat(concurrent.body!!["editedInOtherSession"].asBoolean()).isFalse()
        // Publish takes a list of sessions and answers with one result per session; index 0 is the
        // only session sent.
        val published = call(HttpMethod.POST, "/work-sessions/publish", token(), mapOf("sessions" to listOf(mapOf("id" to sid, "description" to X))))
        assertThat(published.body!![0]["status"].asText()).isEqualTo("SUCCESS")
        assertThat(get("/work-sessions/$sid")["status"].asText()).isEqualTo("PUBLISHED")
        // Listing by id shows the description passed at publish time.
        assertThat(get("/work-sessions?id=$sid")["entries"][0]["description"].asText()).isEqualTo(X)
        assertThat(tableStatus(code)).isEqualTo(HttpStatus.OK)
        // a published session is published no more
        val again = call(HttpMethod.POST, "/work-sessions/publish", token(), mapOf("sessions" to listOf(mapOf("id" to sid, "description" to X))))
        // The repeated publish still returns a per-session result, and its status is ERROR.
        assertThat(again.body!![0]["status"].asText()).isEqualTo("ERROR")
    }

    @Test
    fun changeRejected() {
        val code = "ws.$X.r"
        val sid = change(code)["session"].asInt()
        // Rejecting takes the same body shape as publishing; here the description is null.
        val rejected = call(HttpMethod.POST, "/work-sessions/reject", token(), mapOf("sessions" to listOf(mapOf("id" to sid, "description" to null))))
        assertThat(rejected.statusCode).isEqualTo(HttpStatus.OK)
        assertThat(get("/work-sessions/$sid")["status"].asText()).isEqualTo("REJECTED")
        // After rejection the table can no longer be read in the profile, so the CREATE was not
        // kept.
        assertThat(tableStatus(code)).isEqualTo(HttpStatus.NOT_FOUND)
    }

    @Test
    fun elementRemoved() {
        val code = "ws.$X.e"
        val element = change(code)
        val sid = element["session"].asInt()
        // Removing an element needs the profile code as well as the session and element ids.
        val removed = call(HttpMethod.DELETE, "/work-sessions/$sid/elements/${element["id"].asInt()}?profileCode=$profile", token())
        assertThat(removed.statusCode).isEqualTo(HttpStatus.OK)
        // total 0 shows the element has left the session, and the table is gone with it.
        assertThat(get("/work-sessions/$sid/elements?code=$code")["total"].asLong()).isEqualTo(0)
        assertThat(tableStatus(code)).isEqualTo(HttpStatus.NOT_FOUND)
        // Deleting the same element a second time answers NOT_FOUND.
        assertThat(call(HttpMethod.DELETE, "/work-sessions/$sid/elements/${element["id"].asInt()}?profileCode=$profile", token()).statusCode)
            .isEqualTo(HttpStatus.NOT_FOUND)
    }

    @Test
    fun missingSessionNotFound() {
        // With the negative id -5 no session is found, and both the session and its elements
        // answer NOT_FOUND.
        assertThat(call(HttpMethod.GET, "/work-sessions/-5", token()).statusCode).isEqualTo(HttpStatus.NOT_FOUND)
        assertThat(call(HttpMethod.GET, "/work-sessions/-5/elements", token()).statusCode).isEqualTo(HttpStatus.NOT_FOUND)
    }
}
