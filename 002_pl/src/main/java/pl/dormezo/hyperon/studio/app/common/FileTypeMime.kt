/*
 * Checks an uploaded content type against the accepted file kinds and throws when it does not fit.
 * Each validate overload resolves the content type to an entry through its MIME strings and
 * compares it with the expected entry or set, either throwing the caller's exception or a built
 * one carrying the content type and accepted entries.
 */
package pl.dormezo.hyperon.studio.app.common

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.NoDedicatedStudioException

enum class FileTypeMime(
    vararg val mime: String
) {
    XLSX("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),
    TXT("text/plain"),
    CSV("text/csv"),
    /**
     * ZIP accepts two MIME strings, so either content type resolves to ZIP.
     */
    ZIP("application/zip", "application/x-zip-compressed");

    companion object {

        private fun byMime(expectedMime: String): FileTypeMime? {
            // Matching is exact string equality, so a value with parameters such as "text/csv;
            // charset=utf-8" or a different letter case resolves to null.
            return entries.firstOrNull { it.mime.contains(expectedMime) }
        }

        fun validate(mime: FileTypeMime, contentType: String, exception: NoDedicatedStudioException) {
            val isMimeCorrect = isExpectedMime(mime, contentType)
            if (!isMimeCorrect) {
                throw exception
            }
        }

        fun validate(mime: FileTypeMime, contentType: String) {
            val isMimeCorrect = isExpectedMime(mime, contentType)
            if (!isMimeCorrect) {
                throw validationException(contentType, setOf(mime))
            }
        }

        fun validate(mimes: Set<FileTypeMime>, contentType: String) {
            val isMimeCorrect = mimes.any { isExpectedMime(it, contentType) }
            if (!isMimeCorrect) {
                throw validationException(contentType, mimes)
            }
        }

        /**
         * An unknown content type gives null, which never equals an expected entry, so validation
         * fails.
         */
        private fun isExpectedMime(expectedMime: FileTypeMime, contentType: String): Boolean {
            val fileTypeMime = byMime(contentType)
            return expectedMime == fileTypeMime
        }

        private fun validationException(
            contentType: String,
            mimes: Set<FileTypeMime>
        ): NoDedicatedStudioException = NoDedicatedStudioException(
            "Incorrect imported file extension $contentType. Accepted only $mimes.",
            MessageCode.INCORRECT_IMPORTED_FILE_TYPE,
            contentType,
            mimes
        )

    }

}
