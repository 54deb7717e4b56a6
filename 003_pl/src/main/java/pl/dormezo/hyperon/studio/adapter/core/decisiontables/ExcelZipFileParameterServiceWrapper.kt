/*
 * Holds an ExcelZipFileParameterService so it can be injected as a separate bean, and unwrap
 * returns that same instance.
 */
package pl.dormezo.hyperon.studio.adapter.core.decisiontables

import pl.dormezo.mpp.imports.parameter.excel.ExcelZipFileParameterService

class ExcelZipFileParameterServiceWrapper(private val excelZipFileParameterService: ExcelZipFileParameterService) {

    fun unwrap(): ExcelZipFileParameterService = excelZipFileParameterService

}
