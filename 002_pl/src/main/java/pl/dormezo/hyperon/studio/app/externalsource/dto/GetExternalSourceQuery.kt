/*
 * Identifies the external source to read by its code, with an optional profile code.
 */
package pl.dormezo.hyperon.studio.app.externalsource.dto

data class GetExternalSourceQuery(val code: String, val profileCode: String?)
