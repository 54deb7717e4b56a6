/*
 * Outbound port that takes an UpdateTestCasePackageEvent to apply a package update.
 */
package pl.dormezo.hyperon.studio.app.testpackage.out.port

interface UpdateTestCasePackagePort {
    fun handle(event: UpdateTestCasePackageEvent)
}
