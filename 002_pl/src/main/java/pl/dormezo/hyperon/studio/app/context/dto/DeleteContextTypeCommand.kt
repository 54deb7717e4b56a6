/*
 * Request to delete the context type named typeName from the given profile.
 */
package pl.dormezo.hyperon.studio.app.context.dto

class DeleteContextTypeCommand(val typeName: String, val profileCode: String)
