/*
 * Outbound handler for delete events, identified only by package name, returning nothing.
 */
package pl.dormezo.hyperon.studio.app.testpackage.out.port

interface DeleteTestCasePackagePort {
    fun handle(event: DeleteTestCasePackageEvent)
}
