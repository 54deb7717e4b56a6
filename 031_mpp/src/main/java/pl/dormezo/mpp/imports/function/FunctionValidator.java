/*
 * Checks a function that is being imported and gathers the problems it finds into a
 * ValidationResult. validate runs up to four independent checks, on the code, the categories, the
 * region and the formal arguments, and a Configuration flag switches each one on. Each check
 * returns one message, INFO on success or an error otherwise. Only non-INFO messages are kept, so
 * a function that passes every enabled check adds no messages. The region check looks the code up
 * through RegionService, and the category check compares against the active categories from
 * CategoryManagementService.
 */
package pl.dormezo.mpp.imports.function;

import static java.util.stream.Collectors.joining;
import static pl.dormezo.collection.CollectionTools.findDuplicatedElements;
import static pl.dormezo.mpp.domain.mp.functions.FunctionArgumentDataType.SPECIFIED_CLASS;
import static pl.dormezo.mpp.utils.Messages.message;
import static pl.dormezo.mpp.utils.validation.ParFunValidationUtils.checkCode;

import java.util.List;
import java.util.Set;

import org.tordetra.engine.core.context.ParamContext;
import org.springframework.validation.BindException;

import pl.dormezo.mpp.imports.ValidationResult;
import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionFormalArgumentDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.validator.CategoryValidator;
import pl.dormezo.mpp.mp.service.category.CategoryManagementService;
import pl.dormezo.mpp.mp.service.function.ValidationMessageType;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.utils.validation.ValidationException;

@SuppressWarnings("squid:S1192")   // ignore squid:S1192: more than 5 same string
public class FunctionValidator {

    /**
     * Fully qualified name of the ParamContext class on this classpath; the ctx argument may name
     * either this or STUDIO_CTX_CLASS_NAME.
     */
    private static final String CTX_CLASS_NAME = ParamContext.class.getName();

    /** The context class as the studio names it on the functions it saves and exports. */
    private static final String STUDIO_CTX_CLASS_NAME = "io.oblevik.runtime.engine.core.context.ParamContext";

    private RegionService regionService;

    private CategoryManagementService categoryService;

    /**
     * Both services are needed only by the region and category checks and are called only when
     * those checks run.
     */
    FunctionValidator(RegionService regionService, CategoryManagementService categoryService) {
        this.regionService = regionService;
        this.categoryService = categoryService;
    }

    /**
     * Runs every check, though the region check still runs only if the function names a region.
     */
    public ValidationResult validate(FunctionDto importingFunction) {
        return validate(importingFunction, new Configuration().withAllValidations());
    }

    /**
     * Checks run in a fixed order (code, categories, region, arguments) and each adds at most one
     * message, so the result holds zero to four messages. A Configuration with no flag set returns
     * an empty result without calling anything on the function.
     */
    public ValidationResult validate(FunctionDto function, Configuration configuration) {
        ValidationResult validationResult = new ValidationResult();

        // Check correctness of the function's code
        if (configuration.validateCode()) {
            addInvalidValidationMessage(validationResult, validateCode(function));
        }
        // Check correctness of the function's tags
        if (configuration.validateCategories()) {
            addInvalidValidationMessage(validationResult, validateCategories(function));
        }
        // Check correctness of the function's region - if specified
        if (configuration.validateRegion() && function.getRegionCode() != null) {
            addInvalidValidationMessage(validationResult, validateRegion(function));
        }
        // Check correctness of the function's arguments
        if (configuration.validateArguments()) {
            addInvalidValidationMessage(validationResult, validateArguments(function));
        }
        return validationResult;
    }

    /**
     * Success messages are dropped: only a message whose type is not INFO reaches the result.
     */
    private void addInvalidValidationMessage(ValidationResult result, ValidationResult.ValidationMessage message) {
        if (message.getType() != ValidationMessageType.INFO) {
            result.addValidationMessage(message);
        }
    }

    /**
     * checkCode reports an invalid code by throwing ValidationException, whose message becomes the
     * error text; any other exception propagates out of validate.
     */
    private ValidationResult.ValidationMessage validateCode(FunctionDto function) {
        try {
            checkCode(function.getCode());
            return ValidationResult.ValidationMessage.info(message("function.validation.correct.code"));
        } catch (ValidationException e) {
            return ValidationResult.ValidationMessage.error(e.getMessage());
        }
    }

    private ValidationResult.ValidationMessage validateRegion(FunctionDto function) {
        String regionCode = function.getRegionCode();
        // The region must already exist; a null from getByCode yields an error naming both the
        // function code and the missing region code.
        RegionDto existingRegion = regionService.getByCode(regionCode);
        if (existingRegion == null) {
            return ValidationResult.ValidationMessage.error(message("parametrization.functions.import.regionNotFound",
                    function.getCode(), regionCode));
        }
        return ValidationResult.ValidationMessage.info(message("function.validation.correct.region"));
    }

    private ValidationResult.ValidationMessage validateCategories(FunctionDto function) {
        // All categories are validated into one BindException, so every unknown category is
        // reported together in a single error instead of stopping at the first.
        BindException errors = new BindException(function, "categories");
        // The validator is built from the categories that are active at the moment of this call,
        // fetched once per call.
        CategoryValidator categoryValidator = new CategoryValidator(categoryService.getAllActiveCategories());

        for (CategoryDto categoryDto : function.getCategories()) {
            categoryValidator.validate(categoryDto, errors);
        }

        if (errors.hasErrors()) {
            return ValidationResult.ValidationMessage.error(message(
                    "parametrization.parameters.import.error.paramWithTagsNotExistingInDB",
                    categoryValidator.getMessage(errors)));
        }
        return ValidationResult.ValidationMessage.info(message("function.validation.correct.tags"));
    }

    private ValidationResult.ValidationMessage validateArguments(FunctionDto function) {
        List<FunctionFormalArgumentDto> args = function.getImpl().getArguments();

        // Probe used only to locate the ctx argument: indexOf returns the first element equal to
        // it under the DTO's equals, and the element actually stored in the list is checked below.
        FunctionFormalArgumentDto ctx = new FunctionFormalArgumentDto(SPECIFIED_CLASS, "ctx");
        int ctxIndex = args.indexOf(ctx);

        if (ctxIndex < 0) {
            return ValidationResult.ValidationMessage.error(
                    message("parametrization.functions.import.argument.ctx.missing"));
        }

        // Swaps the probe for the list's own element so the checks below see its real data type
        // and class name.
        ctx = args.get(ctxIndex);

        // The argument must be a SPECIFIED_CLASS whose class name is the ParamContext class name
        // held in CTX_CLASS_NAME or the studio's name of it.
        if (ctx.getDataType() != SPECIFIED_CLASS || !(ctx.getSpecifiedClassCanonicalName().equals(CTX_CLASS_NAME)
                || ctx.getSpecifiedClassCanonicalName().equals(STUDIO_CTX_CLASS_NAME))) {
            return ValidationResult.ValidationMessage.error(
                    message("parametrization.functions.import.argument.ctx.wrongType"));
        }

        // Reached only once ctx has passed, so a function with both a bad ctx and duplicated
        // arguments reports only the ctx error.
        Set<FunctionFormalArgumentDto> duplicates = findDuplicatedElements(args);

        if (duplicates.isEmpty()) {
            return ValidationResult.ValidationMessage.info(message("function.validation.correct.arguments"));
        }

        // Each duplicated name is quoted and the names are comma-joined, e.g. names a and b give
        // 'a', 'b', in the set's iteration order.
        String listOfDuplicates = duplicates.stream()
                .map(FunctionFormalArgumentDto::getName)
                .collect(joining("', '", "'", "'"));

        return ValidationResult.ValidationMessage.error(
                message("parametrization.functions.import.argument.duplicates", listOfDuplicates));
    }

    /**
     * Chainable flags for validate, all false on a new instance; each with or except method
     * changes one flag and returns the same object, so calls apply left to right, e.g. new
     * Configuration().withAllValidations().exceptRegion() enables every check but the region one.
     */
    public static class Configuration {

        private boolean validateCode;
        private boolean validateCategories;
        private boolean validateRegion;
        private boolean validateArguments;

        public Configuration withAllValidations() {
            validateCode = true;
            validateCategories = true;
            validateRegion = true;
            validateArguments = true;
            return this;
        }

        public Configuration withCode() {
            validateCode = true;
            return this;
        }

        public Configuration withCategories() {
            validateCategories = true;
            return this;
        }

        public Configuration withRegion() {
            validateRegion = true;
            return this;
        }

        public Configuration withArguments() {
            validateArguments = true;
            return this;
        }

        public Configuration exceptCode() {
            validateCode = false;
            return this;
        }

        public Configuration exceptCategories() {
            validateCategories = false;
            return this;
        }

        public Configuration exceptRegion() {
            validateRegion = false;
            return this;
        }

        public Configuration exceptArguments() {
            validateArguments = false;
            return this;
        }

        // accessors

        private boolean validateCode() {
            return validateCode;
        }

        private boolean validateCategories() {
            return validateCategories;
        }

        private boolean validateRegion() {
            return validateRegion;
        }

        private boolean validateArguments() {
            return validateArguments;
        }

        /**
         * True if at least one flag is set; a fresh Configuration returns false until a with
         * method is called.
         */
        protected boolean hasValidations() {
            return validateCode || validateCategories || validateRegion || validateArguments;
        }

        @Override
        public String toString() {
            return "validate code: " + validateCode + ", " +
                    "validate categories: " + validateCategories + ", " +
                    "validate region: " + validateRegion + ", " +
                    "validate arguments: " + validateArguments;
        }
    }
}
