/*
 * Empty marker command for exporting the tag list; it carries no fields.
 */
package pl.dormezo.hyperon.studio.app.tag.dto

class ExportTagListCommand
