/*
 * Names the profile whose context is to be cleared.
 */
package pl.dormezo.hyperon.studio.app.context.dto

data class ClearContextQuery(val profileCode: String)
