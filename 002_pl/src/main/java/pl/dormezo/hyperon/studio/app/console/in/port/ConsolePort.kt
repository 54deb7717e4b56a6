/*
 * Declares the inbound console entry point: one call that takes a Groovy command and returns its
 * result.
 */
package pl.dormezo.hyperon.studio.app.console.`in`.port

import pl.dormezo.hyperon.studio.app.console.dto.RunGroovyCommand
import pl.dormezo.hyperon.studio.app.console.dto.RunGroovyResult

interface ConsolePort {

    fun runGroovy(command: RunGroovyCommand): RunGroovyResult

}
