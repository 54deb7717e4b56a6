package pl.dormezo.mpp.mp.service.function;

import pl.dormezo.hyperon.runtime.function.FunctionType;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Provides the supported function languages; Python is included only when enabled in configuration.
 */
@Service
public class SupportedFunctionLanguageProvider {
    private final boolean pythonSupported;

    /**
     * Python stays disabled unless oblevik.support.python is set to true.
     */
    public SupportedFunctionLanguageProvider(@Value("${oblevik.support.python:false}") boolean pythonSupported) {
        this.pythonSupported = pythonSupported;
    }

    /**
     * @return A list of languages supported by ObleVik.
     */
    public List<FunctionType> getSupportedLanguages() {
        // Follows enum declaration order; the returned list is unmodifiable.
        return Stream.of(FunctionType.values())
                .filter(this::isTypeSupported)
                .collect(Collectors.toUnmodifiableList());
    }

    private boolean isTypeSupported(FunctionType t) {
        // Only PYTHON depends on the flag; every other type is always supported.
        return t != FunctionType.PYTHON || pythonSupported;
    }
}
