/*
 * Empty marker query for available tags; it carries no fields.
 */
package pl.dormezo.hyperon.studio.app.tag.dto

class GetAvailableTagsQuery
