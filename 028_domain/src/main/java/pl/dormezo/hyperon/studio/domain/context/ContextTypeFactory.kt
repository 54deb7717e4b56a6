package pl.dormezo.hyperon.studio.domain.context

import java.time.LocalDate

/**
 * Builds the root context type that every new profile starts with.
 */
object ContextTypeFactory {
    const val DEFAULT_ROOT_CONTEXT_TYPE_NAME = "Context"

    fun createDefaultRootContextType(): ContextType = ContextType(
        name = DEFAULT_ROOT_CONTEXT_TYPE_NAME,
        description = null,
        gmoTableName = null,
        root = true,
        updateDate = LocalDate.now(),
        attributes = emptyList()
    )
}
