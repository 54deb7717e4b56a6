/*
 * Declares the application-facing contract for external sources by restating the three operations
 * of the inbound port, so callers can depend on the facade type that the configuration registers
 * as a bean.
 */
package pl.dormezo.hyperon.studio.app.externalsource

import io.oblevik.studio.app.externalsource.dto.GetHistoricalExternalSourceQuery
import io.oblevik.studio.app.externalsource.dto.GetHistoricalExternalSourceResult
import pl.dormezo.hyperon.studio.app.externalsource.dto.GetExternalSourceQuery
import pl.dormezo.hyperon.studio.app.externalsource.dto.GetExternalSourceResult
import pl.dormezo.hyperon.studio.app.externalsource.dto.UpdateExternalSourceCommand
import pl.dormezo.hyperon.studio.app.externalsource.dto.UpdateExternalSourceResult
import pl.dormezo.hyperon.studio.app.externalsource.`in`.port.ExternalSourcePort

interface ExternalSourceFacade : ExternalSourcePort {
    override fun updateExternalSource(command: UpdateExternalSourceCommand): UpdateExternalSourceResult
    override fun getExternalSource(query: GetExternalSourceQuery): GetExternalSourceResult
    /**
     * The historical read uses query and result types from a different package than the other two
     * operations.
     */
    override fun getHistoricalExternalSource(query: GetHistoricalExternalSourceQuery): GetHistoricalExternalSourceResult
}
