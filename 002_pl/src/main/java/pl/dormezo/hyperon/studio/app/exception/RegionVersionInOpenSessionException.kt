/*
 * Blocks deleting region versions while their elements sit in users' open sessions.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class RegionVersionInOpenSessionException : StudioException {
    /**
     * In the single-version case the parameters are code, number, profileCode and the user list as
     * one element.
     */
    constructor(code: String, number: String, profileCode: String, users: List<String>) : super(
        "Version: $code:$number in profile: $profileCode exists in user's open session: $users. Delete is not allowed if any element exists in any open session",
        MessageCode.REGION_VERSION_IN_OPEN_SESSION,
        arrayOf<Any>(code, number, profileCode, users)
    )

    /**
     * In the whole-region case only the user list becomes a parameter, and the region code appears
     * only in the message text.
     */
    constructor(code: String, users: List<String>) : super(
        "Elements in this region ($code) versions are in open session(s): $users. Delete is forbidden if any element is in open session (including others).",
        MessageCode.REGION_VERSIONS_IN_OPEN_SESSION,
        arrayOf<Any>(users)
    )
}
