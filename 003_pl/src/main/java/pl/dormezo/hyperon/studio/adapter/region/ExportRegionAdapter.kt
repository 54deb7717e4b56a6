/*
 * Handles export-region requests by running one shared spreadsheet exporter into an in-memory
 * stream. The resulting bytes are returned as an ExportRegionResult.
 */
package pl.dormezo.hyperon.studio.adapter.region

import java.io.ByteArrayOutputStream

import pl.dormezo.hyperon.studio.adapter.core.region.RegionServiceWrapper
import pl.dormezo.hyperon.studio.app.common.label.LabelMessageFactory
import pl.dormezo.hyperon.studio.app.region.dto.ExportRegionResult
import pl.dormezo.hyperon.studio.app.region.out.port.ExportRegionEvent
import pl.dormezo.hyperon.studio.app.region.out.port.ExportRegionPort

internal class ExportRegionAdapter(private val regionServiceWrapper: RegionServiceWrapper,
                                   private val labelMessageFactory: LabelMessageFactory
) : ExportRegionPort {

    /**
     * A single exporter serves every call, and its workbook is per-instance state.
     */
    private val exporter = ExcelRegionExporter(regionServiceWrapper, labelMessageFactory)

    override fun handle(event: ExportRegionEvent): ExportRegionResult {
        val stream = ByteArrayOutputStream()
        export(event, stream)
        val bytes = stream.toByteArray()
        return toResult(bytes)
    }

    private fun export(event: ExportRegionEvent, stream: ByteArrayOutputStream) {
        // Locking on the exporter serialises exports. Without it, a second call's initWorkBook
        // could replace the workbook that another call is still filling.
        synchronized(exporter) {
            exporter.export(event.profileCode, stream)
        }
    }

    private fun toResult(bytes: ByteArray): ExportRegionResult {
        return ExportRegionResult(bytes)
    }
}
