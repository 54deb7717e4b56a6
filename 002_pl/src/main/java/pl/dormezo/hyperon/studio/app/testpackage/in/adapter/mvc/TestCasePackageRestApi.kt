/*
 * Declares the HTTP operations on test case packages: listing, reading, running, creating,
 * exporting to xlsx, importing from xlsx, updating and deleting. Each operation takes its package
 * name, profile code, upload or request body as parameters and returns an operation-specific
 * response type. Validation constraints on the parameters only take effect on the implementing
 * bean.
 */
package pl.dormezo.hyperon.studio.app.testpackage.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.tags.Tag
import javax.validation.Valid
import javax.validation.constraints.NotBlank
import org.springframework.core.io.Resource
import org.springframework.http.ResponseEntity
import org.springframework.validation.annotation.Validated
import org.springframework.web.multipart.MultipartFile
import pl.dormezo.hyperon.studio.app.common.validation.NullOrNotBlank

@Validated
@Tag(name = "Test case package")
interface TestCasePackageRestApi {

    @Operation(summary = "Returns list of test case packages")
    fun getTestCasePackageList(): List<TestCasePackageResponse>

    @Operation(summary = "Returns test case package")
    fun getTestCasePackage(
        @NotBlank packageName: String,
        @NullOrNotBlank profileCode: String?
    ): GetTestCasePackageResponse

    @Operation(summary = "Runs test case package group")
    fun runTestCasePackage(
        @Valid request: RunTestCasePackageRequest,
        @NullOrNotBlank profileCode: String?
    ): RunTestCasePackageResponse

    @Operation(summary = "Save test case package")
    fun createTestCasePackage(
        @Valid request: CreateTestCasePackageRequest
    ): CreateTestCasePackageResponse

    @Operation(summary = "Exports test case package to xlsx")
    fun exportTestCasePackage(
        @Valid request: ExportTestCasePackageRequest
    ): ResponseEntity<Resource>

    /**
     * The uploaded file has no constraint here, so an empty upload reaches the implementation.
     */
    @Operation(summary = "Import xlsx file with list of test cases, return json with test cases data")
    fun importTestCasePackage(
        file: MultipartFile,
        @NullOrNotBlank profileCode: String?
    ): ImportTestCasePackageResponse

    /**
     * The package name comes separately from the request body, matching
     * UpdateTestCasePackageRequest.toCommand, which takes it as an argument.
     */
    @Operation(summary = "Updates test case package")
    fun updateTestCasePackage(
        @NotBlank packageName: String,
        @Valid request: UpdateTestCasePackageRequest
    ): UpdateTestCasePackageResponse

    @Operation(summary = "Delete test case package")
    fun deleteTestCasePackage(
        @NotBlank packageName: String
    ): DeleteTestCasePackageResponse
}
