/*
 * Imports regions from a spreadsheet stream after an access check. The workbook is validated, then
 * read into region lists keyed by string. Regions with no system-active version are removed, and
 * the rest go to the import port as one event. The result is SUCCESS whenever no step throws.
 */
package pl.dormezo.hyperon.studio.app.region.usecase

import org.apache.poi.ss.usermodel.Workbook
import org.apache.poi.ss.usermodel.WorkbookFactory

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.common.label.LabelMessageFactory
import pl.dormezo.hyperon.studio.app.region.dto.ImportRegionCommand
import pl.dormezo.hyperon.studio.app.region.dto.ImportRegionResult
import pl.dormezo.hyperon.studio.app.region.out.port.ImportRegionEvent
import pl.dormezo.hyperon.studio.app.region.out.port.ImportRegionPort
import pl.dormezo.hyperon.studio.app.region.usecase.validation.ImportRegionValidator
import pl.dormezo.hyperon.studio.app.region.usecase.validation.RegionBusinessValidationException
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.validation.ValidationResult
import pl.dormezo.hyperon.studio.domain.region.Region
import pl.dormezo.hyperon.studio.domain.region.RegionVersion

class ImportRegionUseCase(
    private val importRegionPort: ImportRegionPort,
    private val labelMessageFactory: LabelMessageFactory,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<ImportRegionCommand, ImportRegionResult> {

    override fun handle(input: ImportRegionCommand): ImportRegionResult {
        authorizationFacade.checkImportRegionAccess(input.profileCode)

        return WorkbookFactory.create(input.inputStream)
            .use { workbook -> validate(workbook); RegionExcelReader.read(workbook) }
            .let { removeRegionsWithNoActiveVersion(it) }
            .let { ImportRegionEvent(it) }
            .let { importRegionPort.handle(it) }
            .let { ImportRegionResult.SUCCESS }
    }

    /**
     * takeIf yields null for a result without errors, so nothing happens; an error result is
     * thrown inside RegionBusinessValidationException.
     */
    private fun validate(workbook: Workbook) =
        ImportRegionValidator(workbook, labelMessageFactory).validate()
            .takeIf(ValidationResult::isError)
            ?.let { throw RegionBusinessValidationException(it) }

    /**
     * Every key is kept even when its list ends up empty; e.g. [r1 with a systemActive version, r2
     * with none] becomes [r1].
     */
    private fun removeRegionsWithNoActiveVersion(regions: Map<String, List<Region>>) =
        regions.mapValues { entry -> entry.value.filter { it.versions.any(RegionVersion::systemActive) } }
}
