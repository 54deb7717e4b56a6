/*
 * Declares the inbound contract for managing test case packages. Each operation takes exactly one
 * query or command object and returns its own result type, so callers never touch the outbound
 * event classes or ports. Reading a list or a single package uses query objects, while run,
 * create, import, export, update and delete take commands.
 */
package pl.dormezo.hyperon.studio.app.testpackage.`in`.port

import pl.dormezo.hyperon.studio.app.testpackage.dto.CreateTestCasePackageCommand
import pl.dormezo.hyperon.studio.app.testpackage.dto.CreateTestCasePackageResult
import pl.dormezo.hyperon.studio.app.testpackage.dto.DeleteTestCasePackageCommand
import pl.dormezo.hyperon.studio.app.testpackage.dto.DeleteTestCasePackageResult
import pl.dormezo.hyperon.studio.app.testpackage.dto.ExportTestCasePackageCommand
import pl.dormezo.hyperon.studio.app.testpackage.dto.ExportTestCasePackageResult
import pl.dormezo.hyperon.studio.app.testpackage.dto.GetTestCasePackageListQuery
import pl.dormezo.hyperon.studio.app.testpackage.dto.GetTestCasePackageListResult
import pl.dormezo.hyperon.studio.app.testpackage.dto.GetTestCasePackageQuery
import pl.dormezo.hyperon.studio.app.testpackage.dto.GetTestCasePackageResult
import pl.dormezo.hyperon.studio.app.testpackage.dto.ImportTestCasePackageCommand
import pl.dormezo.hyperon.studio.app.testpackage.dto.ImportTestCasePackageResult
import pl.dormezo.hyperon.studio.app.testpackage.dto.RunTestCasePackageCommand
import pl.dormezo.hyperon.studio.app.testpackage.dto.RunTestCasePackageResult
import pl.dormezo.hyperon.studio.app.testpackage.dto.UpdateTestCasePackageCommand
import pl.dormezo.hyperon.studio.app.testpackage.dto.UpdateTestCasePackageResult

/**
 * Each method pairs one request type with one result type. Adding an operation means adding both
 * DTOs and a method here, and every implementing class must then supply it, because no default
 * bodies are given.
 */
interface TestCasePackagePort {
    fun getTestCasePackageList(query: GetTestCasePackageListQuery): GetTestCasePackageListResult
    fun getTestCasePackage(query: GetTestCasePackageQuery): GetTestCasePackageResult
    fun runTestCasePackage(command: RunTestCasePackageCommand): RunTestCasePackageResult
    fun createTestCasePackage(command: CreateTestCasePackageCommand): CreateTestCasePackageResult
    /**
     * Import and export both take command objects. What gets read in or written out is defined by
     * their DTOs, not by this interface.
     */
    fun importTestCasePackage(command: ImportTestCasePackageCommand): ImportTestCasePackageResult
    fun exportTestCasePackage(command: ExportTestCasePackageCommand): ExportTestCasePackageResult
    fun updateTestCasePackage(command: UpdateTestCasePackageCommand): UpdateTestCasePackageResult
    fun deleteTestCasePackage(command: DeleteTestCasePackageCommand): DeleteTestCasePackageResult
}
