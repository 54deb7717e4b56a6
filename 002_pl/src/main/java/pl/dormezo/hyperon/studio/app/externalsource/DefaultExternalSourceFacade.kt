/*
 * Implements the external source facade by handing each call straight to one use case: updates go
 * to the update use case, current reads go to the get use case and historical reads go to the
 * historical use case. The facade keeps no state and adds no checks of its own, so any
 * authorization or lookup happens inside the use cases it is given.
 */
package pl.dormezo.hyperon.studio.app.externalsource

import io.oblevik.studio.app.externalsource.dto.GetHistoricalExternalSourceQuery
import io.oblevik.studio.app.externalsource.dto.GetHistoricalExternalSourceResult
import io.oblevik.studio.app.externalsource.usecase.GetHistoricalExternalSourceUseCase
import pl.dormezo.hyperon.studio.app.externalsource.dto.GetExternalSourceQuery
import pl.dormezo.hyperon.studio.app.externalsource.dto.GetExternalSourceResult
import pl.dormezo.hyperon.studio.app.externalsource.dto.UpdateExternalSourceCommand
import pl.dormezo.hyperon.studio.app.externalsource.dto.UpdateExternalSourceResult
import pl.dormezo.hyperon.studio.app.externalsource.usecase.GetExternalSourceUseCase
import pl.dormezo.hyperon.studio.app.externalsource.usecase.UpdateExternalSourceUseCase

/**
 * Instances are built by the Spring configuration in this package, which creates each use case
 * with its port and the authorization facade.
 */
internal class DefaultExternalSourceFacade(
    private val updateExternalSourceUseCase: UpdateExternalSourceUseCase,
    private val getExternalSourceUseCase: GetExternalSourceUseCase,
    private val getHistoricalExternalSourceUseCase: GetHistoricalExternalSourceUseCase,
) : ExternalSourceFacade {

    override fun updateExternalSource(command: UpdateExternalSourceCommand): UpdateExternalSourceResult {
        return updateExternalSourceUseCase.handle(command)
    }

    override fun getExternalSource(query: GetExternalSourceQuery): GetExternalSourceResult {
        return getExternalSourceUseCase.handle(query)
    }

    override fun getHistoricalExternalSource(query: GetHistoricalExternalSourceQuery): GetHistoricalExternalSourceResult {
        return getHistoricalExternalSourceUseCase.handle(query)
    }
}
