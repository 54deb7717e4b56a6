/*
 * Builds an in-memory XLSX workbook with three sheets: roles, rights, and one row per
 * role-to-right pairing. For each sheet, `create` makes the sheet and sets its column widths,
 * writes a styled header in row 0, and then fills data rows from row 1. Sheet titles and header
 * texts are label keys resolved through `labelMessageFactory`. Every cell goes through
 * `createCell`, which checks non-null content with `ExcelCellValidator` before writing it. Header
 * and data styles are built fresh for each sheet from shared fill and border settings.
 */
package pl.dormezo.hyperon.studio.adapter.role.export

import org.apache.poi.hssf.util.HSSFColor
import org.apache.poi.ss.usermodel.BorderStyle
import org.apache.poi.ss.usermodel.Cell
import org.apache.poi.ss.usermodel.CellStyle
import org.apache.poi.ss.usermodel.Color
import org.apache.poi.ss.usermodel.FillPatternType
import org.apache.poi.ss.usermodel.Font
import org.apache.poi.ss.usermodel.Row
import org.apache.poi.ss.usermodel.Sheet
import org.apache.poi.ss.usermodel.Workbook
import org.apache.poi.xssf.usermodel.XSSFColor
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import pl.dormezo.hyperon.common.security.dto.SystemRightDto
import pl.dormezo.hyperon.common.security.dto.SystemRole
import pl.dormezo.hyperon.studio.adapter.common.excel.ExcelCellValidator
import pl.dormezo.hyperon.studio.app.common.label.LabelMessageFactory

/**
 * Creates Excel file with roles and rights configuration.
 */
class RolesExcelCreator(val labelMessageFactory: LabelMessageFactory) {

    companion object {

        /**
         * Each color is given as a three-byte RGB array; Kotlin bytes are signed, so values above
         * 127 are written as negatives.
         */
        private val ROLES_HEADER_COLOR = XSSFColor(byteArrayOf(22, 13, -103))
        private val ROLES_DATA_COLOR = XSSFColor(byteArrayOf(-76, -56, -26))

        private const val NUMBER_OF_CHARACTERS = 40

        /**
         * POI measures column width in 1/256 of a character, so 10240 gives a width of 40
         * characters.
         */
        private const val COLUMN_WIDTH = 10240
        private const val ROLE_CODE_INDEX = 0
        private const val ROLE_DESCRIPTION_INDEX = 1

        private const val RIGHT_CODE_INDEX = 0
        private const val RIGHT_DESCRIPTION_INDEX = 1

        private const val ROLE_RIGHT_ROLE_CODE_INDEX = 0
        private const val ROLE_RIGHT_RIGHT_CODE_INDEX = 1

        /**
         * Map keys are column indexes and values are label keys; `mapOf` keeps insertion order, so
         * header cells are created left to right.
         */
        private val ROLES_HEADERS = mapOf(
            ROLE_CODE_INDEX to "roles.excel.header.code",
            ROLE_DESCRIPTION_INDEX to "roles.excel.header.description"
        )

        private val RIGHTS_HEADERS = mapOf(
            RIGHT_CODE_INDEX to "rights.excel.header.code",
            RIGHT_DESCRIPTION_INDEX to "rights.excel.header.description"
        )

        private val ROLES_RIGHTS_HEADERS = mapOf(
            ROLE_RIGHT_ROLE_CODE_INDEX to "roles-rights.excel.header.roleCode",
            ROLE_RIGHT_RIGHT_CODE_INDEX to "roles-rights.excel.header.rightCode"
        )
    }

    /**
     * Creates Excel file with roles, rights and roles to rights sheets.
     *
     * @return created Excel file
     */
    fun create(roles: List<SystemRole>, rights: List<SystemRightDto>): Workbook =
        XSSFWorkbook().apply {
            // The order matters: `createHeader` takes row 0 of the new sheet and returns that same
            // sheet, and the content methods then start writing at row 1.
            createRolesContent(createHeader(createRolesSheet(this), ROLES_HEADERS), roles)
            createRightsContent(createHeader(createRightsSheet(this), RIGHTS_HEADERS), rights)
            // Reuses `roles` rather than `rights`, so this sheet lists only rights that are
            // attached to some role.
            createRolesRightsContent(createHeader(createRolesRightsSheet(this), ROLES_RIGHTS_HEADERS), roles)
        }

    /**
     * Creates roles sheet.
     */
    private fun createRolesSheet(xssfWorkbook: XSSFWorkbook) = createSheet(xssfWorkbook, "roles.excel.sheet.title", ROLES_HEADERS.keys)

    /**
     * Creates rights sheet.
     */
    private fun createRightsSheet(xssfWorkbook: XSSFWorkbook) = createSheet(xssfWorkbook, "rights.excel.sheet.title", RIGHTS_HEADERS.keys)

    /**
     * Creates roles to rights sheet.
     */
    private fun createRolesRightsSheet(xssfWorkbook: XSSFWorkbook) = createSheet(xssfWorkbook, "roles-rights.excel.sheet.title", ROLES_RIGHTS_HEADERS.keys)

    /**
     * Creates sheet for file and sets width for columns.
     */
    private fun createSheet(xssfWorkbook: Workbook, sheetKey: String, columnIndexes: Set<Int>) =
        xssfWorkbook.createSheet(labelMessageFactory.create(sheetKey)).apply {
            // Only the indexes of the header map get a width; any other column keeps POI's
            // default.
            columnIndexes.forEach {
                setColumnWidth(it, COLUMN_WIDTH)
            }
        }

    /**
     * Creates roles content.
     */
    private fun createRolesContent(
        sheet: Sheet,
        roles: List<SystemRole>
    ) {

        // The style is created once per sheet and shared by all its data cells, instead of one
        // style per cell.
        val dataCellStyle = sheet.workbook.dataStyle()

        // The offset of one keeps the first role below the header; for example, the role at index
        // 2 lands on row 3.
        roles.forEachIndexed { index, role ->
            val row = sheet.createRow(index + 1)
            createCell(ROLE_CODE_INDEX, row, dataCellStyle, role.code)
            createCell(ROLE_DESCRIPTION_INDEX, row, dataCellStyle, role.description)
        }
    }

    /**
     * Creates rights content.
     */
    private fun createRightsContent(
        sheet: Sheet,
        rights: List<SystemRightDto>
    ) {

        val dataCellStyle = sheet.workbook.dataStyle()

        // The lambda parameter holds a `SystemRightDto`, even though it is named `role`.
        rights.forEachIndexed { index, role ->
            val row = sheet.createRow(index + 1)
            createCell(RIGHT_CODE_INDEX, row, dataCellStyle, role.code)
            createCell(RIGHT_DESCRIPTION_INDEX, row, dataCellStyle, role.description)
        }
    }

    /**
     * Creates roles to rights content, one row per assigned right.
     */
    private fun createRolesRightsContent(
        sheet: Sheet,
        roles: List<SystemRole>
    ) {

        val dataCellStyle = sheet.workbook.dataStyle()

        // The counter runs across all roles. For example, role A with two rights and role B with
        // one fill rows 1, 2 and 3, while a role with no rights adds no row.
        var index = 1
        roles.forEach { role ->
            role.rights.forEach { right ->
                val row = sheet.createRow(index++)
                createCell(ROLE_RIGHT_ROLE_CODE_INDEX, row, dataCellStyle, role.code)
                createCell(ROLE_RIGHT_RIGHT_CODE_INDEX, row, dataCellStyle, right.code)
            }
        }
    }

    /**
     * Creates the cell at column `index`, applies the given style, and returns the cell.
     */
    private fun createCell(index: Int, row: Row, cellStyle: CellStyle, content: String?): Cell =
        row.createCell(index).apply {
            this.cellStyle = cellStyle
            // The content is validated before it is written into the cell; a missing description
            // leaves the cell blank.
            content?.let { ExcelCellValidator.validate(it) }
            setCellValue(content)
        }

    /**
     * Creates header for table.
     */
    private fun createHeader(
        sheet: Sheet,
        columns: Map<Int, String>
    ): Sheet {

        // A new bold header style is created for each sheet, so header styles are never shared
        // between sheets.
        val headerStyle = sheet.workbook.headerStyle()
        val row = sheet.createRow(0)
        columns
            .mapValues { labelMessageFactory.create(it.value) }
            .forEach {
                createCell(it.key, row, headerStyle, it.value)
            }

        // `row.sheet` is the sheet passed in, returned so that the calls in `create` can chain.
        return row.sheet
    }

    /**
     * Gets header style for tables in sheet.
     */
    private fun Workbook.headerStyle(): CellStyle {
        // Uses the same fill and border setup as the data style, but adds a header font.
        val headerCellStyle = createCellStyle()
        headerCellStyle.initStyle(ROLES_HEADER_COLOR)
        headerCellStyle.setFont(headerFont())
        return headerCellStyle
    }

    /**
     * Get data style for tables in sheet.
     */
    private fun Workbook.dataStyle(): CellStyle {
        // Differs from the header style only in fill color; it keeps the workbook's default font.
        val headerCellStyle = createCellStyle()
        headerCellStyle.initStyle(ROLES_DATA_COLOR)
        return headerCellStyle
    }

    private fun Workbook.headerFont(): Font {
        val font = this.createFont()
        font.bold = true
        // White text is set so the header stays readable on its header fill color.
        font.color = HSSFColor.HSSFColorPredefined.WHITE.index
        return font
    }

    private fun CellStyle.initStyle(color: Color) {
        setFillForegroundColor(color)
        // A solid pattern is needed for the foreground color to show as the cell background.
        fillPattern = FillPatternType.SOLID_FOREGROUND
        borderBottom = BorderStyle.THIN
        borderLeft = BorderStyle.THIN
        borderRight = BorderStyle.THIN
        borderTop = BorderStyle.THIN
        // Wrapping keeps long codes and descriptions inside the fixed column width by growing the
        // row height instead.
        wrapText = true
    }

}
