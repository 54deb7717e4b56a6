/*
 * Exercises the studio's user and role administration over HTTP as admin, plus one in-memory check
 * of StudioUserDetails.isAdmin. Users come from newUser with the strong password and
 * TYPE_PASSWORD, so they can log in at once; tests that need another password state set it through
 * the API or, for GENERATED, straight in systemuserjpa as the base class does for admin. Import
 * tests build workbooks with xlsxOf or edit an exported one, and keepRows trims such a sheet to
 * chosen rows while keeping its header. Logins and role codes derive from X, so every run works on
 * fresh names in the shared database.
 */
package pl.dormezo.hyperon.studio

import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.http.HttpMethod
import org.springframework.http.HttpStatus
import org.springframework.http.MediaType
import org.springframework.security.core.authority.SimpleGrantedAuthority
import pl.dormezo.hyperon.studio.app.security.vo.StudioUserDetails
import pl.dormezo.hyperon.studio.app.security.vo.SystemUserPreferences

/**
 * Users (create, update, delete, passwords, login history, import and export, cache) and roles
 * (create, update, delete, import and export) over HTTP.
 */
class UserAndRoleTest : StudioTestBase() {

    /**
     * One password for every user these tests make; the refusals below of weak and short show it
     * meets the rules they fail.
     */
    private val strong = "Strong-Pass-2026!"

    /**
     * Posts a user with role ADMIN unless given others, and TYPE_PASSWORD so the password works at
     * once; the response is returned for the caller to check.
     */
    private fun newUser(login: String, roles: Set<String> = setOf("ADMIN"), password: String = strong) =
        call(HttpMethod.POST, "/users", token(), mapOf("userLogin" to login, "firstName" to "First", "lastName" to "Last",
            "email" to "$login@example.com", "password" to password, "initialPasswordStatus" to "TYPE_PASSWORD", "roles" to roles))

    @Test
    fun userCreatedUpdatedReadAndClosed() {
        val login = "${X}u1"
        assertThat(newUser(login).body!!["status"].asText()).isEqualTo("SUCCESS")
        // The new user reads back by login and appears in the full list.
        assertThat(get("/users/$login")["email"].asText()).isEqualTo("$login@example.com")
        assertThat(get("/users").any { it["userLogin"].asText() == login }).isTrue()

        // The update sends the whole user: names, a new email, status SUSPENDED and an empty role
        // set, which the read below shows as no roles.
        val updated = call(HttpMethod.PUT, "/users/$login", token(), mapOf("userLogin" to login, "firstName" to "Anna",
            "lastName" to "Nowak", "email" to "$login@example.org", "status" to "SUSPENDED", "roles" to emptySet<String>()))
        assertThat(updated.body!!["status"].asText()).isEqualTo("SUCCESS")
        val read = get("/users/$login")
        assertThat(read["firstName"].asText()).isEqualTo("Anna")
        assertThat(read["email"].asText()).isEqualTo("$login@example.org")
        assertThat(read["status"].asText()).isEqualTo("SUSPENDED")
        assertThat(read["roles"]).isEmpty()

        // a delete closes the account and keeps it
        assertThat(call(HttpMethod.DELETE, "/users/$login", token()).body!!["status"].asText()).isEqualTo("SUCCESS")
        // After the delete the user still reads, now CLOSED.
        assertThat(get("/users/$login")["status"].asText()).isEqualTo("CLOSED")

        // a user who is to get a reset token by mail waits unactivated
        val invited = "${X}u11"
        // With SEND_RESET_TOKEN_TO_EMAIL the password x given here does not let the user in: the
        // account waits NEW_UNACTIVATED and the login below fails.
        assertThat(call(HttpMethod.POST, "/users", token(), mapOf("userLogin" to invited, "firstName" to "F", "lastName" to "L",
            "email" to "$invited@example.com", "password" to "x", "initialPasswordStatus" to "SEND_RESET_TOKEN_TO_EMAIL", "roles" to setOf("ADMIN")))
            .body!!["status"].asText()).isEqualTo("SUCCESS")
        assertThat(get("/users/$invited")["status"].asText()).isEqualTo("NEW_UNACTIVATED")
        assertThat(call(HttpMethod.POST, "/login", null, mapOf("username" to invited, "password" to "x")).statusCode.is2xxSuccessful).isFalse()
    }

    @Test
    fun userRules() {
        val login = "${X}u2"
        // The response is unchecked; the refusals below need this user only to exist.
        newUser(login)
        // the same login (with another email) and the same email are both refused
        val again = call(HttpMethod.POST, "/users", token(), mapOf("userLogin" to login, "firstName" to "F", "lastName" to "L",
            "email" to "other.$login@example.com", "password" to strong, "initialPasswordStatus" to "TYPE_PASSWORD", "roles" to setOf("ADMIN")))
        assertStudioError(again, HttpStatus.BAD_REQUEST, "USER_ALREADY_EXISTS")
        assertStudioError(call(HttpMethod.POST, "/users", token(), mapOf("userLogin" to "${login}b", "firstName" to "F", "lastName" to "L",
            "email" to "$login@example.com", "password" to strong, "initialPasswordStatus" to "TYPE_PASSWORD", "roles" to setOf("ADMIN"))),
            HttpStatus.BAD_REQUEST, "USER_ALREADY_EXISTS")
        // a renamed login may not take another user's login
        assertStudioError(call(HttpMethod.PUT, "/users/$login", token(), mapOf("userLogin" to "admin", "firstName" to "F", "lastName" to "L",
            "email" to "$login@example.com", "status" to "ACTIVE", "roles" to setOf("ADMIN"))), HttpStatus.BAD_REQUEST, "USER_ALREADY_EXISTS")
        // A weak password is refused with 422, not 400.
        assertStudioError(newUser("${X}u3", password = "weak"), HttpStatus.UNPROCESSABLE_ENTITY, "PASSWORD_CONSTRAINTS_DO_NOT_MEET")
        // An unknown role refuses the whole user, so reading that login afterwards gives 400, the
        // answer for a missing user.
        assertStudioError(newUser("${X}u4", roles = setOf("NO_SUCH_ROLE_$X")), HttpStatus.BAD_REQUEST, "ROLE_NOT_FOUND")
        assertThat(call(HttpMethod.GET, "/users/${X}u4", token()).statusCode).isEqualTo(HttpStatus.BAD_REQUEST)
        // Admin cannot delete itself, and its status stays ACTIVE.
        assertStudioError(call(HttpMethod.DELETE, "/users/admin", token()), HttpStatus.BAD_REQUEST, "CANNOT_REMOVE_YOURSELF")
        assertThat(get("/users/admin")["status"].asText()).isEqualTo("ACTIVE")
    }

    @Test
    fun passwordChangedByAdminAndLoginHistory() {
        val login = "${X}u5"
        newUser(login)
        // Admin sets another user's password by login; short is refused with 422.
        val path = "/users/$login/change-password"
        assertStudioError(call(HttpMethod.POST, path, token(), mapOf("newPassword" to "short")), HttpStatus.UNPROCESSABLE_ENTITY,
            "PASSWORD_CONSTRAINTS_DO_NOT_MEET")
        assertThat(call(HttpMethod.POST, path, token(), mapOf("newPassword" to "Changed-Pass-2026?")).body!!["status"].asText())
            .isEqualTo("SUCCESS")
        // The old password now fails with 401 and the new one logs in.
        assertThat(call(HttpMethod.POST, "/login", null, mapOf("username" to login, "password" to strong)).statusCode)
            .isEqualTo(HttpStatus.UNAUTHORIZED)
        assertThat(call(HttpMethod.POST, "/login", null, mapOf("username" to login, "password" to "Changed-Pass-2026?")).statusCode)
            .isEqualTo(HttpStatus.OK)
        // The history lists just the two logins made above, in order: the failed one with the old
        // password, then the success; newUser itself logs nobody in.
        assertThat(get("/users/$login/login-history")["history"].map { it["status"].asText() })
            .containsExactly("BAD_CREDENTIALS", "SUCCESS")
        // Login history of an unknown user gives 400.
        assertThat(call(HttpMethod.GET, "/users/${X}none/login-history", token()).statusCode).isEqualTo(HttpStatus.BAD_REQUEST)
    }

    @Test
    fun passwordSetByToken() {
        val login = "${X}u6"
        newUser(login)
        // Marks the password as generated straight in the database, the state in which login
        // answers 403 with a reset token, as the base class's login shows for admin.
        sql("update systemuserjpa set passwordstatus = ? where login = ?", "GENERATED", login)
        // a generated password gets a reset token at login instead of tokens
        val first = call(HttpMethod.POST, "/login", null, mapOf("username" to login, "password" to strong))
        assertThat(first.statusCode).isEqualTo(HttpStatus.FORBIDDEN)
        val resetToken = first.body!!["token"].asText()
        // Local helper for the unauthenticated set-password call.
        fun set(token: String, password: String) =
            call(HttpMethod.POST, "/set-password", null, mapOf("token" to token, "newPassword" to password))
        // An unknown token is refused; the real token with a weak password gets 422 and still
        // works, as the success next shows.
        assertStudioError(set("no-such-token", "Token-Pass-2026#"), HttpStatus.BAD_REQUEST, "INVALID_RESET_PASSWORD_TOKEN")
        assertStudioError(set(resetToken, "weak"), HttpStatus.UNPROCESSABLE_ENTITY, "PASSWORD_CONSTRAINTS_DO_NOT_MEET")
        assertThat(set(resetToken, "Token-Pass-2026#").body!!["status"].asText()).isEqualTo("SUCCESS")
        assertThat(call(HttpMethod.POST, "/login", null, mapOf("username" to login, "password" to "Token-Pass-2026#")).statusCode)
            .isEqualTo(HttpStatus.OK)
        // a token serves once
        assertStudioError(set(resetToken, "Other-Pass-2026#"), HttpStatus.BAD_REQUEST, "INVALID_RESET_PASSWORD_TOKEN")
    }

    @Test
    fun usersExportedAndImported() {
        val login = "${X}u7"
        newUser(login)
        // The export is read as a workbook: login in column 0, email in 3 and roles in 6, the
        // layout the import file below follows.
        val exported = XSSFWorkbook(exportFile("/users/export").inputStream())
        val row = exported.getSheetAt(0).single { it.getCell(0)?.stringCellValue == login }
        assertThat(row.getCell(3).stringCellValue).isEqualTo("$login@example.com")
        assertThat(row.getCell(6).stringCellValue).isEqualTo("ADMIN")

        val imported = "${X}u8"
        // A header, then two rows: a valid user and one whose status NO_STATUS the import is
        // expected to refuse.
        val file = xlsxOf(listOf("login", "first", "last", "email", "password", "status", "roles"),
            listOf(imported, "Imp", "Orted", "$imported@example.com", "Import-Pass-2026!", "ACTIVE", "ADMIN"),
            listOf("${X}u9", "Bad", "Status", "${X}u9@example.com", "Import-Pass-2026!", "NO_STATUS", "ADMIN"))
        val result = upload("/users/import", file, "upload.xlsx", XLSX)
        assertThat(result.statusCode).isEqualTo(HttpStatus.OK)
        // errors counts the failed rows; importsStatus gives each row's login and outcome.
        assertThat(result.body!!["errors"].asInt()).isEqualTo(1)
        assertThat(result.body!!["importsStatus"].any { it["login"].asText() == "${X}u9" && !it["succeed"].asBoolean() }).isTrue()
        // The imported user holds ADMIN and logs in with the password from its row.
        assertThat(get("/users/$imported")["roles"].map { it.asText() }).containsExactly("ADMIN")
        assertThat(call(HttpMethod.POST, "/login", null, mapOf("username" to imported, "password" to "Import-Pass-2026!")).statusCode)
            .isEqualTo(HttpStatus.OK)
        // a failing row without a login is reported as well
        val noLogin = XSSFWorkbook(file.inputStream()).apply { getSheetAt(0).getRow(2).let { it.removeCell(it.getCell(0)) } }.xlsxBytes()
        // The copy drops the login cell of the failing row; the first row, whose user now exists,
        // adds no error, so the count stays 1.
        assertThat(upload("/users/import", noLogin, "upload.xlsx", XLSX).body!!["errors"].asInt()).isEqualTo(1)
        // a changed row of the export updates its user
        val sheet = exported.getSheetAt(0)
        sheet.keepRows { it == login }
        sheet.getRow(1).getCell(1).setCellValue("Changed")
        // Re-importing the changed export updates the existing user with no errors.
        val again = upload("/users/import", exported.xlsxBytes(), "upload.xlsx", XLSX)
        assertThat(again.body!!["errors"].asInt()).isEqualTo(0)
        assertThat(get("/users/$login")["firstName"].asText()).isEqualTo("Changed")
        // only an xlsx file is taken
        assertThat(upload("/users/import", "a,b".toByteArray(), "upload.xlsx", MediaType.TEXT_PLAIN_VALUE).statusCode.is4xxClientError).isTrue()
    }

    @Test
    fun importedRowWithoutPasswordGivesNoPassword() {
        val login = "${X}u14"
        // A row with an empty password cell still imports without error.
        val file = xlsxOf(listOf("login", "first", "last", "email", "password", "status", "roles"),
            listOf(login, "No", "Password", "$login@example.com", "", "ACTIVE", "ADMIN"))
        assertThat(upload("/users/import", file, "upload.xlsx", XLSX).body!!["errors"].asInt()).isEqualTo(0)
        assertThat(get("/users/$login")["firstName"].asText()).isEqualTo("No")
        // The user exists, yet a login with an empty password does not succeed.
        assertThat(call(HttpMethod.POST, "/login", null, mapOf("username" to login, "password" to "")).statusCode.is2xxSuccessful).isFalse()
    }

    @Test
    fun userCacheInvalidated() {
        // Clears the whole user cache, then admin's entry; admin's token still reads its record
        // afterwards.
        assertThat(call(HttpMethod.DELETE, "/cache/users/invalidate", token()).body!!["status"].asText()).isEqualTo("SUCCESS")
        assertThat(call(HttpMethod.DELETE, "/cache/users/admin/invalidate", token()).body!!["status"].asText()).isEqualTo("SUCCESS")
        assertThat(call(HttpMethod.GET, "/users/admin", token()).statusCode).isEqualTo(HttpStatus.OK)
    }

    @Test
    fun adminOnlyWithSystemConfigAccess() {
        // Builds user details in memory, with no HTTP call; each right is wrapped as a
        // SimpleGrantedAuthority.
        fun user(vararg rights: String) = StudioUserDetails("${X}u13", "", StudioUserDetails.Status.ACTIVE,
            rights.map(::SimpleGrantedAuthority), SystemUserPreferences(emptyMap()))
        // isAdmin is false with parameter read access and true once SYSTEM_CONFIG_ACCESS is held.
        assertThat(user("MPP_ACCESS", "PAR_R").isAdmin()).isFalse()
        assertThat(user("MPP_ACCESS", "SYSTEM_CONFIG_ACCESS").isAdmin()).isTrue()
    }

    /**
     * Role codes start with the upper-cased X, since a lower-case code is refused with 400, as
     * roleRules shows.
     */
    private val role = "${X.uppercase()}_R"

    /**
     * Finds a role by exact code in the full /roles list; null when absent.
     */
    private fun roleOf(code: String) = get("/roles").singleOrNull { it["code"].asText() == code }

    @Test
    fun roleCreatedUpdatedAndDeleted() {
        val code = "${role}1"
        // Created with one grant; the update below renames the role and gives it two.
        val created = call(HttpMethod.POST, "/roles", token(), mapOf("code" to code, "description" to "d", "grants" to setOf("SYSCONFIG_USERS_R")))
        assertThat(created.body!!["status"].asText()).isEqualTo("SUCCESS")
        assertThat(roleOf(code)!!["grants"].map { it.asText() }).containsExactly("SYSCONFIG_USERS_R")

        val updated = call(HttpMethod.PUT, "/roles/$code", token(), mapOf("code" to "${code}B", "description" to "e",
            "grants" to setOf("SYSCONFIG_ROLES_R", "SYSCONFIG_USERS_R")))
        assertThat(updated.body!!["status"].asText()).isEqualTo("SUCCESS")
        // The old code is gone, and description and grants read back under the new code in any
        // order.
        assertThat(roleOf(code)).isNull()
        val read = roleOf("${code}B")!!
        assertThat(read["description"].asText()).isEqualTo("e")
        assertThat(read["grants"].map { it.asText() }).containsExactlyInAnyOrder("SYSCONFIG_ROLES_R", "SYSCONFIG_USERS_R")

        assertThat(call(HttpMethod.DELETE, "/roles/${code}B", token()).body!!["status"].asText()).isEqualTo("SUCCESS")
        assertThat(roleOf("${code}B")).isNull()
    }

    @Test
    fun roleRules() {
        val code = "${role}2"
        // Made without grants; only its existence matters here.
        call(HttpMethod.POST, "/roles", token(), mapOf("code" to code, "description" to "d"))
        assertStudioError(call(HttpMethod.POST, "/roles", token(), mapOf("code" to code, "description" to "d")), HttpStatus.BAD_REQUEST,
            "ROLE_ALREADY_EXISTS")
        // An unknown grant refuses the role as a whole, so no role of that code is made.
        assertStudioError(call(HttpMethod.POST, "/roles", token(), mapOf("code" to "${code}X", "grants" to setOf("NO_GRANT_$X"))),
            HttpStatus.BAD_REQUEST, "GRANTS_DO_NOT_EXIST")
        assertThat(roleOf("${code}X")).isNull()
        assertThat(call(HttpMethod.POST, "/roles", token(), mapOf("code" to "lower")).statusCode).isEqualTo(HttpStatus.BAD_REQUEST)
        // Deleting an unknown role gives 400, where an unknown tag gives 404.
        assertStudioError(call(HttpMethod.DELETE, "/roles/${code}Y", token()), HttpStatus.BAD_REQUEST, "ROLE_NOT_FOUND")
        // a role that a user holds stays
        newUser("${X}u10", roles = setOf(code))
        // Once a user holds the role, its delete is refused and the role stays.
        assertStudioError(call(HttpMethod.DELETE, "/roles/$code", token()), HttpStatus.BAD_REQUEST, "CANNOT_DELETE_ROLE_IF_IS_USED")
        assertThat(roleOf(code)).isNotNull()
    }

    @Test
    fun accessInfoReportsRoleCreation() {
        val code = "${role}4"
        // The role holds read and write on roles plus system-config access, and no right over
        // grants.
        call(HttpMethod.POST, "/roles", token(), mapOf("code" to code, "description" to "d",
            "grants" to setOf("MPP_ACCESS", "SYSTEM_CONFIG_ACCESS", "SYSCONFIG_ROLES_R", "SYSCONFIG_ROLES_W")))
        val login = "${X}u12"
        newUser(login, roles = setOf(code))
        // Logs in as the new user and asks access-info with that user's token, so the answer
        // reflects this role's grants: CreateRole true, CreateGrant false.
        val access = call(HttpMethod.POST, "/login", null, mapOf("username" to login, "password" to strong)).body!!["accessToken"].asText()
        val usecases = call(HttpMethod.POST, "/access-info", access, emptyMap<String, Any>()).body!!["usecases"]
        assertThat(usecases["CreateRole"].asBoolean()).isTrue()
        assertThat(usecases["CreateGrant"].asBoolean()).isFalse()
    }

    @Test
    fun rolesExportedAndImported() {
        val code = "${role}3"
        call(HttpMethod.POST, "/roles", token(), mapOf("code" to code, "description" to "exported", "grants" to setOf("SYSCONFIG_USERS_R")))
        // The role export has three sheets; sheets 0 and 2 are keyed by role code in column 0,
        // sheet 1 by grant code.
        val workbook = XSSFWorkbook(exportFile("/roles/export").inputStream())
        assertThat(workbook.numberOfSheets).isEqualTo(3)
        // the file keeps its sheets and headers; only this role's rows (and the rights it uses) go back in
        listOf(0, 2).forEach { i -> workbook.getSheetAt(i).keepRows { it == code } }
        // Sheet 1 keeps only the one grant the role uses.
        workbook.getSheetAt(1).keepRows { it == "SYSCONFIG_USERS_R" }
        // The role is deleted, so the import has to create it again.
        assertThat(call(HttpMethod.DELETE, "/roles/$code", token()).statusCode).isEqualTo(HttpStatus.OK)

        // Importing the trimmed workbook brings back the role with its description and single
        // grant.
        val result = upload("/roles/import", workbook.xlsxBytes(), "upload.xlsx", XLSX)
        assertThat(result.statusCode).isEqualTo(HttpStatus.OK)
        assertThat(result.body!!["errors"].asInt()).isEqualTo(0)
        val back = roleOf(code)!!
        assertThat(back["description"].asText()).isEqualTo("exported")
        assertThat(back["grants"].map { it.asText() }).containsExactly("SYSCONFIG_USERS_R")
        // a workbook of another layout is refused
        assertStudioError(upload("/roles/import", xlsxOf(listOf("a"), listOf("b")), "upload.xlsx", XLSX), HttpStatus.UNPROCESSABLE_ENTITY, "INVALID_FILE_CONTENT")
    }

    /**
     * Removes each data row whose column 0 text fails keep, going from the last row down so
     * removals do not shift rows still to be read; row 0, the header, is never touched. Then
     * shiftRows closes the gaps that removeRow leaves. Example: rows 1 to 4 with only row 3 kept:
     * rows 4, 2 and 1 go, then row 3 moves by -2 to row 1.
     */
    private fun org.apache.poi.ss.usermodel.Sheet.keepRows(keep: (String) -> Boolean) {
        (lastRowNum downTo 1).forEach { i ->
            val row = getRow(i)
            // A row with no cell 0 is tested as the empty string.
            if (row != null && !keep(row.getCell(0)?.stringCellValue ?: "")) removeRow(row)
        }
        // close the gaps so that the kept rows follow the header
        var next = 1
        (1..lastRowNum).forEach { i -> if (getRow(i) != null) { if (i != next) shiftRows(i, i, next - i); next++ } }
    }
}
