/*
 * Outgoing boundary whose handle returns every profile paired with its default tag.
 */
package pl.dormezo.hyperon.studio.app.profile.out.port

import pl.dormezo.hyperon.studio.domain.profile.vo.ProfileWithDefaultTag

interface GetProfilesPort {
    fun handle(): List<ProfileWithDefaultTag>
}
