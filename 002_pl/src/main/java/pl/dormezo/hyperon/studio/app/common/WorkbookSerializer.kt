/*
 * Writes a POI workbook into memory and returns the bytes; the workbook is closed after writing,
 * so callers cannot use it afterwards.
 */
package pl.dormezo.hyperon.studio.app.common

import org.apache.poi.ss.usermodel.Workbook
import java.io.ByteArrayOutputStream

object WorkbookSerializer {

    fun toByteArray(workbook: Workbook): ByteArray {
        val out = ByteArrayOutputStream()
        out.also {
            workbook.write(it)
            workbook.close()
        }
        return out.toByteArray()
    }
}
