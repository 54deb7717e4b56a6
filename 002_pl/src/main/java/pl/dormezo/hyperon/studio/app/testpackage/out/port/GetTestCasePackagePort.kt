/*
 * Outbound lookup whose declared return type is a single non-null package for a name-and-profile
 * event.
 */
package pl.dormezo.hyperon.studio.app.testpackage.out.port

import pl.dormezo.hyperon.studio.domain.test.TestCasePackage

interface GetTestCasePackagePort {
    fun handle(event: GetTestCasePackageEvent): TestCasePackage
}
