/*
 * Compile-time string labels, one per group of operations, kept const so they can be used as
 * annotation arguments.
 */
package pl.dormezo.hyperon.studio.app.common

object SwaggerTags {

    const val INFO = "Oblevik additional info"

    const val TEST = "Tests"

    const val USER_VERSIONS = "User versions"

    const val CONTEXT = "Context"

    const val SNAPSHOT = "Snapshot"

    const val TAGS = "Tags"

    const val MATRIX = "Matrix"

    const val CONSOLE = "Console"

    const val LICENSES = "Licenses"

    const val USERS = "Users"

    const val CONFIG_PARAM = "Configuration parameters"

    const val WORK_SESSION = "Work session"

    const val TOKENS = "Tokens"

    const val ROLES = "Roles"

    const val GRANTS = "Grants"

    const val SECURITY = "Security"

    const val PROFILER = "Profiler"

    const val BOOKMARKS = "Bookmarks"
}
