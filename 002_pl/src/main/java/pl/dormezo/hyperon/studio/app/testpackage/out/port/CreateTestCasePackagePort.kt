/*
 * Outbound handler for create events; it returns Unit, so it reports nothing back.
 */
package pl.dormezo.hyperon.studio.app.testpackage.out.port

interface CreateTestCasePackagePort {
    fun handle(event: CreateTestCasePackageEvent)
}
