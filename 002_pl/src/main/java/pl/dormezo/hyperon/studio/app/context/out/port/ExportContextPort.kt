/*
 * Outbound contract that turns an ExportContextEvent into an ExportContextResult for the caller.
 */
package pl.dormezo.hyperon.studio.app.context.out.port

import pl.dormezo.hyperon.studio.app.context.dto.ExportContextResult

interface ExportContextPort {
    fun handle(event: ExportContextEvent): ExportContextResult
}
