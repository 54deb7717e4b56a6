/*
 * Helpers for exports that build spreadsheet file names and collect export bytes in memory.
 */
package pl.dormezo.hyperon.studio.common.util

import java.io.ByteArrayOutputStream

import pl.dormezo.mpp.utils.FileName

object FileWriteUtils {

    /**
     * With name "rates" and the default prefix, this gives "extract-rates-", then the systime
     * value, then ".xlsx".
     */
    fun createFilenameFor(name: String, prefix: String = "extract-"): String {
        val sb = StringBuilder()
        sb.append(prefix)
        sb.append(name).append("-").append(FileName.systime()).append(".xlsx")
        return sb.toString()
    }

    /**
     * The stream is returned after use closes it. Closing a ByteArrayOutputStream has no effect,
     * so the written bytes stay readable.
     */
    fun useExportByteArrayOutput(action: (ByteArrayOutputStream) -> Unit): ByteArrayOutputStream {
        val boas = ByteArrayOutputStream()
        return boas.use {
            action.invoke(boas)
            return boas
        }
    }
}
