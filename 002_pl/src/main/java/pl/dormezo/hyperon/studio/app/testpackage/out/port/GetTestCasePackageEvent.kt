/*
 * Carries the package name and an optional profile code from a get query; a null profile code
 * passes through unchanged.
 */
package pl.dormezo.hyperon.studio.app.testpackage.out.port

import pl.dormezo.hyperon.studio.app.testpackage.dto.GetTestCasePackageQuery

class GetTestCasePackageEvent(
    val name: String,
    val profileCode: String?
) {
    companion object {
        fun from(query: GetTestCasePackageQuery) =
            GetTestCasePackageEvent(query.name, query.profileCode)
    }
}
