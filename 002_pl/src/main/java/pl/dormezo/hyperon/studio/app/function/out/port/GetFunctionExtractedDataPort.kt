/*
 * Declares one operation that takes a nullable profile code and returns ExtractedData keyed by
 * string.
 */
package pl.dormezo.hyperon.studio.app.function.out.port

import pl.dormezo.hyperon.studio.domain.extract.ExtractedData

interface GetFunctionExtractedDataPort {
    fun handle(profileCode: String?): Map<String, ExtractedData>
}
