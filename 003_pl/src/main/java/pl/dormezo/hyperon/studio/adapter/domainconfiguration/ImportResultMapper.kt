package pl.dormezo.hyperon.studio.adapter.domainconfiguration

import pl.dormezo.hyperon.studio.common.converters.ImportPhaseMapper
import pl.dormezo.hyperon.studio.common.converters.ImportStatusMapper
import pl.dormezo.hyperon.studio.domain.domainconfiguration.ImportResult
import pl.dormezo.mpp.imports.ImportStatus

/**
 * The core's import status to the studio's import result: one group status per file status, in
 * the same order.
 */
object ImportResultMapper {

    fun map(importStatus: ImportStatus): ImportResult =
            ImportResult(importStatus.filesStatus.map { map(it) })

    private fun map(fileStatus: ImportStatus.FileImportStatus) = ImportResult.GroupImportStatus(
            name = fileStatus.filename,
            code = fileStatus.code,
            succeed = fileStatus.isSucceed,
            phase = ImportPhaseMapper.map(fileStatus.phase),
            status = ImportStatusMapper.map(fileStatus.status),
            faultInfo = fileStatus.faultInfo
    )
}
