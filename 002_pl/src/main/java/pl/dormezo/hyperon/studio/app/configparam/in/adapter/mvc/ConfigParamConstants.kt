/*
 * Shared regex: one or more word characters or hyphens, so "max-size_2" matches and "a.b" does
 * not.
 */
package pl.dormezo.hyperon.studio.app.configparam.`in`.adapter.mvc

object ConfigParamConstants {
    const val CODE_PATTERN = "[\\w_-]+"
}
