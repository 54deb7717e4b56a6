/*
 * Declares an inbound port with three token operations: list, create and delete. They take and
 * return the same query, command and result types that the controller passes to and gets back from
 * the facade.
 */
package pl.dormezo.hyperon.studio.app.runtimeToken.`in`.port

import pl.dormezo.hyperon.studio.app.runtimeToken.dto.CreateRuntimeTokenCommand
import pl.dormezo.hyperon.studio.app.runtimeToken.dto.CreateRuntimeTokenResult
import pl.dormezo.hyperon.studio.app.runtimeToken.dto.DeleteRuntimeTokenListCommand
import pl.dormezo.hyperon.studio.app.runtimeToken.dto.DeleteRuntimeTokenListResult
import pl.dormezo.hyperon.studio.app.runtimeToken.dto.GetRuntimeTokenListQuery
import pl.dormezo.hyperon.studio.app.runtimeToken.dto.GetRuntimeTokenListResult

interface RuntimeTokenPort {

    fun getRuntimeTokens(query: GetRuntimeTokenListQuery): GetRuntimeTokenListResult

    /**
     * Every parameter here is named query, even for commands, and callers that use named arguments
     * must use that name.
     */
    fun createRuntimeToken(query: CreateRuntimeTokenCommand): CreateRuntimeTokenResult

    fun deleteRuntimeTokenList(query: DeleteRuntimeTokenListCommand): DeleteRuntimeTokenListResult

}
