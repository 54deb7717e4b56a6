/*
 * Holds the OpenAPI annotations for the info endpoint apart from InfoController, which implements
 * this interface.
 */
package pl.dormezo.hyperon.studio.app.info.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.tags.Tag

@Tag(name = "Oblevik additional info")
interface InfoDocumentation {

    @Operation(
        summary = "Returns public app info",
        description = "Info about: \n* sending password token settings\n",
    )
    fun getInfo(): InfoResponse
}
