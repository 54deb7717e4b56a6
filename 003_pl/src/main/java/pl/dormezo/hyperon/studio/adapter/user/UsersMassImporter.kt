/*
 * Imports users from the first sheet of an XLSX workbook and reports the outcome as an
 * ImportUsersResult. importData walks each data row and turns its cells into a SystemUser, which
 * is handed to UsersImportChain. A row that fails to parse, or that the chain rejects with an
 * exception, is recorded as a failed file status. A localized summary entry is added last. The row
 * counters and importStatus are instance fields that are only ever added to, so one instance's
 * result covers every row it has processed.
 */
package pl.dormezo.hyperon.studio.adapter.user

import java.io.InputStream
import java.util.Locale

import org.apache.commons.lang3.EnumUtils
import org.apache.poi.ss.usermodel.DataFormatter
import org.apache.poi.ss.usermodel.Row
import org.apache.poi.xssf.usermodel.XSSFWorkbook

import pl.dormezo.hyperon.common.security.domain.UserStatus
import pl.dormezo.hyperon.common.security.dto.SystemRole
import pl.dormezo.hyperon.common.security.dto.SystemUser
import pl.dormezo.hyperon.studio.adapter.core.role.SystemRoleManagementServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.user.UserManagementServiceWrapper
import pl.dormezo.hyperon.studio.adapter.decisiontables.InvalidXlsxCellValueException
import pl.dormezo.hyperon.studio.app.errorhandling.LocalizedMessageFactory
import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode.USERS_XLSX_ERROR_IMPORTING_USER
import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode.USERS_XLSX_ERROR_PARSING_ROW
import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode.USERS_XLSX_IMPORT_SUMMARY
import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode.USERS_XLSX_SHEET_NAME
import pl.dormezo.hyperon.studio.app.user.dto.ImportUsersResult
import pl.dormezo.mpp.imports.ImportStatus
import pl.dormezo.mpp.imports.ImportStatus.FileImportStatus
import pl.dormezo.mpp.imports.user.UsersImportChain

class UsersMassImporter(
    private val userManagementServiceWrapper: UserManagementServiceWrapper,
    private val systemRoleManagementServiceWrapper: SystemRoleManagementServiceWrapper,
    private val userImportChain: UsersImportChain,
    private val localizedMessageFactory: LocalizedMessageFactory,
) {

    /**
     * DataFormatter gives each cell as its displayed text, so numeric cells arrive as formatted
     * strings. A missing (null) cell gives an empty string.
     */
    private val formatter = DataFormatter()
    private var importStatus = ImportStatus()

    /**
     * Counts every data row after the header, whether or not it imports.
     */
    private var rowsCount = 0
    /**
     * Counts rows that fail in parsing or in the chain. Both counters feed only the summary
     * message.
     */
    private var errorsCount = 0

    /**
     * Rows must be processed first, because the chain's statuses and counts are read afterwards.
     * For example, 10 rows with 2 unparseable give a summary with rows 10 and errors 2.
     */
    fun importData(stream: InputStream, locale: Locale, filename: String): ImportUsersResult {
        processImportedData(stream, locale)
        importStatus.addAll(userImportChain.allStatuses)
        importStatus.addFileStatus(
            FileImportStatus.createDoneImport(
                localizedMessageFactory.create(USERS_XLSX_SHEET_NAME, locale),
                EMPTY_USERS_LOGIN
            ).withFaultInfo(createImportMessage(userImportChain, locale))
        )
        return toResult(importStatus, filename)
    }

    /**
     * Every file status, including the failed rows and the summary, becomes one
     * ImportUsersResult.Status entry.
     */
    private fun toResult(importStatus: ImportStatus, filename: String) =
        ImportUsersResult(
            filename,
            importStatus.totalCount,
            importStatus.succeededCount,
            importStatus.skippedCount,
            importStatus.errorsCount,
            importStatus.filesStatus.map { ImportUsersResult.Status(it.code, it.isSucceed, it.faultInfo) }
        )

    private fun processImportedData(stream: InputStream, locale: Locale) {
        // use closes the workbook even when reading throws.
        XSSFWorkbook(stream).use { workbook ->
            val sheet = workbook.getSheetAt(SHEET_NUMBER)
            // The row iterator yields only rows stored in the file, so absent rows are never
            // counted. On a sheet with no rows, next() throws NoSuchElementException before any
            // status is added.
            val iterator = sheet.iterator()
            // skip the header row
            iterator.next()

            // importUser handles its own failures, so one bad row does not stop the loop.
            iterator.forEachRemaining {
                importUser(sheet.sheetName, it, locale)
            }
        }
    }

    private fun createImportMessage(importChain: UsersImportChain, locale: Locale): String =
        localizedMessageFactory.create(
            USERS_XLSX_IMPORT_SUMMARY,
            rowsCount,
            errorsCount,
            importChain.rejectedCount,
            importChain.newUsersCount,
            importChain.modifiedUsersCount,
            importChain.unchangedUsersCount,
            locale = locale
        )

    /**
     * runCatching wraps only the mapping, so any parsing or role-lookup exception becomes a failed
     * status. That status is keyed by the real sheet name and the first cell's text. Chain
     * failures are handled separately in tryImportUser.
     */
    private fun importUser(sheetName: String, row: Row, locale: Locale) {
        rowsCount++
        runCatching { mapCellsToUser(row) }
            .onSuccess { tryImportUser(it, locale) }
            .onFailure {
                errorsCount++
                importStatus.addFileStatus(
                    FileImportStatus.createFailedImport(
                        sheetName,
                        formatter.formatCellValue(row.getCell(0)),
                        localizedMessageFactory.create(
                            USERS_XLSX_ERROR_PARSING_ROW,
                            row.joinToString(","),
                            it.message ?: "",
                            locale = locale
                        )
                    )
                )
            }
    }

    private fun mapCellsToUser(row: Row): SystemUser {
        // The inclusive range reads cells 0 to 7, eight cells in all.
        val cells = (START_CELL..LAST_CELL).map { row.getCell(it) }
        return toUser(cells.map { formatter.formatCellValue(it) })
    }

    private fun toUser(cells: List<String>) =
        SystemUser().apply {
            login = cells[LOGIN_INDEX]
            firstName = cells[FIRST_NAME_INDEX]
            lastName = cells[LAST_NAME_INDEX]
            email = cells[EMAIL_INDEX]
            // An empty password cell is kept empty and not encoded, so it gives no password to log
            // in with, as for a user created without one.
            password = cells[PASSWORD_INDEX].let { if (it.isEmpty()) it else parsePassword(it) }
            status = parseStatus(cells[STATUS_INDEX])
            roles = parseRoles(cells[ROLES_INDEX])
        }

    /**
     * The match is exact and case-sensitive, so "active" or a blank "  " throws, while an empty
     * cell gives a null status.
     */
    private fun parseStatus(cellStatus: String?): UserStatus? =
        if (!cellStatus.isNullOrEmpty()) {
            if (!EnumUtils.isValidEnum(UserStatus::class.java, cellStatus)) {
                throw InvalidXlsxCellValueException(cellStatus)
            } else {
                UserStatus.valueOf(cellStatus)
            }
        } else null

    /**
     * A value wrapped in braces is taken as already hashed and stored without them: "{abc}"
     * becomes "abc". Any other value is encoded.
     */
    private fun parsePassword(value: String): String =
        if (value.startsWith(START_HASH_PASSWORD) && value.endsWith(CLOSE_HASH_PASSWORD)) {
            value.substring(1, value.length - 1)
        } else {
            userManagementServiceWrapper.passwordEncode(value)
        }

    /**
     * Trailing empty pieces are dropped, and blank middle ones map to null. For example, "ADMIN,
     * ,USER," gives the roles for ADMIN and USER. An exception from getOrThrow fails the whole
     * row.
     */
    private fun parseRoles(value: String?): Set<SystemRole> =
        if (!value.isNullOrEmpty()) {
            value.split(SEPARATOR)
                .dropLastWhile { it.isEmpty() }
                .mapNotNull { getRoleByCode(it) }
                .toSet()
        } else emptySet()

    private fun getRoleByCode(roleCode: String) =
        if (roleCode.isNotBlank()) {
            systemRoleManagementServiceWrapper.getOrThrow(roleCode.trim())
        } else null

    /**
     * Failures here are labelled with the localized sheet name instead of the sheet's own name,
     * with the user's login as the code.
     */
    private fun tryImportUser(user: SystemUser?, locale: Locale) {
        try {
            userImportChain.processNext(user)
        } catch (e: Exception) {
            errorsCount++
            importStatus.addFileStatus(
                FileImportStatus.createFailedImport(
                    localizedMessageFactory.create(USERS_XLSX_SHEET_NAME, locale),
                    user?.login,
                    localizedMessageFactory.create(
                        USERS_XLSX_ERROR_IMPORTING_USER,
                        user.toString(),
                        locale = locale
                    )
                )
            )
        }
    }
}

private const val SHEET_NUMBER = 0

/**
 * Fixed column layout of the sheet, counted from zero.
 */
private const val LOGIN_INDEX = 0
private const val FIRST_NAME_INDEX = 1
private const val LAST_NAME_INDEX = 2
private const val EMAIL_INDEX = 3
private const val PASSWORD_INDEX = 4
private const val STATUS_INDEX = 5
private const val ROLES_INDEX = 6

/**
 * Braces around a password cell mark it as already hashed.
 */
private const val START_HASH_PASSWORD = "{"
private const val CLOSE_HASH_PASSWORD = "}"
private const val SEPARATOR = ","
private const val START_CELL = 0
/**
 * Inclusive upper bound of the cells read from each row.
 */
private const val LAST_CELL = 7

private const val EMPTY_USERS_LOGIN = ""
