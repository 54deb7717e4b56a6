/*
 * Port-level form of a function update, built by UpdateFunctionCommand.toEvent. Description and
 * arguments are already domain value objects by this point, and supportedFunctionTypes travels
 * along with the data.
 */
package pl.dormezo.hyperon.studio.app.function.out.port

import pl.dormezo.hyperon.studio.domain.function.vo.Argument
import pl.dormezo.hyperon.studio.domain.function.vo.Description
import pl.dormezo.hyperon.studio.domain.function.vo.FunctionType

data class UpdateFunctionEvent(
    val code: String,
    val type: FunctionType,
    val description: Description,
    val body: String,
    val arguments: List<Argument>,
    val tags: Set<String>?,
    val profileCode: String?,
    val supportedFunctionTypes: Map<FunctionType, Boolean>,
)
