/*
 * Names profile strings as constants; each NOT_ value is its counterpart prefixed with "!".
 */
package pl.dormezo.hyperon.studio.common

object AppProfiles {

    const val PROD = "prod"
    const val TEST = "test"
    const val NOT_TEST = "!" + TEST

    const val SECURED = "secured"
    const val NOT_SECURED = "!" + SECURED

    const val UNSUPPORTED_JSON_FIELDS = "unsupportedJsonFields"

}
