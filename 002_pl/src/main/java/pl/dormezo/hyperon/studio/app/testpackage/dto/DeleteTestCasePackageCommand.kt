/*
 * Input for deleting a test case package, which it names only by name.
 */
package pl.dormezo.hyperon.studio.app.testpackage.dto

class DeleteTestCasePackageCommand(val name: String)
