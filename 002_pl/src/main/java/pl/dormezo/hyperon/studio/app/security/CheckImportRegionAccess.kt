/*
 * Builds the region import check from parametrization read, read and write rights on one profile,
 * and studio modification, joined by three nested AND calls.
 */
package pl.dormezo.hyperon.studio.app.security

/**
 * The same profileCode feeds both profile checks, so read and write are tested on one profile.
 */
internal class CheckImportRegionAccess(private val profileCode: String) : (AuthorizationService) -> AuthorizationService.Element {

    override fun invoke(authorizationService: AuthorizationService): AuthorizationService.Element {
        return authorizationService.run {
            AND(
                AND(
                    AND(
                        hasAnyParametrizationReadRight(),
                        hasProfileReadRight(profileCode)
                    ),
                    hasProfileWriteRight(profileCode)
                ),
                hasStudioModificationRight()
            )
        }
    }
}
