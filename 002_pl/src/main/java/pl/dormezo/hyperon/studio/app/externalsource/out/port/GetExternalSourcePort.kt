/*
 * Outbound port that turns a read event into one ExternalSource.
 */
package pl.dormezo.hyperon.studio.app.externalsource.out.port

import pl.dormezo.hyperon.studio.domain.decisiontables.ExternalSource

interface GetExternalSourcePort {

  fun handle(event: GetExternalSourceEvent): ExternalSource
}
