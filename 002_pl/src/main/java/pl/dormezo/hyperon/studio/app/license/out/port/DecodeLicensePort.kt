/*
 * Outbound port whose result the decode use case returns unchanged.
 */
package pl.dormezo.hyperon.studio.app.license.out.port

import pl.dormezo.hyperon.studio.app.license.dto.DecodeLicenseResult

interface DecodeLicensePort {
    fun handle(event: DecodeLicenseEvent): DecodeLicenseResult
}
