/*
 * Exposes test-case operations over HTTP under the "tests" path, turning each request into a query
 * or command for TestCaseFacade and mapping the facade's result into a response DTO. Every handler
 * follows the same order: log the request through RequestLogger, build the query or command, call
 * the facade once, then convert. The only shared state is the class-wide logger. Import and export
 * are the exceptions: import checks the uploaded file's content type and streams it to the facade,
 * and export returns the facade's bytes as a downloadable XLSX attachment.
 */
package pl.dormezo.hyperon.studio.app.test.`in`.adapter.mvc

import mu.KotlinLogging
import org.springframework.core.io.Resource
import org.springframework.http.ResponseEntity
import org.springframework.web.bind.annotation.DeleteMapping
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.PutMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.multipart.MultipartFile
import pl.dormezo.hyperon.studio.app.common.FileTypeMime
import pl.dormezo.hyperon.studio.app.common.RequestLogger
import pl.dormezo.hyperon.studio.app.test.dto.DeleteTestCaseCommand
import pl.dormezo.hyperon.studio.app.test.dto.GetTestCaseListQuery
import pl.dormezo.hyperon.studio.app.test.dto.GetTestCaseQuery
import pl.dormezo.hyperon.studio.app.test.dto.ImportTestCaseCommand
import pl.dormezo.hyperon.studio.app.test.usecases.TestCaseFacade
import pl.dormezo.hyperon.studio.app.utils.MvcUtils
import pl.dormezo.hyperon.studio.common.util.FileExtension
import pl.dormezo.hyperon.studio.common.util.FilenameAttachmentFormatter

/**
 * Routing and binding annotations live here, while parameter constraints and OpenAPI descriptions
 * come from the implemented TestCaseRestApi.
 */
@RestController
@RequestMapping("tests")
class TestCaseController(
    private val testCaseFacade: TestCaseFacade
) : TestCaseRestApi {

    @GetMapping("{testName}", produces = ["application/json"])
    override fun getTestCase(@PathVariable testName: String, @RequestParam profileCode: String?): GetTestCaseResponse {
        // Only the test name is logged here; the optional profileCode still reaches the query.
        RequestLogger.logRequest(logger, "name=$testName")
        val query = GetTestCaseQuery(testName, profileCode)
        val testCase = testCaseFacade.getTestCase(query)
        return GetTestCaseResponse.from(testCase)
    }

    @GetMapping(produces = ["application/json"])
    override fun getTestCases(): List<GetTestCaseListResponse> {
        RequestLogger.logRequest(logger)
        // The query is built with no criteria, so the facade's list comes back whole and each
        // entry is mapped one to one.
        val query = GetTestCaseListQuery()
        return testCaseFacade.getTestCaseList(query).map { GetTestCaseListResponse.from(it) }
    }

    @DeleteMapping("{testName}", produces = ["application/json"])
    override fun deleteTestCase(@PathVariable("testName") testName: String): DeleteTestCaseResponse {
        // The raw name is logged without a key, unlike the "name=" form used by getTestCase.
        RequestLogger.logRequest(logger, testName)
        val command = DeleteTestCaseCommand(testName)
        val result = testCaseFacade.deleteTestCase(command)
        return DeleteTestCaseResponse.from(result)
    }

    /**
     * "run" is a literal segment on POST, so it does not collide with the "{testName}" mappings,
     * which use GET, PUT and DELETE; a GET on "tests/run" would still reach getTestCase with the
     * name "run".
     */
    @PostMapping("run", consumes = ["application/json"], produces = ["application/json"])
    override fun runTestCase(
        @RequestBody request: RunTestCaseRequest,
        @RequestParam(required = false) profileCode: String?,
    ): RunTestCaseResponse {
        RequestLogger.logRequest(logger, "$request profileCode=$profileCode")
        // The optional profileCode from the query string is merged into the command built from the
        // body.
        val command = request.toCommand(profileCode)
        val result = testCaseFacade.runTestCase(command)
        return RunTestCaseResponse.from(result)
    }

    @PutMapping("{testName}", consumes = ["application/json"], produces = ["application/json"])
    override fun updateTestCase(
        @PathVariable("testName") name: String,
        @RequestBody request: UpdateTestCaseRequest
    ): UpdateTestCaseResponse {
        RequestLogger.logRequest(logger, request)
        // The target test is identified by the path variable, which is passed into the command
        // alongside the body.
        val command = request.toCommand(name)
        val result = testCaseFacade.updateTestCase(command)
        return UpdateTestCaseResponse.from(result)
    }

    @PostMapping(consumes = ["application/json"], produces = ["application/json"])
    override fun createTestCase(
        @RequestParam(required = false) profileCode: String?,
        @RequestBody request: CreateTestCaseRequest
    ): CreateTestCaseResponse {
        RequestLogger.logRequest(logger, request)
        val command = request.toCommand()
        val result = testCaseFacade.createTestCase(command)
        return CreateTestCaseResponse.from(result)
    }

    /**
     * The MultipartFile parameter has no annotation, so Spring binds it from the multipart part
     * named "file".
     */
    @PostMapping("import", consumes = ["multipart/form-data"], produces = ["application/json"])
    override fun importTestCase(
        file: MultipartFile,
        @RequestParam(required = false) profileCode: String?
    ): ImportTestCaseResponse {
        // Validation runs before the stream is opened, so a non-XLSX upload is rejected without
        // reading any content.
        logAndValidate(file)
        // `use` closes the upload stream as soon as the block ends, so the facade must read
        // everything it needs during importTestCase, and the response is built inside the block
        // for that reason.
        return file.inputStream.use {
            val result = testCaseFacade.importTestCase(ImportTestCaseCommand(it, profileCode))
            ImportTestCaseResponse.fromResult(result)
        }
    }

    /**
     * The response carries the custom "application/studio.octet-stream+json" media type, while the
     * file name gets the XLSX extension.
     */
    @PostMapping("export", consumes = ["application/json"], produces = ["application/studio.octet-stream+json"])
    override fun exportTestCase(@RequestBody request: ExportTestCaseRequest): ResponseEntity<Resource> {
        RequestLogger.logRequest(logger, request)
        val command = request.toCommand()
        val result = testCaseFacade.exportTestCase(command)
        // The attachment name is derived from the base "testCase" plus a timestamp, so repeated
        // exports get distinct file names.
        return MvcUtils.byteArrayResource(
            ResponseEntity.ok(),
            FilenameAttachmentFormatter.withTimestamp("testCase", FileExtension.XLSX),
            result.bytes
        )
    }

    @PostMapping("arguments/load", consumes = ["application/json"], produces = ["application/json"])
    override fun loadTestArguments(@RequestBody request: LoadTestArgumentsRequest): List<LoadTestArgumentsResponse> {
        RequestLogger.logRequest(logger, request)
        val query = request.toQuery()
        val result = testCaseFacade.loadTestArguments(query)
        // The whole facade result is handed to a list-producing factory rather than being mapped
        // element by element here.
        return LoadTestArgumentsResponse.from(result)
    }

    /**
     * Only the declared content type is checked; the file name is logged but not validated, and
     * the bytes are not inspected here.
     */
    private fun logAndValidate(file: MultipartFile) {
        RequestLogger.logRequest(logger, "file: filename=${file.originalFilename}")
        // A request without a content type fails in requireNotNull with IllegalArgumentException
        // before the XLSX comparison runs.
        FileTypeMime.validate(FileTypeMime.XLSX, requireNotNull(file.contentType))
    }

    private companion object {
        /**
         * Being in a companion object, the logger is created once and shared by every controller
         * instance.
         */
        private val logger = KotlinLogging.logger {}
    }
}
