package pl.dormezo.hyperon.studio

import com.fasterxml.jackson.databind.JsonNode
import org.apache.poi.ss.usermodel.Workbook
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.BeforeAll
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.boot.test.context.SpringBootTest
import org.springframework.boot.test.web.client.TestRestTemplate
import org.springframework.core.io.ByteArrayResource
import org.springframework.http.HttpEntity
import org.springframework.http.HttpHeaders
import org.springframework.http.HttpMethod
import org.springframework.http.HttpStatus
import org.springframework.http.MediaType
import org.springframework.http.ResponseEntity
import org.springframework.test.context.DynamicPropertyRegistry
import org.springframework.test.context.DynamicPropertySource
import org.springframework.util.LinkedMultiValueMap
import java.io.ByteArrayOutputStream
import java.sql.DriverManager
import java.util.Base64
import java.util.UUID

/**
 * The studio as its main class joins it (its settings, mpp-context.xml), on a random port, over the
 * schema that the db installer created in the test database (-Dtest.db.url, -Dtest.db.user,
 * -Dtest.db.password), with the first admin that the installer's changelog seeds. Before the context
 * starts, the admin's password status goes back to the seeded PRE_SET, so that the start gives admin
 * the password "admin" again and the login helper walks the forced change of the first login.
 * The test classes share this base, so they share one context and one login.
 */
@SpringBootTest(classes = [StudioApplication::class], webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
abstract class StudioTestBase {

    @Autowired
    lateinit var http: TestRestTemplate

    companion object {
        val URL: String = System.getProperty("test.db.url", "jdbc:postgresql://localhost:5432/mpp")
        val USER: String = System.getProperty("test.db.user", "mpp")
        val PASSWORD: String = System.getProperty("test.db.password", "mpp")
        const val ADMIN_PASSWORD = "Studio-Test-2026!"
        val X = "t" + UUID.randomUUID().toString().substring(0, 8)

        @JvmStatic
        @DynamicPropertySource
        fun settings(registry: DynamicPropertyRegistry) {
            registry.add("spring.datasource.url") { URL }
            registry.add("spring.datasource.username") { USER }
            registry.add("spring.datasource.password") { PASSWORD }
        }

        private var adminReset = false

        /** Once, before the first test class starts the (cached) context. */
        @JvmStatic
        @BeforeAll
        fun resetAdmin() {
            if (!adminReset) sql("update systemuserjpa set passwordstatus = ? where login = ?", "PRE_SET", "admin")
            adminReset = true
        }

        fun sql(statement: String, vararg values: Any) {
            DriverManager.getConnection(URL, USER, PASSWORD).use { c ->
                c.prepareStatement(statement).use { ps ->
                    values.forEachIndexed { i, v -> ps.setObject(i + 1, v) }
                    ps.executeUpdate()
                }
            }
        }

        private var tokens: JsonNode? = null
    }

    /**
     * The first login with the generated password gets 403 and a reset token instead of tokens; the
     * new password is set with it, and the next login gets the access and refresh tokens.
     */
    fun token(): String = login()["accessToken"].asText()

    fun login(): JsonNode = tokens ?: run {
        val first = call(HttpMethod.POST, "/login", null, mapOf("username" to "admin", "password" to "admin"))
        assertThat(first.statusCode).isEqualTo(HttpStatus.FORBIDDEN)
        val set = call(HttpMethod.POST, "/set-password", null,
            mapOf("token" to first.body!!["token"].asText(), "newPassword" to ADMIN_PASSWORD))
        assertThat(set.body!!["status"].asText()).isEqualTo("SUCCESS")
        val second = call(HttpMethod.POST, "/login", null, mapOf("username" to "admin", "password" to ADMIN_PASSWORD))
        assertThat(second.statusCode).isEqualTo(HttpStatus.OK)
        second.body!!.also { tokens = it }
    }

    fun call(method: HttpMethod, path: String, bearer: String?, body: Any? = null): ResponseEntity<JsonNode> {
        val headers = HttpHeaders()
        headers.contentType = MediaType.APPLICATION_JSON
        bearer?.let { headers.setBearerAuth(it) }
        return http.exchange(path, method, HttpEntity(body, headers), JsonNode::class.java)
    }

    /** Rejects the work sessions that admin left open: an open one blocks imports and some version changes. */
    fun rejectOpenWorkSessions() {
        val open = DriverManager.getConnection(URL, USER, PASSWORD).use { c ->
            c.prepareStatement("select id from worksession where username = ? and status = ?").use { ps ->
                ps.setString(1, "admin"); ps.setString(2, "OPEN")
                ps.executeQuery().use { rs -> generateSequence { if (rs.next()) rs.getInt(1) else null }.toList() }
            }
        }
        open.forEach { assertThat(call(HttpMethod.POST, "/remote/session/$it/reject", token()).statusCode).isEqualTo(HttpStatus.OK) }
    }

    /** Posts the bytes as the multipart part "file" with the admin token. */
    fun upload(path: String, bytes: ByteArray, name: String, type: String): ResponseEntity<JsonNode> =
        upload(path, bytes, name, type, JsonNode::class.java)

    /** As [upload], reading the answer as the given type. */
    fun <T> upload(path: String, bytes: ByteArray, name: String, type: String, answer: Class<T>): ResponseEntity<T> {
        val part = HttpHeaders()
        part.contentType = MediaType.parseMediaType(type)
        val form = LinkedMultiValueMap<String, Any>()
        form.add("file", HttpEntity(object : ByteArrayResource(bytes) { override fun getFilename() = name }, part))
        val headers = HttpHeaders()
        headers.contentType = MediaType.MULTIPART_FORM_DATA
        headers.setBearerAuth(token())
        return http.exchange(path, HttpMethod.POST, HttpEntity(form, headers), answer)
    }

    fun get(path: String): JsonNode {
        val response = call(HttpMethod.GET, path, token())
        assertThat(response.statusCode).isEqualTo(HttpStatus.OK)
        return response.body!!
    }

    /** A POST (with the body as JSON, if there is one) that answers a file, accepting the given type; returns the file. */
    fun exportFile(path: String, body: Any? = null, accept: String = MediaType.ALL_VALUE): ByteArray {
        val headers = HttpHeaders()
        headers.setBearerAuth(token())
        headers.accept = listOf(MediaType.parseMediaType(accept))
        if (body != null) headers.contentType = MediaType.APPLICATION_JSON
        val response = http.exchange(path, HttpMethod.POST, HttpEntity(body, headers), ByteArray::class.java)
        assertThat(response.statusCode).isEqualTo(HttpStatus.OK)
        return response.body!!
    }

    /** Publishes the admin's open work session (the one the studio opened, not a remote one). */
    fun publishWorkSession() {
        val sid = get("/work-sessions?userName=admin&status=OPEN")["entries"].single { !it["remote"].asBoolean() }["id"].asInt()
        val published = call(HttpMethod.POST, "/work-sessions/publish", token(), mapOf("sessions" to listOf(mapOf("id" to sid, "description" to X))))
        assertThat(published.body!![0]["status"].asText()).isEqualTo("SUCCESS")
    }

    /** Creates a Groovy function of the given body and INTEGER arguments. */
    fun createFunction(code: String, body: String, vararg arguments: String): ResponseEntity<JsonNode> =
        call(HttpMethod.POST, "/functions", token(), mapOf("code" to code, "type" to "GROOVY", "description" to "d",
            "body" to Base64.getEncoder().encodeToString(body.toByteArray()), "arguments" to arguments.map { mapOf("code" to it, "type" to "INTEGER") }))

    /** A decision table of one string input level, product (read from the argument product), and one number output level, rate. */
    fun decisionTable(code: String) = mapOf(
        "code" to code, "name" to code, "description" to "rates",
        "input" to mapOf("levels" to listOf(
            mapOf("code" to "product", "name" to "product", "type" to "string", "source" to "product", "matcher" to null, "index" to 1))),
        "output" to mapOf("levels" to listOf(mapOf("code" to "rate", "name" to "rate", "type" to "number", "index" to 1)))
    )

    fun assertStudioError(response: ResponseEntity<JsonNode>, status: HttpStatus, code: String) {
        assertThat(response.statusCode).isEqualTo(status)
        assertThat(response.body!!["errors"].map { it["messageCode"].asText() }).contains(code)
    }
}

fun Workbook.xlsxBytes(): ByteArray = ByteArrayOutputStream().also { write(it) }.toByteArray()

/** An xlsx file with one sheet of the given rows. */
fun xlsxOf(vararg rows: List<String>): ByteArray = XSSFWorkbook().apply {
    val sheet = createSheet("data")
    rows.forEachIndexed { i, cells -> sheet.createRow(i).let { row -> cells.forEachIndexed { j, v -> row.createCell(j).setCellValue(v) } } }
}.xlsxBytes()

const val XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
