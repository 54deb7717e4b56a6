/*
 * Empty marker query for listing tags; it carries no fields.
 */
package pl.dormezo.hyperon.studio.app.tag.dto

class GetTagListQuery
