/*
 * Builds a single spreadsheet extract for several decision tables and returns it as bytes. Each
 * event id is converted to an Int and resolved to an extract entry. ExtractParameterCreator lays
 * out the entries in a workbook, which is serialised and then always released.
 */
package pl.dormezo.hyperon.studio.adapter.decisiontables

import java.io.ByteArrayOutputStream

import org.apache.poi.ss.usermodel.Workbook

import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParameterManagerWrapper
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ExtractDecisionTableEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ExtractDecisionTablePort

class ExtractDecisionTableAdapter(private val parameterManagerWrapper: ParameterManagerWrapper) :
    ExtractDecisionTablePort {

    override fun handle(event: ExtractDecisionTableEvent): ByteArray {
        // Ids are converted with toInt, so an id that is not a number fails here before any
        // workbook is created.
        val list = event.ids.map { parameterManagerWrapper.getParameterExtract(it.toInt()) }
        val workbook = ExtractParameterCreator.create(list)
        try {
            return writeToByteArray(workbook)
        } finally {
            workbook.dispose()
            workbook.close()
        }
    }

    /**
     * The in-memory stream is written fully and copied out before use closes it.
     */
    private fun writeToByteArray(workbook: Workbook): ByteArray {
        ByteArrayOutputStream().use {
            workbook.write(it)
            return it.toByteArray()
        }
    }

}
