/*
 * An import result that carries a level string alongside the general import status.
 */
package pl.dormezo.hyperon.studio.adapter.snapshot

import pl.dormezo.mpp.imports.GeneralImportStatus
import pl.dormezo.mpp.imports.ImportResult

class DomainValidationErrorResult(importStatus: GeneralImportStatus, val level: String)
    : ImportResult(importStatus)
