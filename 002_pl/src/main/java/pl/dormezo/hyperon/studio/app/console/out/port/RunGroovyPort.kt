/*
 * Outbound port that executes a Groovy event and returns its result.
 */
package pl.dormezo.hyperon.studio.app.console.out.port

import pl.dormezo.hyperon.studio.app.console.dto.RunGroovyResult

interface RunGroovyPort {

    fun handle(event: RunGroovyEvent): RunGroovyResult

}
