package pl.dormezo.hyperon.studio.app.common

import org.springframework.core.Ordered

object FilterPrecedence {

    /**
     * Lower values run first: security at +101, test security at +110, then request logging at
     * +150.
     */
    private const val BASE = Ordered.HIGHEST_PRECEDENCE

    /**
     * Precedence of the basic security configuration.
     */
    const val SECURITY_CONFIGURATION = Ordered.HIGHEST_PRECEDENCE + 101

    /**
     * Applied after the basic security configuration, overriding it for tests.
     */
    const val TEST_SECURITY_CONFIGURATION = SECURITY_CONFIGURATION + 9

    const val REQUEST_LOGGING_FILTER = BASE + 150
}
