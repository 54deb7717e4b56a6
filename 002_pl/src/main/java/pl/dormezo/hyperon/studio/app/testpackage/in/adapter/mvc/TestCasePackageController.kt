/*
 * Exposes test case packages over HTTP for listing, reading, running, creating, exporting,
 * importing, updating and deleting. Each handler follows the same sequence: log the request
 * through RequestLogger with the class's logger, build a command or query from the body, path or
 * query parameters, call the matching TestCasePackageFacade method, then map the result into a
 * response type. The facade is the only injected dependency, and the controller holds no other
 * state. Export returns a binary attachment instead of JSON. Import reads a multipart upload and
 * checks that it is XLSX before the facade sees it.
 */
package pl.dormezo.hyperon.studio.app.testpackage.`in`.adapter.mvc

import mu.KotlinLogging
import org.springframework.core.io.Resource
import org.springframework.http.MediaType
import org.springframework.http.ResponseEntity
import org.springframework.web.bind.annotation.DeleteMapping
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.PutMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RequestPart
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.multipart.MultipartFile
import pl.dormezo.hyperon.studio.app.common.FileTypeMime
import pl.dormezo.hyperon.studio.app.common.RequestLogger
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
import pl.dormezo.hyperon.studio.app.testpackage.usecases.TestCasePackageFacade
import pl.dormezo.hyperon.studio.app.utils.MvcUtils
import pl.dormezo.hyperon.studio.common.util.FileExtension
import pl.dormezo.hyperon.studio.common.util.FilenameAttachmentFormatter

/**
 * Handler paths below are relative to test-packages, so run, export and import are sibling POST
 * routes to the bare POST that creates a package.
 */
@RestController
@RequestMapping("test-packages")
class TestCasePackageController(
    private val testCasePackageFacade: TestCasePackageFacade
) : TestCasePackageRestApi {

    @GetMapping(produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun getTestCasePackageList(): List<TestCasePackageResponse> {
        RequestLogger.logRequest(logger)
        // The list query carries no parameters, so every package the facade returns is mapped into
        // the response list.
        val query = GetTestCasePackageListQuery()
        val result: GetTestCasePackageListResult = testCasePackageFacade.getTestCasePackageList(query)
        return TestCasePackageResponse.map(result.testCasePackages)
    }

    /**
     * profileCode is optional and arrives as null when the query parameter is absent. It is logged
     * alongside the package name and passed into the query unchanged.
     */
    @GetMapping(value = ["{packageName}"], produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun getTestCasePackage(
        @PathVariable("packageName") packageName: String, @RequestParam(required = false) profileCode: String?
    ): GetTestCasePackageResponse {
        RequestLogger.logRequest(logger, "profileCode=$profileCode packageName=$packageName")
        val query = GetTestCasePackageQuery(
            name = packageName, profileCode = profileCode
        )
        val testCasePackage: GetTestCasePackageResult = testCasePackageFacade.getTestCasePackage(query)
        return GetTestCasePackageResponse.from(testCasePackage)
    }

    @PostMapping(
        value = ["run"], consumes = [MediaType.APPLICATION_JSON_VALUE], produces = [MediaType.APPLICATION_JSON_VALUE]
    )
    override fun runTestCasePackage(
        @RequestBody request: RunTestCasePackageRequest,
        @RequestParam(required = false) profileCode: String?
    ): RunTestCasePackageResponse {
        RequestLogger.logRequest(logger, request)
        // The optional profileCode comes from the query string, not the body, and is merged into
        // the command here.
        val command: RunTestCasePackageCommand = request.toCommand(profileCode)
        val result: RunTestCasePackageResult = testCasePackageFacade.runTestCasePackage(command)
        return RunTestCasePackageResponse.from(result)
    }

    @PostMapping(
        consumes = [MediaType.APPLICATION_JSON_VALUE],
        produces = [MediaType.APPLICATION_JSON_VALUE]
    )
    override fun createTestCasePackage(
        @RequestBody request: CreateTestCasePackageRequest
    ): CreateTestCasePackageResponse {
        RequestLogger.logRequest(logger, request.toString())
        val command: CreateTestCasePackageCommand = request.toCommand()
        val result: CreateTestCasePackageResult = testCasePackageFacade.createTestCasePackage(command)
        return CreateTestCasePackageResponse.from(result)
    }

    @PostMapping(
        value = ["export"],
        consumes = [MediaType.APPLICATION_JSON_VALUE],
        produces = ["application/studio.octet-stream+json"]
    )
    override fun exportTestCasePackage(
        @RequestBody request: ExportTestCasePackageRequest
    ): ResponseEntity<Resource> {
        RequestLogger.logRequest(logger, request.toString())
        val command: ExportTestCasePackageCommand = request.toCommand()
        val result: ExportTestCasePackageResult = testCasePackageFacade.exportTestCasePackage(command)
        // The download name is built from the fixed base massTest plus a timestamp and the XLSX
        // extension, and does not depend on anything in the request.
        val contentDispositionValue: String = FilenameAttachmentFormatter.withTimestamp("massTest", FileExtension.XLSX)
        // The exported bytes are wrapped as a resource, with a 200 status and the attachment
        // header built above.
        return MvcUtils.byteArrayResource(
            ResponseEntity.ok(),
            contentDispositionValue,
            result.bytes
        )
    }

    @PostMapping(
        value = ["import"], consumes = [MediaType.MULTIPART_FORM_DATA_VALUE], produces = [MediaType.APPLICATION_JSON_VALUE]
    )
    override fun importTestCasePackage(
        @RequestPart file: MultipartFile, @RequestParam(required = false) profileCode: String?
    ): ImportTestCasePackageResponse {
        // Validation runs before the stream is opened, so a file that fails the content-type check
        // never reaches the facade.
        logAndValidate(file)
        // use closes the upload stream after the facade call, including when the return leaves the
        // block or the facade throws. The facade must therefore finish reading the input before it
        // returns.
        file.inputStream.use { inputStream ->
            val command = ImportTestCasePackageCommand(
                input = inputStream,
                profileCode = profileCode
            )
            val result: ImportTestCasePackageResult = testCasePackageFacade.importTestCasePackage(command)
            return ImportTestCasePackageResponse.from(result)
        }
    }

    @PutMapping(
        value = ["{packageName}"],
        consumes = [MediaType.APPLICATION_JSON_VALUE],
        produces = [MediaType.APPLICATION_JSON_VALUE]
    )
    override fun updateTestCasePackage(
        @PathVariable packageName: String,
        @RequestBody request: UpdateTestCasePackageRequest
    ): UpdateTestCasePackageResponse {
        RequestLogger.logRequest(logger, "$request packageName=$packageName")
        // The package name from the path is supplied to the command together with the body.
        val command: UpdateTestCasePackageCommand = request.toCommand(packageName)
        val result: UpdateTestCasePackageResult = testCasePackageFacade.updateTestCasePackage(command)
        return UpdateTestCasePackageResponse.from(result)
    }

    @DeleteMapping(value = ["{packageName}"], produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun deleteTestCasePackage(
        @PathVariable packageName: String
    ): DeleteTestCasePackageResponse {
        RequestLogger.logRequest(logger, "packageName=$packageName")
        // Deletion needs only the name, so the command is built directly with no request body.
        val command = DeleteTestCasePackageCommand(name = packageName)
        val result: DeleteTestCasePackageResult = testCasePackageFacade.deleteTestCasePackage(command)
        return DeleteTestCasePackageResponse.from(result)
    }

    private fun logAndValidate(file: MultipartFile) {
        RequestLogger.logRequest(logger, "file: filename=${file.originalFilename}")
        // requireNotNull throws IllegalArgumentException when the upload declares no content type.
        // Otherwise FileTypeMime checks the declared type against XLSX.
        FileTypeMime.validate(FileTypeMime.XLSX, requireNotNull(file.contentType))
    }

    private companion object {

        /**
         * Shared by every handler and passed to RequestLogger on each request.
         */
        private val logger = KotlinLogging.logger {}
    }

}
