/*
 * Holds the tag-name regex: one or more of A-Z, 0-9, underscore or hyphen, e.g. TAG_1 but not
 * tag1.
 */
package pl.dormezo.hyperon.studio.app.tag.`in`.adapter.mvc

object TagConstants {

    const val NAME_PATTERN = "^[0-9A-Z_-]+$"
}
