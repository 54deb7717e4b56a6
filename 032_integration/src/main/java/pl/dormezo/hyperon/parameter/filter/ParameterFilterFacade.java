/*
 * Follows the same path as the function filter: the text goes through ManyParamFunFilter.parse and
 * the result is wrapped in a ParametersFilter.
 */
package pl.dormezo.hyperon.parameter.filter;

import org.springframework.stereotype.Component;

/**
 * Reads the parameter filters superpack steps carry as text.
 */
@Component
public class ParameterFilterFacade {

    public ParametersFilter deserialize(String text) {
        return new ParametersFilter(ManyParamFunFilter.parse(text));
    }

    /**
     * A read parameter filter.
     */
    public static class ParametersFilter {

        private final ManyParamFunFilter manyParameters;

        /**
         * This constructor is package-private, so instances come from deserialize or other code in
         * this package.
         */
        ParametersFilter(ManyParamFunFilter manyParameters) {
            this.manyParameters = manyParameters;
        }

        public ManyParamFunFilter getManyParameters() {
            return manyParameters;
        }
    }
}
