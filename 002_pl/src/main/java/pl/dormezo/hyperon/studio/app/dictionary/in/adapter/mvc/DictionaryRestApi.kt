/*
 * Describes the dictionaries endpoint for the OpenAPI docs. @Validated enables Spring method
 * validation for implementations of getDictionaries, whose profileCode may be null.
 */
package pl.dormezo.hyperon.studio.app.dictionary.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.tags.Tag
import org.springframework.validation.annotation.Validated

@Tag(name = "Dictionaries")
@Validated
interface DictionaryRestApi {

    @Operation(summary = "Returns the dictionaries of the studio; those of the profile when profileCode is given")
    fun getDictionaries(profileCode: String?): GetDictionariesResponse
}
