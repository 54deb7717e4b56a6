/*
 * Wraps the command's input stream and optional profile code for the import port. The stream is
 * handed over as is and is neither read nor closed here.
 */
package pl.dormezo.hyperon.studio.app.testpackage.out.port

import java.io.InputStream

import pl.dormezo.hyperon.studio.app.testpackage.dto.ImportTestCasePackageCommand

class ImportTestCasePackageEvent(
    val input: InputStream,
    val profileCode: String?
) {
    companion object {
        fun from(command: ImportTestCasePackageCommand) =
            ImportTestCasePackageEvent(command.input, command.profileCode)
    }
}
