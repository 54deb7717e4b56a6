/*
 * Builds a map of extract data for decision tables by listing parameters for an optional profile,
 * fetching each parameter's extract by id and keying the resulting code, sha and region triples by
 * code.
 */
package pl.dormezo.hyperon.studio.adapter.decisiontables

import pl.dormezo.hyperon.studio.adapter.core.common.MpServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParameterManagerWrapper
import pl.dormezo.hyperon.studio.adapter.core.profile.Profile
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableExtractedDataPort
import pl.dormezo.hyperon.studio.domain.extract.ExtractedData

internal class GetDecisionTableExtractedDataAdapter(
    private val parameterManagerWrapper: ParameterManagerWrapper,
    private val mpServiceWrapper: MpServiceWrapper,
) : GetDecisionTableExtractedDataPort {

    override fun handle(profileCode: String?): Map<String, ExtractedData> {
        val profile = profileCode?.let { Profile(it) }
        // A null profileCode passes a null profile to findParameters, and associateBy keeps the
        // last extract when two share a code.
        return mpServiceWrapper.findParameters(profile)
            .map { parameterManagerWrapper.getParameterExtract(it.id) }
            .map { ExtractedData(it.code, it.sha, it.regionCode) }
            .associateBy { it.code }
    }
}
