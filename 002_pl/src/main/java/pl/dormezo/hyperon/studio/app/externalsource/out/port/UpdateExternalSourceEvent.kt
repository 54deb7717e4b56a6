package pl.dormezo.hyperon.studio.app.externalsource.out.port

import pl.dormezo.hyperon.studio.app.externalsource.dto.UpdateExternalSourceCommand
import pl.dormezo.hyperon.studio.domain.decisiontables.ExternalSource

data class UpdateExternalSourceEvent(
    val code: String,
    val profileCode: String?,
    val externalSource: ExternalSource,
) {

  companion object {
    /**
     * Builds a whole ExternalSource from the command, so every field comes from the caller. The
     * command's datasource keeps its name.
     */
    fun from(command: UpdateExternalSourceCommand) = UpdateExternalSourceEvent(
        code = command.code,
        profileCode = command.profileCode,
        externalSource = ExternalSource(
            inMemoryQuery = command.inMemoryQuery,
            nonMemoryQuery = command.nonMemoryQuery,
            datasource = command.datasource,
            autoRefresh = command.autoRefresh,
            autoRefreshPeriod = command.autoRefreshPeriod
        ),
    )
  }
}
