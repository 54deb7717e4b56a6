/*
 * Resolves a code to the spelling under which a function exists. It prefers the name found
 * case-insensitively and returns empty when neither spelling passes the existence check.
 */
package pl.dormezo.hyperon.studio.adapter.function

import java.util.Optional

import pl.dormezo.hyperon.studio.adapter.core.function.PerspectiveProviderWrapper
import pl.dormezo.hyperon.studio.adapter.core.matrix.MpCrudService2Wrapper
import pl.dormezo.hyperon.studio.app.function.out.port.ExistFunctionEvent
import pl.dormezo.hyperon.studio.app.function.out.port.ExistFunctionPort

class ExistFunctionAdapter(
    private val perspectiveProviderWrapper: PerspectiveProviderWrapper,
    private val mpCrudService2Wrapper: MpCrudService2Wrapper
) : ExistFunctionPort {

    override fun handle(event: ExistFunctionEvent): Optional<String> {
        val actualCodeOptional = mpCrudService2Wrapper.findNameCaseInsensitive(event.code)

        // falls back to the code as given when no case-insensitive match is stored
        val actualCode = actualCodeOptional
            .map { if (perspectiveProviderWrapper.isFunctionExists(it)) it else null }
            .orElseGet { if (perspectiveProviderWrapper.isFunctionExists(event.code)) event.code else null }

        // If a stored name fails the check, Optional.map yields empty, so orElseGet still tries
        // the input. For example, stored "Abc" failing lets "ABC" be checked next, and a null from
        // that gives an empty Optional.
        return Optional.ofNullable(actualCode)
    }

}
