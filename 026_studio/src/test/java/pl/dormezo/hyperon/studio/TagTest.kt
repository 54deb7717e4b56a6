/*
 * Drives the studio's tag endpoints as the shared admin and checks their answers: create, rename,
 * delete, the refusals, tags set on a decision table, and the xlsx export and import. Every tag,
 * role and profile name starts with code, the upper-cased prefix X that is fixed for the test JVM,
 * so names stay apart from other runs against the shared database. Each test makes its own tags
 * (T1 to T7) and reads state back through tagOf, which searches the full /tags list each time, so
 * no test depends on another's order or leftovers.
 */
package pl.dormezo.hyperon.studio

import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.http.HttpMethod
import org.springframework.http.HttpStatus

/**
 * Tags over HTTP: kept, listed, set on decision tables, exported and imported.
 */
class TagTest : StudioTestBase() {

    /**
     * X is "t" plus eight characters of a random UUID; upper-casing it keeps names within the tag
     * rule that tagRules shows refusing a lower-case name with 400.
     */
    private val code = X.uppercase()

    /**
     * Matches the tag by exact name in the full list; the result is null when the name is absent,
     * and singleOrNull also gives null if the name were listed twice, so a duplicate would read as
     * missing.
     */
    private fun tagOf(name: String) = get("/tags")["tags"].singleOrNull { it["name"].asText() == name }

    /**
     * Posts a new tag with a fixed description and returns the response unchecked, so callers that
     * only need the tag to exist can ignore its status.
     */
    private fun create(name: String, accessControl: Boolean = false) =
        call(HttpMethod.POST, "/tags", token(), mapOf("name" to name, "description" to "d", "accessControl" to accessControl))

    @Test
    fun tagCreatedUpdatedAndDeleted() {
        val tag = "${code}_T1"
        assertThat(create(tag).body!!["status"].asText()).isEqualTo("SUCCESS")
        // A freshly created tag is attached to nothing, so its used flag is false.
        assertThat(tagOf(tag)!!["used"].asBoolean()).isFalse()
        assertThat(get("/tags/available")["tags"].map { it.asText() }).contains(tag)

        // The PUT addresses the tag by its current name and carries the new one, so it renames and
        // changes description and access control in one call.
        val updated = call(HttpMethod.PUT, "/tags/$tag", token(), mapOf("name" to "${tag}B", "description" to "e", "accessControl" to true))
        assertThat(updated.body!!["status"].asText()).isEqualTo("SUCCESS")
        // After the rename the old name is no longer listed.
        assertThat(tagOf(tag)).isNull()
        val read = tagOf("${tag}B")!!
        assertThat(read["description"].asText()).isEqualTo("e")
        assertThat(read["accessControl"].asBoolean()).isTrue()

        assertThat(call(HttpMethod.DELETE, "/tags/${tag}B", token()).body!!["status"].asText()).isEqualTo("SUCCESS")
        assertThat(tagOf("${tag}B")).isNull()
        // a deleted name may be taken again
        assertThat(create("${tag}B").body!!["status"].asText()).isEqualTo("SUCCESS")
        // The re-created tag takes the default accessControl false from create, not the true that
        // the deleted tag had.
        assertThat(tagOf("${tag}B")!!["accessControl"].asBoolean()).isFalse()
    }

    @Test
    fun tagRightsFollowTheTag() {
        val tag = "${code}_T7"
        // Access control is on; the role below is granted rights named after the tag with
        // PAR_R_CAT_ and PAR_W_CAT_ in front.
        create(tag, accessControl = true)
        val role = "${code}_TR"
        call(HttpMethod.POST, "/roles", token(), mapOf("code" to role, "grants" to setOf("MPP_ACCESS", "PAR_R_CAT_$tag", "PAR_W_CAT_$tag")))
        val login = "${X}tag"
        // TYPE_PASSWORD lets this user log in straight away with the given password, without the
        // forced change that login walks for admin.
        call(HttpMethod.POST, "/users", token(), mapOf("userLogin" to login, "firstName" to "F", "lastName" to "L",
            "email" to "$login@example.com", "password" to "Strong-Pass-2026!", "initialPasswordStatus" to "TYPE_PASSWORD", "roles" to setOf(role)))
        // The role's grants were made under the old name; the check below needs them to hold under
        // the new one.
        call(HttpMethod.PUT, "/tags/$tag", token(), mapOf("name" to "${tag}B", "accessControl" to true))
        // the user holding the tag's rights holds them under its new name
        val user = call(HttpMethod.POST, "/login", null, mapOf("username" to login, "password" to "Strong-Pass-2026!")).body!!["accessToken"].asText()
        // containsExactly means this user sees the renamed tag and nothing else, neither the old
        // name nor any other tag.
        assertThat(call(HttpMethod.GET, "/tags/available", user).body!!["tags"].map { it.asText() }).containsExactly("${tag}B")
        // the rights go with the deleted tag
        assertThat(call(HttpMethod.DELETE, "/tags/${tag}B", token()).body!!["status"].asText()).isEqualTo("SUCCESS")
        // The filter matches the old and the renamed tag alike, since the new name is the old one
        // plus B; an empty result means no grant of either remains.
        assertThat(get("/grants").map { it["code"].asText() }.filter { it.contains("_CAT_$tag") }).isEmpty()
    }

    @Test
    fun tagRules() {
        val tag = "${code}_T2"
        create(tag)
        create("${tag}B")
        assertStudioError(create(tag), HttpStatus.BAD_REQUEST, "TAG_ALREADY_EXISTS")
        // Renaming onto another existing tag's name is refused with the same code as a duplicate
        // create.
        assertStudioError(call(HttpMethod.PUT, "/tags/$tag", token(), mapOf("name" to "${tag}B", "accessControl" to false)),
            HttpStatus.BAD_REQUEST, "TAG_ALREADY_EXISTS")
        // An unknown tag gives 404 TAG_NOT_FOUND for an update as well as for a delete.
        assertStudioError(call(HttpMethod.PUT, "/tags/${tag}X", token(), mapOf("name" to "${tag}Y", "accessControl" to false)),
            HttpStatus.NOT_FOUND, "TAG_NOT_FOUND")
        assertStudioError(call(HttpMethod.DELETE, "/tags/${tag}X", token()), HttpStatus.NOT_FOUND, "TAG_NOT_FOUND")
        // Only the status is checked here; no message code is asserted for the lower-case name.
        assertThat(create("lower").statusCode).isEqualTo(HttpStatus.BAD_REQUEST)
    }

    @Test
    fun tagsSetOnDecisionTable() {
        val tag = "${code}_T3"
        val other = "${code}_T4"
        create(tag)
        create(other)
        val profile = "${code}_TP"
        call(HttpMethod.POST, "/profiles", token(), mapOf("code" to profile))
        val table = "${code}_DT"
        // The table is made in the profile created just above, with tag attached at creation.
        val created = call(HttpMethod.POST, "/decision-tables?profileCode=$profile", token(), mapOf("code" to table, "name" to table, "tags" to setOf(tag)))
        assertThat(created.statusCode).isEqualTo(HttpStatus.OK)
        // Reads both used flags afresh on each call, so every check sees the server's current
        // state.
        fun used() = listOf(tag, other).filter { tagOf(it)!!["used"].asBoolean() }
        assertThat(used()).containsExactly(tag)

        // a used tag is neither changed nor deleted
        assertStudioError(call(HttpMethod.PUT, "/tags/$tag", token(), mapOf("name" to "${tag}B", "accessControl" to false)),
            HttpStatus.BAD_REQUEST, "CANNOT_UPDATE_TAG_IF_IS_USED")
        // This delete carries the table's profile, and the used tag is still refused.
        assertStudioError(call(HttpMethod.DELETE, "/tags/$tag?profileCode=$profile", token()), HttpStatus.BAD_REQUEST, "CANNOT_DELETE_TAG_IF_IS_USED")

        // Setting tags replaces the table's whole tag set: after setting only other, tag is no
        // longer used.
        val set = call(HttpMethod.POST, "/tags/set?profileCode=$profile", token(),
            mapOf("type" to "DECISION_TABLE", "codes" to setOf(table), "tags" to setOf(other)))
        assertThat(set.body!!["status"].asText()).isEqualTo("SUCCESS")
        assertThat(used()).containsExactly(other)
        // all versions need a profile; an unknown tag is refused
        assertThat(call(HttpMethod.POST, "/tags/set", token(), mapOf("type" to "DECISION_TABLE", "codes" to setOf(table),
            "tags" to setOf(other), "setInAllVersions" to true)).statusCode).isEqualTo(HttpStatus.UNPROCESSABLE_ENTITY)
        // An unknown tag in the set is refused with 404, and the check after it shows the earlier
        // set left as it was.
        assertStudioError(call(HttpMethod.POST, "/tags/set?profileCode=$profile", token(),
            mapOf("type" to "DECISION_TABLE", "codes" to setOf(table), "tags" to setOf("${code}_NONE"))), HttpStatus.NOT_FOUND, "TAG_NOT_FOUND")
        assertThat(used()).containsExactly(other)
    }

    @Test
    fun tagsExportedAndImported() {
        val tag = "${code}_T5"
        create(tag, accessControl = true)
        // Reads the first sheet of the exported workbook; rows are matched by the tag name in
        // column 0.
        val sheet = XSSFWorkbook(exportFile("/tags/export").inputStream()).getSheetAt(0)
        // single fails unless exactly one row has this name; the safe call covers rows whose first
        // cell is missing.
        val row = sheet.single { it.getCell(0)?.stringCellValue == tag }
        // Column 2 holds the access-control flag as a boolean cell.
        assertThat(row.getCell(2).booleanCellValue).isTrue()

        val imported = "${code}_T6"
        // A header row, then three rows: a new tag with access true, a name with a space that the
        // test expects to fail, and the existing tag with access false.
        val result = upload("/tags/import", xlsxOf(listOf("name", "description", "access"), listOf(imported, "from file", "true"),
            listOf("bad name", "", "false"), listOf(tag, "", "false")), "upload.xlsx", XLSX)
        assertThat(result.statusCode).isEqualTo(HttpStatus.OK)
        // Maps each result to its status by tag name; a repeated name would keep only its last
        // status.
        val statuses = result.body!!["results"].associate { it["tagName"].asText() to it["status"].asText() }
        assertThat(statuses).containsEntry(imported, "SUCCESS").containsEntry("bad name", "ERROR")
        // The new tag takes its description from the file and its access flag from the text true.
        val read = tagOf(imported)!!
        assertThat(read["description"].asText()).isEqualTo("from file")
        assertThat(read["accessControl"].asBoolean()).isTrue()
        // an existing tag is left as it is
        assertThat(tagOf(tag)!!["accessControl"].asBoolean()).isTrue()
        // The failed row creates no tag.
        assertThat(tagOf("bad name")).isNull()
    }
}
