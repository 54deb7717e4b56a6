/*
 * Writes an external-source definition for a parameter code through the wrapper, then reports
 * success.
 */
package pl.dormezo.hyperon.studio.adapter.externalsource

import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParameterManagerWrapper
import pl.dormezo.hyperon.studio.adapter.core.profile.Profile
import pl.dormezo.hyperon.studio.app.externalsource.dto.UpdateExternalSourceResult
import pl.dormezo.hyperon.studio.app.externalsource.out.port.UpdateExternalSourceEvent
import pl.dormezo.hyperon.studio.app.externalsource.out.port.UpdateExternalSourcePort

class UpdateExternalSourceAdapter(
  private val parameterManagerWrapper: ParameterManagerWrapper,
) : UpdateExternalSourcePort {
  override fun handle(event: UpdateExternalSourceEvent): UpdateExternalSourceResult {
    val profileCode = event.profileCode
    // A null profile code yields a null Profile that is passed on as is; otherwise the code is
    // wrapped in a new Profile.
    val profile = profileCode?.let { Profile(it) }
    parameterManagerWrapper.updateExternalSourceDefinition(
      event.code,
      event.externalSource,
      profile,
    )
    // SUCCESS is returned unconditionally, so a failure can only reach the caller as an exception
    // thrown by the wrapper call.
    return UpdateExternalSourceResult.SUCCESS
  }
}
