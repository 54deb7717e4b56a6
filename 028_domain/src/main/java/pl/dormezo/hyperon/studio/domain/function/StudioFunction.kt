/*
 * Models a stored function with its code, type, arguments, body, tags, optional region and
 * metadata flags, and performs no validation of them itself.
 */
package pl.dormezo.hyperon.studio.domain.function

import java.time.LocalDateTime

import pl.dormezo.hyperon.studio.domain.function.vo.Argument
import pl.dormezo.hyperon.studio.domain.function.vo.Body
import pl.dormezo.hyperon.studio.domain.function.vo.Code
import pl.dormezo.hyperon.studio.domain.function.vo.Description
import pl.dormezo.hyperon.studio.domain.function.vo.FunctionType
import pl.dormezo.hyperon.studio.domain.region.RegionHeader

/**
 * Not a data class, so two instances with identical fields are still unequal under == and hash
 * differently.
 */
class StudioFunction(
    val id: Int,
    val code: Code,
    val type: FunctionType,
    val description: Description?,
    val arguments: List<Argument>,
    val body: Body,
    val tags: Set<String>,
    val region: RegionHeader?,
    val lastUpdate: LocalDateTime,
    val digest: String?,
    val archive: Boolean,
    val head: Boolean,
    val profileCode: String?
)
