/*
 * Holds a ParameterExcelImportFacade so it can be injected as its own bean, and unwrap returns the
 * same instance.
 */
package pl.dormezo.hyperon.studio.adapter.core.decisiontables

import pl.dormezo.mpp.imports.parameter.excel.ParameterExcelImportFacade

class ParameterExcelImportFacadeWrapper(private val parameterExcelImportFacade: ParameterExcelImportFacade) {

    fun unwrap(): ParameterExcelImportFacade = parameterExcelImportFacade

}
