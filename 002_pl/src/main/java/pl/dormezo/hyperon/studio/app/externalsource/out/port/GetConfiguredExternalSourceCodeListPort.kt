/*
 * Outbound port that answers a GetConfiguredExternalSourceCodeListEvent with a list of code
 * strings.
 */
package pl.dormezo.hyperon.studio.app.externalsource.out.port

import pl.dormezo.hyperon.studio.app.dictionary.usecases.GetConfiguredExternalSourceCodeListEvent

interface GetConfiguredExternalSourceCodeListPort {

  fun handle(event: GetConfiguredExternalSourceCodeListEvent): List<String>
}
