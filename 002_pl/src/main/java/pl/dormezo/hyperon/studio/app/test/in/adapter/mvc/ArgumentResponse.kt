/*
 * Outgoing argument with a string value, left open so result responses can override its
 * properties.
 */
package pl.dormezo.hyperon.studio.app.test.`in`.adapter.mvc

open class ArgumentResponse(
    open val code: String,
    open val type: String,
    open val value: String)
