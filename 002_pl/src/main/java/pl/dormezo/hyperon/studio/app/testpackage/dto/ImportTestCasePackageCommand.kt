/*
 * Import input: the stream to read the package from, plus a profileCode that may be null.
 */
package pl.dormezo.hyperon.studio.app.testpackage.dto

import java.io.InputStream

class ImportTestCasePackageCommand(val input: InputStream, val profileCode: String?)
