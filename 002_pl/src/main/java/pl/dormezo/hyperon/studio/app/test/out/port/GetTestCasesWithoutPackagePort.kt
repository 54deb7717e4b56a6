/*
 * Outbound port that turns a names-and-profile event into a list of named test cases.
 */
package pl.dormezo.hyperon.studio.app.test.out.port

import pl.dormezo.hyperon.studio.domain.test.NamedTestCase

interface GetTestCasesWithoutPackagePort {

    fun handle(event: GetTestCasesWithoutPackageEvent): List<NamedTestCase>
}
