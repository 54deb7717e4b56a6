/*
 * Parameterless event: listing packages needs no input, so the class holds no state.
 */
package pl.dormezo.hyperon.studio.app.testpackage.out.port

class GetTestCasePackageListEvent
