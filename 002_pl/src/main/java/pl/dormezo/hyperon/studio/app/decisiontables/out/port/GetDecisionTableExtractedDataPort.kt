/*
 * Outbound contract that returns extracted data keyed by string for the given profile code, which
 * may be null.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

import pl.dormezo.hyperon.studio.domain.extract.ExtractedData

interface GetDecisionTableExtractedDataPort {

    fun handle(profileCode: String?): Map<String, ExtractedData>

}
