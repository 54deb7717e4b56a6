package pl.dormezo.hyperon.studio.app.matrix.usecase.validator

import org.tordetra.engine.core.type.Type

/**
 * Whether the engine type accepts the text as a value: a matrix cell is valid for its level when
 * the level's type decodes it without error. Blank text decodes to the type's null value.
 */
internal fun Type<*>.canDecode(text: String): Boolean =
    try {
        decode(text)
        true
    } catch (e: RuntimeException) {
        false
    }
