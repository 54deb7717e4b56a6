/*
 * Declares the test-case REST contract that TestCaseController implements, carrying validation
 * constraints and OpenAPI documentation but no routing. The validation annotations on parameters
 * are enforced against controller calls through Spring's method validation enabled by @Validated.
 * The Swagger annotations only shape the generated API description and its example payloads. The
 * implementation adds the HTTP mappings and the actual body binding.
 */
package pl.dormezo.hyperon.studio.app.test.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.media.Content
import io.swagger.v3.oas.annotations.media.ExampleObject
import io.swagger.v3.oas.annotations.parameters.RequestBody
import io.swagger.v3.oas.annotations.responses.ApiResponse
import io.swagger.v3.oas.annotations.responses.ApiResponses
import io.swagger.v3.oas.annotations.tags.Tag
import javax.validation.Valid
import javax.validation.constraints.NotBlank
import org.springframework.core.io.Resource
import org.springframework.http.MediaType
import org.springframework.http.ResponseEntity
import org.springframework.validation.annotation.Validated
import org.springframework.web.multipart.MultipartFile
import pl.dormezo.hyperon.studio.app.common.validation.NullOrNotBlank

@Validated
@Tag(name = "Tests")
interface TestCaseRestApi {
    @Operation(summary = "Returns test for a given name")
    @ApiResponses(
        ApiResponse(description = "Success", responseCode = "200")
    )
    fun getTestCase(
        @NotBlank testName: String,
        @NullOrNotBlank profileCode: String?
    ): GetTestCaseResponse

    @Operation(summary = "Runs test for a passed test data")
    @ApiResponses(
        ApiResponse(description = "Success", responseCode = "200", content = [])
    )
    /**
     * This is the Swagger RequestBody, used only to document an example payload; the controller's
     * Spring RequestBody does the actual binding, and the example values are not checked against
     * anything.
     */
    @RequestBody(
        content = [
            Content(
                examples = [
                    ExampleObject(
                        """
                    {
                      "elements": [
                        {
                          "code": "string",
                          "type": "DOMAIN",
                          "expectedResult": "string"
                        }
                      ],
                      "arguments": [
                        {
                          "code": "string",
                          "type": "string",
                          "value": "0.0"
                        }
                      ],
                      "columnDelimiter": "VERTICAL_BAR"
                    }
                """
                    )
                ]
            )
        ]
    )
    fun runTestCase(
        @Valid request: RunTestCaseRequest,
        @NullOrNotBlank profileCode: String?,
    ): RunTestCaseResponse

    @Operation(summary = "Updates test case")
    @ApiResponses(
        ApiResponse(description = "Success", responseCode = "200")
    )
    /**
     * Only the body is validated here; the name parameter carries no constraint, unlike the name
     * in getTestCase and deleteTestCase.
     */
    fun updateTestCase(
        name: String,
        @Valid request: UpdateTestCaseRequest
    ): UpdateTestCaseResponse

    @Operation(summary = "Deletes test case")
    fun deleteTestCase(
        @NotBlank testName: String
    ): DeleteTestCaseResponse

    @Operation(summary = "Gets all available test cases")
    fun getTestCases(): List<GetTestCaseListResponse>

    @Operation(summary = "Creates test case")
    fun createTestCase(
        @NullOrNotBlank profileCode: String?,
        @Valid request: CreateTestCaseRequest
    ): CreateTestCaseResponse

    /**
     * The documented response example shows the imported test case as JSON, following the same
     * shape as the run request with an added name.
     */
    @Operation(summary = "Imports xlsx test case file, return json with test case data")
    @ApiResponses(
        ApiResponse(
            description = "Success", responseCode = "200", content = [Content(
                mediaType = MediaType.APPLICATION_JSON_VALUE,
                examples = [
                    ExampleObject(
                        """
                {
                  "name": "string",
                  "elements": [
                    {
                      "code": "string",
                      "type": "DECISION_TABLE",
                      "expectedResult": "0.0"
                    }
                  ],
                  "arguments": [
                    {
                      "code": "string",
                      "type": "string",
                      "value": "1"
                    },
                    {
                      "code": "string",
                      "type": "string",
                      "value": "1"
                    }
                  ],
                  "columnDelimiter": "VERTICAL_BAR"
                }
            """
                    )
                ]
            )]
        )
    )
    /**
     * The file parameter has no constraint annotation; the XLSX content-type check happens in the
     * controller's logAndValidate instead.
     */
    fun importTestCase(
        file: MultipartFile,
        @NullOrNotBlank profileCode: String?
    ): ImportTestCaseResponse

    @Operation(summary = "Exports test case")
    fun exportTestCase(
        @Valid request: ExportTestCaseRequest
    ): ResponseEntity<Resource>

    @Operation(summary = "Returns test arguments for elements")
    fun loadTestArguments(@Valid request: LoadTestArgumentsRequest): List<LoadTestArgumentsResponse>
}
