/*
 * Builds the run event from a command. It fixes the tolerance to Tolerance.default() and maps each
 * test case through TestCaseEventMapper into a domain TestCase.
 */
package pl.dormezo.hyperon.studio.app.testpackage.out.port

import pl.dormezo.hyperon.studio.app.testpackage.dto.RunTestCasePackageCommand
import pl.dormezo.hyperon.studio.domain.test.TestCase
import pl.dormezo.hyperon.studio.domain.test.vo.Tolerance

class RunTestCasePackageEvent(
    val tolerance: Tolerance,
    val testCases: List<TestCase>,
    val profileCode: String?
) {
    companion object {
        /**
         * The command's profile code, possibly null, passes through unchanged; no caller-supplied
         * tolerance is used.
         */
        fun from(input: RunTestCasePackageCommand) =
            RunTestCasePackageEvent(
                Tolerance.default(),
                input.testCases.map { TestCaseEventMapper.from(it) },
                input.profileCode
            )
    }
}
