/*
 * Checks a function rename before it happens. The old code must exist, and the new code must fit
 * the length limit, match the allowed pattern and not already be taken. The checks run in that
 * order, and each one throws its own exception on the first failure.
 */
package pl.dormezo.hyperon.studio.adapter.function

import pl.dormezo.hyperon.studio.adapter.common.session.SessionBinder
import pl.dormezo.hyperon.studio.adapter.core.function.PerspectiveProviderWrapper
import pl.dormezo.hyperon.studio.app.exception.FunctionAlreadyExistsException
import pl.dormezo.hyperon.studio.app.exception.FunctionCodeExceedsMaxLengthStudioException
import pl.dormezo.hyperon.studio.app.exception.FunctionNotFoundStudioException
import pl.dormezo.hyperon.studio.app.exception.FunctionWrongCodeStudioException
import pl.dormezo.hyperon.studio.app.function.out.port.RenameFunctionEvent
import pl.dormezo.hyperon.studio.common.annotation.OpenForAspect

@OpenForAspect
internal class FunctionValidator(
    private val perspectiveProviderWrapper: PerspectiveProviderWrapper
) {

    /**
     * The pattern is compiled once for each validator instance and reused on every call.
     */
    private val allowedCodePattern = ALLOWED_CODE_PATTERN.toRegex()

    @SessionBinder
    fun validate(event: RenameFunctionEvent) {
        checkExists(event.oldCode)
        // Length is checked before the pattern, so an over-long code gets the length error even if
        // its characters are allowed.
        checkCodeLength(event.newCode)
        checkAllowedCodePattern(event.newCode)
        // The duplicate check uses the same lookup as checkExists, so renaming a function to its
        // own current code fails with FunctionAlreadyExistsException.
        checkIsDuplicate(event.newCode)
    }

    private fun checkIsDuplicate(code: String) {
        if (exists(code)) {
            throw FunctionAlreadyExistsException(code)
        }
    }

    private fun checkExists(code: String) {
        if (!exists(code)) {
            throw FunctionNotFoundStudioException(code)
        }
    }

    private fun exists(code: String) =
        perspectiveProviderWrapper.isFunctionExists(code)

    private fun checkCodeLength(code: String) {
        if (code.length > MAX_LENGTH) {
            throw FunctionCodeExceedsMaxLengthStudioException(code, MAX_LENGTH)
        }
    }

    private fun checkAllowedCodePattern(code: String) {
        // matches() must cover the whole string. For example, "my.func-1" passes, while "my func"
        // and an empty string fail.
        if (!allowedCodePattern.matches(code)) {
            throw FunctionWrongCodeStudioException(code, MAX_LENGTH)
        }
    }

    companion object {
        private const val MAX_LENGTH = 200

        /**
         * One or more word characters, dots or hyphens.
         */
        private const val ALLOWED_CODE_PATTERN = "[\\w.-]+"
    }
}
