/*
 * Argument as returned to clients. className is a getter that returns clazz, so the same value can
 * be read under both names.
 */
package pl.dormezo.hyperon.studio.app.function.dto

import pl.dormezo.hyperon.studio.domain.function.vo.FunctionDataType

data class StudioFunctionArgumentResponse(
    val code: String,
    val type: FunctionDataType,
    val clazz: String?
) {
    val className: String?
        get() = clazz
}
