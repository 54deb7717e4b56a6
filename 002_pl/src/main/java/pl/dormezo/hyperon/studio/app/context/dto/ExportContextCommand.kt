/*
 * Request to export the contexts belonging to the profile identified by profileCode.
 */
package pl.dormezo.hyperon.studio.app.context.dto

class ExportContextCommand(val profileCode: String)
