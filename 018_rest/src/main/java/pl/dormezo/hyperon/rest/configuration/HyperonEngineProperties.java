/*
 * Holds four engine settings read from hyperon.runtime properties through constructor injection.
 * Lombok generates getters and value-based equals and hashCode. Each boolean defaults to false and
 * the username to null when its property is absent.
 */
package pl.dormezo.hyperon.rest.configuration;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
@Getter
@EqualsAndHashCode
public class HyperonEngineProperties {

	public HyperonEngineProperties(
			@Value("${hyperon.runtime.dev-mode-enabled:#{false}}") boolean devMode,
			@Value("${hyperon.runtime.username:#{null}}") String devUserName,
			@Value("${hyperon.runtime.function.validate-arguments:#{false}}") boolean validateFunctionArgumentsDataTypes,
			@Value("${hyperon.runtime.normalization.throw-on-exception:#{false}}") boolean throwOnNormalizeInputValueException) {
		this.devMode = devMode;
		this.devUserName = devUserName;
		this.validateFunctionArgumentsDataTypes = validateFunctionArgumentsDataTypes;
		this.throwOnNormalizeInputValueException = throwOnNormalizeInputValueException;
	}

	/**
	 * All fields are final, so the values are fixed once Spring has built the bean.
	 */
	private final boolean devMode;
	/**
	 * Stays null unless hyperon.runtime.username is set.
	 */
	private final String devUserName;

	private final boolean validateFunctionArgumentsDataTypes;
	private final boolean throwOnNormalizeInputValueException;
}
