/*
 * Reports which function types are enabled: GROOVY is always on, while RHINO and PYTHON follow the
 * flags in the injected supported-function properties.
 */
package pl.dormezo.hyperon.studio.app.function

import pl.dormezo.hyperon.studio.app.dictionary.DictionaryAppConfiguration
import pl.dormezo.hyperon.studio.domain.function.vo.FunctionType

class SupportedFunctionTypeFacade(
	private val supportedFunctionProperties: DictionaryAppConfiguration.SupportedFunctionProperties,
) {

	fun supportedTypes(): Map<FunctionType, Boolean> {
		return mapOf(
				FunctionType.GROOVY to true,
				FunctionType.RHINO to supportedFunctionProperties.rhino,
				FunctionType.PYTHON to supportedFunctionProperties.python
		)
	}
}
