/*
 * Turns the filter text of a superpack step read from the pack XML into the export filter
 * component held by the inherited step bean. After the superclass initialises a step, the step
 * name picks one handler from a fixed map. Domain and sandbox handlers keep a plain string cut out
 * of the filter. Function and parameter handlers deserialize the text through the supplied facades
 * into FunctionFilter or ParamFilter objects, and their multi-load variants first trim the text to
 * its bracketed part. A step whose name is not in the map leaves the component as it was.
 */
package pl.dormezo.mpp.integration.service.superpack;

import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Map;
import java.util.function.Consumer;

import lombok.Value;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.hyperon.function.filter.FunctionFilterFacade;
import pl.dormezo.hyperon.parameter.filter.ManyParamFunFilter;
import pl.dormezo.hyperon.parameter.filter.ParameterFilterFacade;
import pl.dormezo.mpp.mp.dao.filter.AbstractFilter;
import pl.dormezo.mpp.mp.dao.filter.FunctionFilter;
import pl.dormezo.mpp.mp.dao.filter.ParamFilter;
import pl.dormezo.mpp.superpack.BasicPackStepBean;
import pl.dormezo.mpp.superpack.PackSteps;
import pl.dormezo.mpp.ui.administration.superpack.xml.MppPack;

public class RestPackStepBean extends BasicPackStepBean {

    private static final char EQUALS_CHAR = '=';
    private static final String FIRST_BRACKET_CHAR = "{";
    private static final String LAST_BRACKET_CHAR = "}";

    /**
     * Keyed by step name. It is an instance field, not static, because each method reference is
     * bound to this bean and writes this instance's exportFilterComponent.
     */
    private final Map<String, Consumer<FilterValueHolder>> setProfileImmutableMap =
            new ImmutableMap.Builder<String, Consumer<FilterValueHolder>>()
                    .put(PackSteps.LOAD_DOMAIN.getName(), this::setLoadDomainFilter)
                    .put(PackSteps.LOAD_SANDBOX.getName(), this::setLoadSandboxFilter)
                    .put(PackSteps.LOAD_FUNCTIONS.getName(), this::setLoadFunctionsFilter)
                    .put(PackSteps.DELETE_FUNCTIONS.getName(), this::setDeleteFunctionsFilter)
                    .put(PackSteps.LOAD_PARAMS.getName(), this::setLoadParamsFilter)
                    .put(PackSteps.DELETE_PARAMS.getName(), this::setDeleteParamsFilter)
                    .put(PackSteps.MULTILOAD_DOMAIN.getName(), this::setMultiLoadDomainFilter)
                    .put(PackSteps.MULTILOAD_FUNCTIONS.getName(), this::setMultiLoadFunctionsFilter)
                    .put(PackSteps.MULTILOAD_PARAMS.getName(), this::setMultiLoadParamsFilter)
                    .build();

    private final ParameterFilterFacade parameterFilterFacade;
    private final FunctionFilterFacade functionFilterFacade;

    public RestPackStepBean(Object object, ParameterFilterFacade parameterFilterFacade,
                            FunctionFilterFacade functionFilterFacade) {
        super(object);
        this.parameterFilterFacade = parameterFilterFacade;
        this.functionFilterFacade = functionFilterFacade;
    }

    /**
     * The filter lookup runs after the superclass initialisation and reads the step name held in
     * name, so it sees whatever state that call leaves.
     */
    @Override
    public void initStep(Object step) {
        super.initStep(step);
        initFilterValue(step);
    }

    /**
     * A null step is skipped. Each handler casts the step to the MppPack type matching its name,
     * so a step of another type under a mapped name fails with a ClassCastException.
     */
    private void initFilterValue(Object step) {
        if (step == null) {
            return;
        }
        Consumer<FilterValueHolder> objectConsumer = this.setProfileImmutableMap.get(this.name);
        if (objectConsumer != null) {
            FilterValueHolder filterValueHolder =
                    new FilterValueHolder(step, this.parameterFilterFacade, this.functionFilterFacade);
            objectConsumer.accept(filterValueHolder);
        }
    }

    private void setLoadDomainFilter(FilterValueHolder filterValueHolder) {
        String filter = ((MppPack.LoadDomain) filterValueHolder.getStep()).getFilter();
        this.setProfile(filter);
    }

    private void setLoadSandboxFilter(FilterValueHolder filterValueHolder) {
        String filter = ((MppPack.LoadSandbox) filterValueHolder.getStep()).getFilter();
        this.setProfile(filter);
    }

    /**
     * Keeps the text from just after the first '=' up to, but not including, the last character; a
     * null filter leaves the component unchanged. Example: "k=ABC)" gives a start of 2 and an end
     * of 5, so "ABC".
     */
    private void setProfile(String filter) {
        if (filter != null) {
            this.exportFilterComponent = filter.substring(this.getIndexOfEqualsCHar(filter), filter.length() - 1);
        }
    }

    /**
     * With no '=' present, indexOf gives -1, so the result is 0 and setProfile keeps everything
     * but the last character.
     */
    private int getIndexOfEqualsCHar(String filter) {
        return filter.indexOf(EQUALS_CHAR) + 1;
    }

    private void setLoadFunctionsFilter(FilterValueHolder filterValueHolder) {
        String filter = ((MppPack.LoadFunctions) filterValueHolder.getStep()).getFilter();
        this.setFunctionFilter(filterValueHolder.getFunctionFilterFacade(), filter);
    }

    private void setDeleteFunctionsFilter(FilterValueHolder filterValueHolder) {
        String filter = ((MppPack.DeleteFunctions) filterValueHolder.getStep()).getFilter();
        this.setFunctionFilter(filterValueHolder.getFunctionFilterFacade(), filter);
    }

    private void setLoadParamsFilter(FilterValueHolder filterValueHolder) {
        String filter = ((MppPack.LoadParams) filterValueHolder.getStep()).getFilter();
        this.setParamFilter(filterValueHolder.getParamFilterFacade(), filter);
    }

    private void setDeleteParamsFilter(FilterValueHolder filterValueHolder) {
        String filter = ((MppPack.DeleteParams) filterValueHolder.getStep()).getFilter();
        this.setParamFilter(filterValueHolder.getParamFilterFacade(), filter);
    }

    /**
     * Unlike setProfile, this first takes the text between the first "{" and the next "}" with the
     * brackets removed, then keeps everything after the first '=' without dropping a last
     * character. Example: "{k=V1}" becomes "k=V1", then "V1". If either bracket is missing,
     * substringBetween returns null and the component is left alone.
     */
    private void setMultiLoadDomainFilter(FilterValueHolder filterValueHolder) {
        String filter = ((MppPack.MultiLoadDomain) filterValueHolder.getStep()).getFilter();
        filter = StringUtils.substringBetween(filter, FIRST_BRACKET_CHAR, LAST_BRACKET_CHAR);
        if (filter != null) {
            this.exportFilterComponent = filter.substring(this.getIndexOfEqualsCHar(filter));
        }
    }

    private void setMultiLoadFunctionsFilter(FilterValueHolder filterValueHolder) {
        // The brackets stay in the string passed to setFunctionFilter; text with no brackets
        // becomes null, which yields an empty FunctionFilter.
        String filter = getSubstringBetweenBrackets(((MppPack.MultiLoadFunctions) filterValueHolder.getStep()).getFilter());
        this.setFunctionFilter(filterValueHolder.getFunctionFilterFacade(), filter);
    }

    /**
     * Blank or null text gives an empty FunctionFilter, so the component is replaced either way.
     * Otherwise the text is deserialized, its function part supplies the parameter name for the
     * new filter, and setCommonData copies in the shared include and exclude lists.
     */
    private void setFunctionFilter(FunctionFilterFacade filterFacade, String stringFilter) {
        if (StringUtils.isNotBlank(stringFilter)) {
            ManyParamFunFilter multiFunc = filterFacade.deserialize(stringFilter).getManyFunctions();
            FunctionFilter filter = new FunctionFilter(multiFunc.getParameterName());
            setCommonData(filter, multiFunc);
            this.exportFilterComponent = filter;
        } else {
            this.exportFilterComponent = new FunctionFilter();
        }
    }

    private void setMultiLoadParamsFilter(FilterValueHolder filterValueHolder) {
        String filter = this.getSubstringBetweenBrackets(((MppPack.MultiLoadParams) filterValueHolder.getStep()).getFilter());
        this.setParamFilter(filterValueHolder.getParamFilterFacade(), filter);
    }

    /**
     * Works like setFunctionFilter but reads the parameter part of the deserialized filter and
     * also copies the included and excluded level codes; blank input gives an empty ParamFilter.
     */
    private void setParamFilter(ParameterFilterFacade filterFacade, String stringFilter) {
        if (StringUtils.isNotBlank(stringFilter)) {
            ManyParamFunFilter multiFunc = filterFacade.deserialize(stringFilter).getManyParameters();
            ParamFilter filter = new ParamFilter(multiFunc.getParameterName());
            setCommonData(filter, multiFunc);
            filter.setMinusLevelCodes(new ArrayList<>(multiFunc.getExcludedLevels()));
            filter.setPlusLevelCodes(new ArrayList<>(multiFunc.getIncludedLevels()));
            this.exportFilterComponent = filter;
        } else {
            this.exportFilterComponent = new ParamFilter();
        }
    }

    /**
     * Each list is copied into a fresh ArrayList, so the filter holds no list instance of the
     * deserialized object.
     */
    private void setCommonData(AbstractFilter filter, ManyParamFunFilter multiFunc) {
        filter.setPlusCodes(new ArrayList<>(multiFunc.getIncludedCodes()));
        filter.setMinusCategories(new ArrayList<>(multiFunc.getExcludedCategories()));
        filter.setPlusCategories(new ArrayList<>(multiFunc.getIncludedCategories()));
        filter.setMinusOperator(new ArrayList<>(multiFunc.getExcludedOperators()));
        filter.setPlusOperator(new ArrayList<>(multiFunc.getIncludedOperators()));
        filter.setMinusRegionVersions(new ArrayList<>(multiFunc.getExcludedRegVersions()));
        filter.setPlusRegionVersions(new ArrayList<>(multiFunc.getIncludedRegVersions()));
    }

    /**
     * Returns the span from the first "{" through the last "}", brackets included, or null for
     * blank text or when either bracket is absent. Example: "x{a{b}c}y" yields "{a{b}c}", whereas
     * substringBetween would stop at the first "}".
     */
    private String getSubstringBetweenBrackets(String text) {
        if (StringUtils.isNotBlank(text)) {
            int start = text.indexOf(FIRST_BRACKET_CHAR);
            if (start != -1) {
                int end = text.lastIndexOf(LAST_BRACKET_CHAR);
                if (end != -1) {
                    return text.substring(start, end + 1 > text.length() ? end : end + 1);
                }
            }
            return null;
        }
        return null;
    }

    @Value
    private static class FilterValueHolder {

        private Object step;

        private ParameterFilterFacade paramFilterFacade;

        private FunctionFilterFacade functionFilterFacade;
    }
}
