/*
 * Adds a per-argument status to the argument response, and data class equality and toString cover
 * all four properties.
 */
package pl.dormezo.hyperon.studio.app.test.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.domain.test.vo.ArgumentResult

data class ArgumentResultResponse(
    override val code: String,
    override val type: String,
    override val value: String,
    val status: ArgumentResult.Status
) : ArgumentResponse(code, type, value)
