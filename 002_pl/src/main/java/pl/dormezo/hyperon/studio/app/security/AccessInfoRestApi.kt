/*
 * Declares the access-info operation and its Swagger summary, grouped under the Security tag, for
 * AccessInfoController to implement.
 */
package pl.dormezo.hyperon.studio.app.security

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.tags.Tag

@Tag(name = "Security")
interface AccessInfoRestApi {

    @Operation(summary = "Returns a list of grants to perform use cases and a list of tags")
    fun getAccessInfo(request: GetAccessInfoRequest): GetAccessInfoResponse

}
