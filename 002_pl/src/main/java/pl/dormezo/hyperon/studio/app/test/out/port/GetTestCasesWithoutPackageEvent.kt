/*
 * Query payload holding test case names and a profile code, compared by value.
 */
package pl.dormezo.hyperon.studio.app.test.out.port

data class GetTestCasesWithoutPackageEvent(
    val names: Set<String>,
    val profileCode: String,
)
