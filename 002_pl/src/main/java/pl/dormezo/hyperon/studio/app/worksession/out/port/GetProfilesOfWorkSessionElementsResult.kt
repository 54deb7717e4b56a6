/*
 * Profile codes are held as a set, so each code appears at most once.
 */
package pl.dormezo.hyperon.studio.app.worksession.out.port

data class GetProfilesOfWorkSessionElementsResult(
  val profileCodes: Set<String>,
)
