/*
 * Unlike the other ports here, handling gives the caller back an ExportRegionResult.
 */
package pl.dormezo.hyperon.studio.app.region.out.port

import pl.dormezo.hyperon.studio.app.region.dto.ExportRegionResult

interface ExportRegionPort {
    fun handle(event: ExportRegionEvent): ExportRegionResult
}
