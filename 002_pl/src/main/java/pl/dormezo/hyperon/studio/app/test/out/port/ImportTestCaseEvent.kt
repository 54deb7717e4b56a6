/*
 * Pairs an import input stream with a profile code that may be null.
 */
package pl.dormezo.hyperon.studio.app.test.out.port

import java.io.InputStream

data class ImportTestCaseEvent(val input: InputStream, val profileCode: String?)
