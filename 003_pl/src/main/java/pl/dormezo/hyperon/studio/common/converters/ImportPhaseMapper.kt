/*
 * Translates the import library's per-file phase into the domain's group import phase, matching
 * VALIDATION and IMPORT by name.
 */
package pl.dormezo.hyperon.studio.common.converters

import pl.dormezo.hyperon.studio.domain.domainconfiguration.ImportResult
import pl.dormezo.mpp.imports.ImportStatus

object ImportPhaseMapper {

    /**
     * Because the when has no else branch, a phase added to the library breaks compilation here
     * until it is mapped.
     */
    fun map(phase: ImportStatus.FileImportStatus.Phase): ImportResult.GroupImportStatus.Phase = when (phase) {
        ImportStatus.FileImportStatus.Phase.VALIDATION -> ImportResult.GroupImportStatus.Phase.VALIDATION
        ImportStatus.FileImportStatus.Phase.IMPORT -> ImportResult.GroupImportStatus.Phase.IMPORT
    }

}
