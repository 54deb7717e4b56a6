package pl.dormezo.hyperon.studio

import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.http.HttpMethod
import org.springframework.http.HttpStatus

/**
 * Licences over HTTP without a licence key: the list is read, and a code that is no signed licence
 * is refused by both the import and the decode; an unknown number is not deleted.
 */
class LicenseTest : StudioTestBase() {

    @Test
    fun licenceWithoutValidSignatureRefused() {
        val before = get("/licenses").size()
        val code = "PGxpY2Vuc2U+PC9saWNlbnNlPg=="
        assertStudioError(call(HttpMethod.POST, "/licenses/decode", token(), mapOf("licenseCode" to code)), HttpStatus.BAD_REQUEST,
            "LICENSE_NOT_VALID")
        assertStudioError(call(HttpMethod.POST, "/licenses", token(), mapOf("license" to code)), HttpStatus.BAD_REQUEST, "LICENSE_NOT_VALID")
        assertStudioError(call(HttpMethod.POST, "/licenses", token(), mapOf("license" to "---- BEGIN LICENSE ----$code")), HttpStatus.BAD_REQUEST,
            "LICENSE_NOT_VALID")
        assertThat(call(HttpMethod.POST, "/licenses", token(), mapOf("license" to " ")).statusCode).isEqualTo(HttpStatus.BAD_REQUEST)
        assertThat(get("/licenses").size()).isEqualTo(before)
    }

    @Test
    fun unknownLicenceNotDeleted() {
        assertStudioError(call(HttpMethod.DELETE, "/licenses/$X", token()), HttpStatus.BAD_REQUEST, "LICENSE_NOT_FOUND")
    }
}
