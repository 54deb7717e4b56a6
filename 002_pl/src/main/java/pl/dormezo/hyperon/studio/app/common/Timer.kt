/*
 * Runs a block and logs at debug how long it took in whole milliseconds. Because of the finally,
 * the time is logged even when the block throws, and the exception still propagates.
 */
package pl.dormezo.hyperon.studio.app.common

import mu.KLogger
import java.util.concurrent.TimeUnit

class Timer private constructor() {

    companion object {

        fun <T> log(logger: KLogger, name: String, logic: () -> T): T {
            val start = System.nanoTime()
            try {
                return logic.invoke()
            } finally {
                val end = System.nanoTime()
                logger.debug("Operation: $name took: ${TimeUnit.NANOSECONDS.toMillis(end - start)} ms")
            }
        }
    }
}
