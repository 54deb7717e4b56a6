/*
 * Checks an imported parameter definition and gathers every finding into one ValidationResult,
 * adding an info message for each check that passes and an error or warning for each that fails.
 * validate first runs the basic checks on code, level uniqueness, level definitions and
 * categories. It then checks the region, the alias master, the external data source, the
 * input-level matchers and the level types. No check stops the others, so one import can report
 * several problems at once. Matchers and types are compared with HyperonConstantsUtil lists, and
 * types may also match dictionary codes from DictionaryService.
 */
package pl.dormezo.mpp.imports.parameter;

import static pl.dormezo.mpp.utils.Messages.message;

import pl.dormezo.hyperon.runtime.helper.HyperonConstantsUtil;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.support.DefaultMessageSourceResolvable;
import org.springframework.stereotype.Component;
import org.springframework.validation.BindException;

import pl.dormezo.hyperon.common.external.CoreExternalDataSourceProvider;
import pl.dormezo.mpp.imports.ValidationResult;
import pl.dormezo.mpp.mp.api.dto.InputLevelDto;
import pl.dormezo.mpp.mp.api.dto.ParFunCodeValidator;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.ParameterLevelDto;
import pl.dormezo.mpp.mp.api.dto.category.TagDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.validator.LevelsDefinitionValidator;
import pl.dormezo.mpp.mp.api.dto.validator.LevelsUniqueValidator;
import pl.dormezo.mpp.mp.api.dto.validator.TagsValidator;
import pl.dormezo.mpp.mp.service.DictionaryService;
import pl.dormezo.mpp.mp.service.function.ValidationMessageType;
import pl.dormezo.mpp.mp.service.parameter.alias.MasterExistenceChecker;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.mp.service.tag.TagService;

@Component
public class ParameterValidator {

    private final RegionService regionService;
    private final TagService tagService;
    private final MasterExistenceChecker masterExistenceChecker;
    private final DictionaryService dictionaryService;

    private final ParFunCodeValidator codeValidator;
    private final LevelsDefinitionValidator defValidator;
    private final LevelsUniqueValidator levelsUniqueValidator;
    private final CoreExternalDataSourceProvider coreExternalDataSourceProvider;

    @Autowired
    public ParameterValidator(RegionService regionService, TagService tagService,
                              MasterExistenceChecker masterExistenceChecker,
                              DictionaryService dictionaryService,
                              CoreExternalDataSourceProvider coreExternalDataSourceProvider) {
        this.regionService = regionService;
        this.tagService = tagService;
        this.masterExistenceChecker = masterExistenceChecker;
        this.dictionaryService = dictionaryService;
        this.coreExternalDataSourceProvider = coreExternalDataSourceProvider;

        // These three validators are created here rather than injected, so each ParameterValidator
        // holds its own instances.
        this.codeValidator = new ParFunCodeValidator();
        this.defValidator = new LevelsDefinitionValidator();
        this.levelsUniqueValidator = new LevelsUniqueValidator();
    }

    public ValidationResult validate(ParameterDto parameter) {
        ValidationResult validate = basicValidation(parameter);

        // Starts true so that a parameter with no region code still reaches the master check; it
        // turns false only when the region lookup fails.
        boolean isValidRegion = true;
        // A dictionary with a region code gets this error, and the region is still looked up
        // below, so it can collect two messages.
        if (parameter.isDictionary() && parameter.getRegionCode() != null) {
            validate.addValidationMessage(
                    ValidationResult.ValidationMessage.error(message("parametrization.parameters.import.error.regionAssignedToDictionary", parameter.getCode())));
        }

        if (parameter.getRegionCode() != null) {
            ValidationResult.ValidationMessage validateRegion = validateRegion(parameter);
            validate.addValidationMessage(validateRegion);

            // validateRegion returns only info or error, so any non-INFO type means the region was
            // not found.
            isValidRegion = ValidationMessageType.INFO.equals(validateRegion.getType());
        }
        // The master lookup uses the region version, so it is skipped when the region itself is
        // missing to avoid a second, follow-on error.
        if (isValidRegion && parameter.isSlave() && parameter.getMasterName() != null) {
            validate.addValidationMessage(validateMasterPresence(parameter));
        }
        // A null, empty or whitespace-only source name gets its own error, and the else-if keeps
        // the provider lookup from also running for that name. Both outcomes are added as errors.
        if (parameter.isExternalSource() && StringUtils.isBlank(parameter.getExternalDataSource())) {
            validate.addValidationMessage(
                    ValidationResult.ValidationMessage.error(message("parametrization.parameters.import.warn.externalSourceNotDefined", parameter.getExternalDataSource()))
            );
        } else if (parameter.isExternalSource() && !coreExternalDataSourceProvider.hasExternalDataSourceWith(parameter.getExternalDataSource())) {
            validate.addValidationMessage(
                    ValidationResult.ValidationMessage.error(message("parametrization.parameters.import.warn.externalSourceNotAvailable", parameter.getExternalDataSource()))
            );
        }

        // Matchers are checked on input levels only, while types are checked on every level
        // returned by getAllLevels.
        typeMatchersValidation(parameter.getInputLevels(), validate);
        levelsTypeValidation(parameter.getAllLevels(), validate);

        return validate;
    }

    private void typeMatchersValidation(List<InputLevelDto> inputLevels, ValidationResult validate) {
        // The list must not be null, since forEach is called on it directly.
        inputLevels.forEach(input -> {
            String code = input.getCode();
            String matcher = input.getMatcher();
            String type = input.getType();
            checkMatcher(validate, code, matcher, type);
        });
    }

    private void levelsTypeValidation(List<ParameterLevelDto> levels, ValidationResult validate) {
        levels.forEach(input -> {
            String type = input.getType();
            String code = input.getCode();
            checkType(validate, type, code);
        });
    }

    private void checkType(ValidationResult validate, String type, String code) {
        // A type is accepted if it is a Hyperon type or a dictionary code. Because &&
        // short-circuits, dictionary codes are fetched from the service only for levels whose type
        // is not a Hyperon type, once per such level.
        if (!Arrays.asList(HyperonConstantsUtil.getTypes()).contains(type) && !getDictionaries().contains(type)) {
            validate.addValidationMessage(ValidationMessageType.ERROR, message("parameter.validation.type.invalid", type, code));
        }
    }

    private List<String> getDictionaries() {
        return dictionaryService.findAllDictionariesCodes();
    }

    private void checkMatcher(ValidationResult validate, String code, String matcher, String type) {
        // A null or empty matcher means none was set, so it is not checked.
        if (StringUtils.isEmpty(matcher)) {
            return;
        }

        if (!Arrays.asList(HyperonConstantsUtil.getMatchers()).contains(matcher)) {
            // An unknown matcher is reported only as WARN, whereas an unknown type is an ERROR.
            validate.addValidationMessage(ValidationMessageType.WARN, message("parameter.validation.type.matcher.invalid", matcher, code));
        }
    }

    /**
     * Always adds exactly four messages, one per check, each either info or error.
     */
    private ValidationResult basicValidation(ParameterDto parameter) {
        ValidationResult validationResult = new ValidationResult();
        validationResult.addValidationMessage(validateCode(parameter));
        validationResult.addValidationMessage(validateLevelUniqueness(parameter));
        validationResult.addValidationMessage(validateLevelDefinition(parameter));
        validationResult.addValidationMessage(validateCategories(parameter));

        return validationResult;
    }

    private ValidationResult.ValidationMessage validateCode(ParameterDto parameter) {
        // The code string itself is the bind target. Only the first error's default message is
        // reported, even if the validator records more than one.
        BindException errors = new BindException(parameter.getCode(), "code");
        codeValidator.validate(parameter.getCode(), errors);

        if (errors.hasErrors()) {
            return ValidationResult.ValidationMessage.error(errors.getAllErrors().get(0).getDefaultMessage());
        }

        return ValidationResult.ValidationMessage.info(message("parameter.validation.correct.code"));
    }

    private ValidationResult.ValidationMessage validateLevelUniqueness(ParameterDto parameter) {
        BindException errors = new BindException(parameter, "parameter");
        levelsUniqueValidator.validate(parameter, errors);

        if (errors.hasErrors()) {
            // The validator's own text for the collected errors is embedded in the import message.
            return ValidationResult.ValidationMessage.error(
                    message("parametrization.parameters.import.error.duplicatedLevels", levelsUniqueValidator.getMessage(errors)));
        }

        return ValidationResult.ValidationMessage.info(message("parameter.validation.correct.level.uniqueness"));
    }

    private ValidationResult.ValidationMessage validateLevelDefinition(ParameterDto parameter) {
        BindException errors = new BindException(parameter, "parameter");
        defValidator.validate(parameter, errors);
        if (errors.hasErrors()) {
            return getErrorValidationResult(errors);
        }

        return getValidResult();
    }

    private ValidationResult.ValidationMessage getValidResult() {
        return ValidationResult.ValidationMessage.info(message("parameter.validation.correct.level.definition"));
    }

    private ValidationResult.ValidationMessage getErrorValidationResult(BindException errors) {
        // Joins the field error codes, not resolved texts; for example, two errors with codes a
        // and b give "a,b".
        String errorMessage = errors.getFieldErrors().stream()
                .map(DefaultMessageSourceResolvable::getCode)
                .collect(Collectors.joining(","));

        return ValidationResult.ValidationMessage.error(errorMessage);
    }

    private ValidationResult.ValidationMessage validateRegion(ParameterDto parameter) {
        String regionCode = parameter.getRegionCode();
        String profileCode = parameter.getProfileCode();
        // The region is looked up by both region code and profile code, and null means no such
        // region exists.
        RegionDto existingRegion = regionService.getByCode(regionCode, profileCode);

        if (existingRegion == null) {
            return ValidationResult.ValidationMessage.error(message("parameter.validation.error.regionNotFound", parameter.getCode(), regionCode));
        }

        return ValidationResult.ValidationMessage.info(message("parameter.validation.correct.region"));
    }

    private ValidationResult.ValidationMessage validateCategories(ParameterDto parameter) {
        BindException errors = new BindException(parameter, "parameter");
        // Active tags are fetched once per call and shared by all categories, which record into
        // one errors object, so one message covers every unknown tag. getCategories must not
        // return null.
        TagsValidator tagsValidator = new TagsValidator(tagService.getAllActiveTags());
        for (TagDto tagDto : parameter.getCategories()) {
            tagsValidator.validate(tagDto, errors);
        }

        if (errors.hasErrors()) {
            return ValidationResult.ValidationMessage.error(message("parametrization.parameters.import.error.paramWithTagsNotExistingInDB", tagsValidator.getMessage(errors)));
        }

        return ValidationResult.ValidationMessage.info(message("parameter.validation.correct.tags"));
    }

    private ValidationResult.ValidationMessage validateMasterPresence(ParameterDto parameter) {
        // The master is looked up by its name together with the parameter's region version.
        boolean masterExists = masterExistenceChecker.existsMaster(parameter.getMasterName(), parameter.getRegionVersion());

        return getMessageForAliasValidation(masterExists, parameter.getMasterName());
    }

    private ValidationResult.ValidationMessage getMessageForAliasValidation(boolean masterExists, String masterName) {
        if (masterExists) {
            return ValidationResult.ValidationMessage.info(message("parameter.validation.correct.alias.master.exists"));
        }

        return ValidationResult.ValidationMessage.error(message("parametrization.parameters.import.error.alias.master.not.found", masterName));
    }
}
