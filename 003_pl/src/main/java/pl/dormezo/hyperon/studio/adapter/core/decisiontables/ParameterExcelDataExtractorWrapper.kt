/*
 * Holds a ParameterExcelDataExtractor so it can be injected as its own bean, and unwrap returns
 * the same instance.
 */
package pl.dormezo.hyperon.studio.adapter.core.decisiontables

import pl.dormezo.mpp.imports.parameter.excel.ParameterExcelDataExtractor

class ParameterExcelDataExtractorWrapper(private val parameterExcelDataExtractor: ParameterExcelDataExtractor) {

    fun unwrap(): ParameterExcelDataExtractor = parameterExcelDataExtractor

}
