/*
 * Declares one operation that processes an ImportMultipleFunctionsZipEvent and returns an
 * ImportMultipleFunctionsZipResult describing the import.
 */
package pl.dormezo.hyperon.studio.app.function.out.port

import pl.dormezo.hyperon.studio.app.function.dto.ImportMultipleFunctionsZipResult

interface ImportMultipleFunctionsZipPort {
    fun handle(event: ImportMultipleFunctionsZipEvent): ImportMultipleFunctionsZipResult
}
