/*
 * Declares one operation that maps an ExistFunctionEvent to an Optional string result.
 */
package pl.dormezo.hyperon.studio.app.function.out.port

import java.util.Optional

interface ExistFunctionPort {
    fun handle(event: ExistFunctionEvent): Optional<String>
}
