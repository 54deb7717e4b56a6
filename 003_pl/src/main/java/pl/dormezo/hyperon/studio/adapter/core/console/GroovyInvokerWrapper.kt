/*
 * Runs a Groovy script body through GroovyTestInvoker and returns its TestResult as it is.
 */
package pl.dormezo.hyperon.studio.adapter.core.console

import pl.dormezo.mpp.mp.service.function.TestResult
import pl.dormezo.mpp.mp.service.function.groovy.GroovyTestInvoker

class GroovyInvokerWrapper(private val groovyInvoker: GroovyTestInvoker) {

    fun run(body: String): TestResult {
        return groovyInvoker.invoke(body)
    }
}
