/*
 * Input for creating a function. Arguments keep the MVC request type
 * StudioFunctionArgumentRequest, and tags and profileCode are nullable, so readers must handle
 * their absence.
 */
package pl.dormezo.hyperon.studio.app.function.dto

import pl.dormezo.hyperon.studio.app.function.`in`.adapter.mvc.StudioFunctionArgumentRequest
import pl.dormezo.hyperon.studio.domain.function.vo.FunctionType

data class CreateFunctionCommand(
    val code: String,
    val type: FunctionType,
    val description: String,
    val body: String,
    val arguments: List<StudioFunctionArgumentRequest>,
    val tags: Set<String>?,
    val profileCode: String?
)
