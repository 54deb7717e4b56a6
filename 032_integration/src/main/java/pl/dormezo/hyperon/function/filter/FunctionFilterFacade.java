/*
 * Turns a filter's text into a FunctionsFilter by passing it to ManyParamFunFilter.parse and
 * wrapping the parsed result for callers.
 */
package pl.dormezo.hyperon.function.filter;

import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.parameter.filter.ManyParamFunFilter;

/**
 * Reads the function filters superpack steps carry as text.
 */
@Component
public class FunctionFilterFacade {

    /**
     * Null text gives an empty filter, and a malformed entry or unknown key makes parse throw
     * IllegalArgumentException, which passes through here unchanged.
     */
    public FunctionsFilter deserialize(String text) {
        return new FunctionsFilter(ManyParamFunFilter.parse(text));
    }

    /**
     * A read function filter.
     */
    public static class FunctionsFilter {

        private final ManyParamFunFilter manyFunctions;

        FunctionsFilter(ManyParamFunFilter manyFunctions) {
            this.manyFunctions = manyFunctions;
        }

        public ManyParamFunFilter getManyFunctions() {
            return manyFunctions;
        }
    }
}
