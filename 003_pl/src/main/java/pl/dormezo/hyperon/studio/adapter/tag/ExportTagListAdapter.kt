/*
 * Builds an Excel workbook of every active tag with TagExcelCreator, then serializes it to a byte
 * array and returns it wrapped in an ExportTagListResult.
 */
package pl.dormezo.hyperon.studio.adapter.tag

import java.io.ByteArrayOutputStream

import org.apache.poi.ss.usermodel.Workbook

import pl.dormezo.hyperon.studio.adapter.core.tag.TagServiceWrapper
import pl.dormezo.hyperon.studio.adapter.tag.export.TagExcelCreator
import pl.dormezo.hyperon.studio.app.tag.dto.ExportTagListResult
import pl.dormezo.hyperon.studio.app.tag.out.port.ExportTagListPort

internal class ExportTagListAdapter(
    private val tegServiceCoreAdapter: TagServiceWrapper,
    private val tagExcelCreator: TagExcelCreator,
) : ExportTagListPort {

    override fun handle(): ExportTagListResult {
        val tags = tegServiceCoreAdapter.activeTags
        val workbook = tagExcelCreator.create(tags)
        return writeToByteArray(workbook).let { ExportTagListResult(it) }
    }

    /**
     * The workbook is written and closed inside the use block, and the bytes are copied before use
     * closes the in-memory stream.
     */
    private fun writeToByteArray(workbook: Workbook): ByteArray = ByteArrayOutputStream().use(
        block = { outputStream ->
            workbook.write(outputStream)
            workbook.close()
            outputStream.toByteArray()
        }
    )
}
