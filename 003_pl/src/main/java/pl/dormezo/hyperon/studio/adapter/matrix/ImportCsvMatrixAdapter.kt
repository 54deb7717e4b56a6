/*
 * Imports a CSV file into the matrix of the decision table named by the event's code. The table is
 * first opened for editing under the event's optional profile. The file is then parsed with the
 * given delimiter into that edited parameter.
 */
package pl.dormezo.hyperon.studio.adapter.matrix

import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParameterManagerWrapper
import pl.dormezo.hyperon.studio.adapter.core.matrix.FromCsvMatrixImporterAdapter
import pl.dormezo.hyperon.studio.adapter.core.profile.Profile
import pl.dormezo.hyperon.studio.app.matrix.dto.ImportCsvMatrixResult
import pl.dormezo.hyperon.studio.app.matrix.out.port.ImportCsvMatrixPort
import pl.dormezo.hyperon.studio.app.matrix.usecase.ImportCsvMatrixEvent

class ImportCsvMatrixAdapter(
    private val parameterManagerWrapper: ParameterManagerWrapper,
    private val fromCsvMatrixImporterAdapter: FromCsvMatrixImporterAdapter
) : ImportCsvMatrixPort {

    override fun handle(event: ImportCsvMatrixEvent): ImportCsvMatrixResult {
        val profile = event.profile?.let { Profile(it) }
        val parameter = parameterManagerWrapper.beginEdit(event.code, profile)

        fromCsvMatrixImporterAdapter.importParameter(event.file, parameter, event.delimiter, profile)
        // SUCCESS is returned unconditionally; any failure shows up only as an exception from the
        // two calls above.
        return ImportCsvMatrixResult.SUCCESS
    }
}
