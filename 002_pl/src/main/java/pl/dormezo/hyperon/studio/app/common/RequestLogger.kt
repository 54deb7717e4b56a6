/*
 * Writes an info entry naming the operation being handled, optionally followed by the request,
 * either as a KLogger extension or through a passed SLF4J Logger. Each entry point first returns
 * when info is disabled, so the stack walk runs only when the entry will actually be written. The
 * operation name is the method name of the first stack frame left after dropping frames named
 * getMethodNameFromStack or logRequest.
 */
package pl.dormezo.hyperon.studio.app.common

import mu.KLogger
import org.slf4j.Logger
import java.lang.StackWalker.StackFrame

object RequestLogger {
    private const val UNKNOWN = "<UNKNOWN>"
    private const val GET_METHOD_NAME_FROM_STACK = "getMethodNameFromStack"
    private const val LOG_REQUEST = "logRequest"

    fun KLogger.logRequest() {
        if (!isInfoEnabled) {
            return
        }

        val operationName = getMethodNameFromStack(this)
        this.info("Handling request for operation: $operationName.")
    }

    fun <K> KLogger.logRequest(request: K) {
        if (!isInfoEnabled) {
            return
        }

        val operationName = getMethodNameFromStack(this)
        this.info("Handling request for operation: $operationName. Request: $request")
    }

    /**
     * The same entries for callers that pass the logger, as in RequestLogger.logRequest(logger).
     */
    fun logRequest(logger: Logger) {
        if (!logger.isInfoEnabled) {
            return
        }

        logger.info("Handling request for operation: ${getMethodNameFromStack(logger)}.")
    }

    fun logRequest(logger: Logger, request: Any?) {
        if (!logger.isInfoEnabled) {
            return
        }

        logger.info("Handling request for operation: ${getMethodNameFromStack(logger)}. Request: $request")
    }

    private fun getMethodNameFromStack(logger: Logger): String {
        val stackWalker = StackWalker.getInstance()

        // Skip this logger's own frames to reach the calling operation
        val methodFromTopOfTheStack = stackWalker.walk { s ->
            s.dropWhile(::currentClassMethods)
                .findFirst()
        }

        // When every frame was dropped, the optional is empty; a warning is logged and "<UNKNOWN>"
        // is used as the name.
        return methodFromTopOfTheStack.map(StackFrame::getMethodName)
            .orElseGet {
                logger.warn("The name of the method from which the execution is coming could not be found!")
                UNKNOWN
            }
    }

    private fun currentClassMethods(frame: StackFrame): Boolean {
        // Matches on the method name alone, so a caller whose own method is called logRequest is
        // skipped too, and the next frame down is reported.
        return frame.methodName == GET_METHOD_NAME_FROM_STACK || frame.methodName == LOG_REQUEST
    }
}
