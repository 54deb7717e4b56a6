/*
 * Carries only the package name from a delete command to the outbound port; as a data class, it
 * compares by that name.
 */
package pl.dormezo.hyperon.studio.app.testpackage.out.port

import pl.dormezo.hyperon.studio.app.testpackage.dto.DeleteTestCasePackageCommand

data class DeleteTestCasePackageEvent(
    val name: String
) {
    companion object {
        fun from(command: DeleteTestCasePackageCommand) =
            DeleteTestCasePackageEvent(command.name)
    }
}
