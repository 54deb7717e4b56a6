/*
 * Outgoing port that validates a function and returns a ValidateFunctionResult.
 */
package pl.dormezo.hyperon.studio.app.function.out.port

import pl.dormezo.hyperon.studio.app.function.dto.ValidateFunctionResult

interface ValidateFunctionPort {
    fun handle(event: ValidateFunctionEvent): ValidateFunctionResult
}
