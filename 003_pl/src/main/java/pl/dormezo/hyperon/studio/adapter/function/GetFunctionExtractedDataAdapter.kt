/*
 * Builds a map from function code to extracted data (code, digest, region) for the functions
 * returned in one maximum-size page of the service.
 */
package pl.dormezo.hyperon.studio.adapter.function

import pl.dormezo.hyperon.studio.adapter.core.common.MpServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.profile.Profile
import pl.dormezo.hyperon.studio.app.common.PAGE_REQUEST_MAX
import pl.dormezo.hyperon.studio.app.function.out.port.GetFunctionExtractedDataPort
import pl.dormezo.hyperon.studio.domain.extract.ExtractedData

class GetFunctionExtractedDataAdapter(
    private val mpServiceWrapper: MpServiceWrapper
) : GetFunctionExtractedDataPort {
    override fun handle(profileCode: String?): Map<String, ExtractedData> {
        // A null profile code gives a null profile.
        val profile = profileCode?.let { Profile(it) }
        // If two functions share a code, associate keeps the later one.
        return mpServiceWrapper.findFunctions(profile, pageable = PAGE_REQUEST_MAX)
            .associate { it.code to ExtractedData(it.code, it.digest, region = it.regionCode) }
    }
}
