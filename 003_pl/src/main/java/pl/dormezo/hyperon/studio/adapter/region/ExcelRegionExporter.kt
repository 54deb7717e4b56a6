/*
 * Builds a spreadsheet of every region in one profile and writes it into a byte stream, with one
 * sheet for regions, one for region versions and one for schedule dates. export starts a new
 * workbook through the base class and fills it through write. It then writes the workbook out and
 * disposes it in finally, even when filling fails. Each sheet is built by the same chain: create
 * the sheet under a translated name, size its columns, put a translated header row at row 0, then
 * add data rows from row 1. The workbook is inherited instance state, so one instance can safely
 * run only one export at a time.
 */
package pl.dormezo.hyperon.studio.adapter.region

import org.tordetra.engine.types.date.SimpleDateFormatPool

import java.io.ByteArrayOutputStream
import java.util.Date

import org.apache.poi.ss.usermodel.Row
import org.apache.poi.ss.usermodel.Sheet
import org.apache.poi.xssf.streaming.SXSSFSheet

import pl.dormezo.hyperon.studio.adapter.core.region.RegionServiceWrapper
import pl.dormezo.hyperon.studio.app.common.label.LabelMessageFactory
import pl.dormezo.mpp.exports.AbstractExcelExporter
import pl.dormezo.mpp.mp.api.dto.region.RegionDto

private const val FIRST_ROW = 0
private const val REGIONS_COLUMN_AMOUNT = 3
private const val REGION_VERSIONS_COLUMN_AMOUNT = 5

/**
 * Pattern used by formatDate for schedule validFrom cells: a 24-hour clock with seconds.
 */
private const val DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"

internal class ExcelRegionExporter(private val regionServiceWrapper: RegionServiceWrapper,
                                   private val labelMessageFactory: LabelMessageFactory
) : AbstractExcelExporter() {

    /**
     * The whole workbook goes into out only after all three sheets are filled. If filling throws,
     * nothing is written, but dispose still releases the streaming workbook's temporary data.
     */
    fun export(profileCode: String, out: ByteArrayOutputStream) {
        initWorkBook()
        try {
            write(profileCode)
            workBook.write(out)
        } finally {
            workBook.dispose()
        }
    }

    /**
     * Regions are fetched once and reused for all three sheets, so every sheet covers the same
     * region list. Sheets appear in the file in this call order.
     */
    private fun write(profileCode: String) {
        val allRegions = regionServiceWrapper.getAllRegions(profileCode)
        writeRegions(allRegions)
        writeRegionVersions(allRegions)
        writeRegionSchedule(allRegions)
    }

    private fun writeRegions(regions: List<RegionDto>) {
        workBook.createSheet(
            labelMessageFactory.create("region.excel.regionSheet")
        ).let { initColumnsWidth(it, REGIONS_COLUMN_AMOUNT) }
            .run { addRegionHeaderRows(this) }
            .run { addRegionRows(this, regions) }
    }

    /**
     * Wraps the base initColumnsWidth, which takes its arguments in the other order, and returns
     * the sheet so the let/run chain can continue.
     */
    private fun initColumnsWidth(sheet: SXSSFSheet, howManyColumns: Int): SXSSFSheet {
        initColumnsWidth(howManyColumns, sheet)
        return sheet
    }

    /**
     * index++ moves each label one column right. The last call skips the increment, so the three
     * headers fill columns 0 to 2.
     */
    private fun addRegionHeaderRows(sheet: SXSSFSheet): SXSSFSheet {
        sheet.createRow(FIRST_ROW).let { row ->
            var index = 0
            row.createCell(index++, "region.excel.regionSheet.profileCode")
            row.createCell(index++, "region.excel.regionSheet.regionCode")
            row.createCell(index, "region.excel.regionSheet.regionDescription")
        }
        return sheet
    }

    private fun addRegionRows(sheet: SXSSFSheet, regions: List<RegionDto>) {
        // Each region gets one row, so region i lands on row i+1. For example, two regions fill
        // rows 1 and 2.
        var rowIndex = 1 // first one is for header
        regions.forEach {
            sheet.createRow(rowIndex++, it.profileCode, it.code, it.description)
        }
    }

    private fun writeRegionVersions(regions: List<RegionDto>) {
        workBook.createSheet(
            labelMessageFactory.create("region.excel.regionVersionSheet")
        ).let { initColumnsWidth(it, REGION_VERSIONS_COLUMN_AMOUNT) }
            .run { addRegionVersionsHeaderRows(this) }
            .run { addRegionVersionsRows(this, regions) }
    }

    private fun addRegionVersionsHeaderRows(sheet: Sheet): Sheet {
        sheet.createRow(FIRST_ROW).let { row ->
            var index = 0
            row.createCell(index++, "region.excel.regionVersionSheet.profileCode")
            row.createCell(index++, "region.excel.regionVersionSheet.regionCode")
            row.createCell(index++, "region.excel.regionVersionSheet.versionNumber")
            row.createCell(index++, "region.excel.regionVersionSheet.versionDescription")
            row.createCell(index, "region.excel.regionVersionSheet.versionActive")
        }
        return sheet
    }

    /**
     * Rows are flattened across regions, and rowIndex keeps counting between them. For example,
     * region A with 2 versions takes rows 1 and 2, and region B with 1 version takes row 3. A
     * region with no versions adds no row.
     */
    private fun addRegionVersionsRows(sheet: Sheet, regions: List<RegionDto>) {
        var rowIndex = 1 // first one is for header
        regions.forEach { region ->
            regionServiceWrapper.getRegionVersionToExport(region.id).forEach {
                // isActive is written as the text "true" or "false", not as a boolean cell.
                sheet.createRow(rowIndex++, region.profileCode, region.code, it.number, it.description, it.isActive.toString())
            }
        }
    }

    private fun writeRegionSchedule(regions: List<RegionDto>) {
        workBook.createSheet(
            labelMessageFactory.create("region.excel.regionScheduleSheet")
        ).let { initColumnsWidth(it, REGION_VERSIONS_COLUMN_AMOUNT) }
            .run { addRegionScheduleHeaderRows(this) }
            .run { addRegionScheduleRows(this, regions) }
    }

    private fun addRegionScheduleHeaderRows(sheet: Sheet): Sheet {
        sheet.createRow(FIRST_ROW).let { row ->
            var index = 0
            row.createCell(index++, "region.excel.regionScheduleSheet.profileCode")
            row.createCell(index++, "region.excel.regionScheduleSheet.regionCode")
            row.createCell(index++, "region.excel.regionScheduleSheet.versionNumber")
            row.createCell(index, "region.excel.regionScheduleSheet.validFrom")
        }
        return sheet
    }

    /**
     * A null schedule skips that region, and rowIndex is not advanced for it. A missing validFrom
     * passes null as the date cell value.
     */
    private fun addRegionScheduleRows(sheet: Sheet, regions: List<RegionDto>) {
        var rowIndex = 1 // first one is for header
        regions.forEach { region ->
            regionServiceWrapper.getRegionSchedule(region.id)?.forEach {
                sheet.createRow(rowIndex++, region.profileCode, region.code, it.number, it.validFrom?.formatDate())
            }
        }
    }

    /**
     * Header helper: it turns the label key into text through labelMessageFactory, then writes a
     * header-styled cell at the given column.
     */
    private fun Row.createCell(index: Int, translateCode: String) {
        createHeaderCell(index, labelMessageFactory.create(translateCode), this)
    }

    /**
     * The inner createRow(rowIndex) call takes only an Int, so Kotlin resolves it to the Sheet
     * member rather than to this extension. Values fill columns 0, 1, 2 and so on by position, and
     * nulls are passed on to createDataCell.
     */
    private fun Sheet.createRow(rowIndex: Int, vararg cellValues: String?) {
        this.createRow(rowIndex).also { row ->
            cellValues.forEachIndexed { index, value ->
                createDataCell(index, value, row)
            }
        }
    }

    /**
     * Formats with DATE_FORMAT using the formatter obtained from SimpleDateFormatPool.
     */
    private fun Date.formatDate(): String {
        return SimpleDateFormatPool.get(DATE_FORMAT).format(this)
    }
}
