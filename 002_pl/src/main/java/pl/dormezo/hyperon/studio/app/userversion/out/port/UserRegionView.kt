/*
 * A region code with its versions, each flagged as user-active and system-active, with an optional
 * description.
 */
package pl.dormezo.hyperon.studio.app.userversion.out.port

data class UserRegionView(
    val regionCode: String,
    val versions: List<UserVersionView>,

    ) {
    data class UserVersionView(
        val number: String,
        val description: String?,
        val userActive: Boolean,
        val systemActive: Boolean,
    )
}
