/*
 * Turns a three-sheet workbook into region domain objects, keyed by profile code. `read` takes the
 * region, version and timeline sheets by fixed position. Each sheet's rows, after its header,
 * become private row records. `buildProfileToRegionMap` then groups regions by profile code. It
 * attaches every version and timeline row whose profile and region codes both match. Results carry
 * null ids, empty creators and timestamps taken at read time, so they are new, unsaved objects.
 */
package pl.dormezo.hyperon.studio.app.region.usecase

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import org.apache.poi.ss.usermodel.Row
import org.apache.poi.ss.usermodel.Sheet
import org.apache.poi.ss.usermodel.Workbook
import pl.dormezo.hyperon.studio.domain.region.Region
import pl.dormezo.hyperon.studio.domain.region.RegionTimeline
import pl.dormezo.hyperon.studio.domain.region.RegionVersion

object RegionExcelReader
{

    // One regions-sheet row; the pair (profileCode, code) is the key that version and timeline
    // rows are matched against.
    private data class ExcelRegion(

        val code: String,

        val description: String,

        val profileCode: String
    )

    // One versions-sheet row; `active` comes from `String.toBoolean`, so only text equal to "true"
    // ignoring case is true and anything else is false.
    private data class ExcelVersion(

        val number: String,

        val description: String,

        val active: Boolean,

        val regionCode: String,

        val profileCode: String
    )

    private data class ExcelTimeline(

        val versionNumber: String,

        val validFrom: LocalDateTime,

        val regionCode: String,

        val profileCode: String
    )

    // Sheets 0, 1 and 2 must all exist, and every sheet needs a header row; any failure while
    // reading rows propagates, so nothing is returned for a partly valid workbook.
    fun read(workbook: Workbook): Map<String, List<Region>>
    {
        val regionsSheet: Sheet = workbook.getSheetAt(REGIONS_SHEET)
        val versionsSheet: Sheet = workbook.getSheetAt(VERSIONS_SHEET)
        val timelinesSheet: Sheet = workbook.getSheetAt(TIMELINES_SHEET)
        val regions = readRegionsFromSheet(regionsSheet)
        val versions = readVersionsFromSheet(versionsSheet)
        val timelines = readTimelinesFromSheet(timelinesSheet)

        return buildProfileToRegionMap(regions, versions, timelines)
    }

    // Grouping keeps first-seen order: rows (P1,R1), (P2,R1), (P1,R2) give {P1=[R1,R2], P2=[R1]};
    // each region rescans all versions and timelines.
    private fun buildProfileToRegionMap(
        regions: List<ExcelRegion>,
        versions: List<ExcelVersion>,
        timelines: List<ExcelTimeline>
    ): Map<String, List<Region>> =
        regions
            .groupBy { it.profileCode }
            .mapValues { (_, profileRegions) ->
                profileRegions.map { region ->
                    Region(
                        id = null,
                        code = region.code,
                        description = region.description,
                        createdAt = LocalDateTime.now(),
                        createdBy = "",
                        versions = regionVersions(versions, region),
                        timelines = regionTimelines(timelines, region)
                    )
                }
            }

    private fun regionVersions(
        versions: List<ExcelVersion>,
        reg: ExcelRegion
    ): Set<RegionVersion> =
        versions
            .filter { isVersionForRegion(it, reg) }
            .map { toRegionVersion(it) }
            .toSet()

    // Both codes must match, so a version for region R1 under profile P2 is not attached to R1
    // under P1.
    private fun isVersionForRegion(version: ExcelVersion, reg: ExcelRegion): Boolean =
        version.profileCode == reg.profileCode && version.regionCode == reg.code

    // Every imported version is marked authorized with no authorizer, and its createdAt is taken
    // from the clock per call.
    private fun toRegionVersion(version: ExcelVersion) =
        RegionVersion(
            id = null,
            number = version.number,
            description = version.description,
            createdAt = LocalDateTime.now(),
            createdBy = "",
            active = version.active,
            authorized = true,
            authorizedBy = null
        )

    private fun regionTimelines(
        timelines: List<ExcelTimeline>,
        region: ExcelRegion
    ): Set<RegionTimeline> =
        timelines
            .filter { isTimelineForRegion(it, region) }
            .map { toRegionTimeline(it) }
            .toSet()

    private fun isTimelineForRegion(timeline: ExcelTimeline, region: ExcelRegion): Boolean =
        timeline.profileCode == region.profileCode && timeline.regionCode == region.code

    // The owning region is left null here; created and updated come from two separate clock reads
    // and can differ slightly.
    private fun toRegionTimeline(timeline: ExcelTimeline) =
        RegionTimeline(
            id = null,
            region = null,
            versionNumber = timeline.versionNumber,
            createdBy = "",
            validFrom = timeline.validFrom,
            created = LocalDateTime.now(),
            updated = LocalDateTime.now()
        )

    // Layout: profile code in column 0, region code in 1, optional description in 2; an absent
    // description cell becomes an empty string, but absent code cells make the read fail.
    private fun readRegionsFromSheet(regionsSheet: Sheet): List<ExcelRegion> =
        buildList {
            val rowIterator = regionsSheet.rowIterator()
            skipHeader(rowIterator)
            while (rowIterator.hasNext()) {
                val row = rowIterator.next()
                add(
                    ExcelRegion(
                        row.getCell(REGION_CODE_CELL).stringCellValue,
                        row.getCell(REGION_DESCRIPTION_CELL)?.stringCellValue ?: "",
                        row.getCell(PROFILE_CODE_CELL).stringCellValue
                    )
                )
            }
        }

    // Layout: profile 0, region 1, version number 2, optional description 3, active flag 4 as
    // text.
    private fun readVersionsFromSheet(versionsSheet: Sheet): List<ExcelVersion> =
        buildList {
            val rowIterator = versionsSheet.rowIterator()
            skipHeader(rowIterator)
            while (rowIterator.hasNext()) {
                val row = rowIterator.next()
                add(
                    ExcelVersion(
                        row.getCell(VERSION_NUMBER_CELL).stringCellValue,
                        row.getCell(VERSION_DESCRIPTION_CELL)?.stringCellValue ?: "",
                        row.getCell(VERSION_ACTIVE_CELL).stringCellValue.toBoolean(),
                        row.getCell(REGION_CODE_CELL).stringCellValue,
                        row.getCell(PROFILE_CODE_CELL).stringCellValue
                    )
                )
            }
        }

    // Layout: profile 0, region 1, version number 2, validFrom 3 as text; text not matching the
    // pattern throws `DateTimeParseException` and aborts the whole read.
    private fun readTimelinesFromSheet(timelinesSheet: Sheet): List<ExcelTimeline> =
        buildList {
            // Built once per sheet rather than per row.
            val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern(DATE_FORMAT)
            val rowIterator = timelinesSheet.rowIterator()
            skipHeader(rowIterator)
            while (rowIterator.hasNext()) {
                val row = rowIterator.next()
                add(
                    ExcelTimeline(
                        row.getCell(VERSION_NUMBER_CELL).stringCellValue,
                        LocalDateTime.parse(row.getCell(VALID_FROM_CELL).stringCellValue, formatter),
                        row.getCell(REGION_CODE_CELL).stringCellValue,
                        row.getCell(PROFILE_CODE_CELL).stringCellValue
                    )
                )
            }
        }

    // Drops the first row unconditionally; on a sheet with no rows at all, `next()` throws
    // `NoSuchElementException`.
    private fun skipHeader(rowIterator: Iterator<Row>)
    {
        rowIterator.next()
    }

    // Column indices are per sheet, so description and version number can both be 2 because they
    // belong to different sheets.
    private const val PROFILE_CODE_CELL: Int = 0
    private const val REGION_CODE_CELL: Int = 1
    private const val REGION_DESCRIPTION_CELL: Int = 2
    private const val VERSION_NUMBER_CELL: Int = 2
    private const val VERSION_DESCRIPTION_CELL: Int = 3
    private const val REGIONS_SHEET: Int = 0
    private const val VERSIONS_SHEET: Int = 1
    private const val TIMELINES_SHEET: Int = 2
    private const val VERSION_ACTIVE_CELL: Int = 4
    private const val VALID_FROM_CELL: Int = 3
    // 24-hour clock with seconds required; dates without a time part do not parse.
    private const val DATE_FORMAT: String = "yyyy-MM-dd HH:mm:ss"
}
