/*
 * Pairs a profile with its default tag settings, which may be absent (null).
 */
package pl.dormezo.hyperon.studio.domain.profile.vo

import pl.dormezo.hyperon.studio.domain.profile.Profile

data class ProfileWithDefaultTag(
    val profile: Profile,
    val defaultTag: DefaultTag?
)
