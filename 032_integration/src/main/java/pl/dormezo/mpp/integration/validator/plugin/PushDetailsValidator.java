/*
 * A Spring Validator for an OperationDto. It first checks that op and type are set, then,
 * depending on op, either a positive id for DELETE or the FunctionValue for CREATE and UPDATE.
 * Every message is resolved through MessageUtil, and a given profile is checked against all
 * profiles from DomainProfileService.
 */
package pl.dormezo.mpp.integration.validator.plugin;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

import pl.dormezo.mpp.integration.model.plugin.FunctionValue;
import pl.dormezo.mpp.integration.model.plugin.OperationDto;
import pl.dormezo.mpp.integration.util.MessageUtil;
import pl.dormezo.mpp.mp.service.domain.DomainProfileService;

/**
 * Checks the details of one pushed operation before it is executed. Each error's code is the
 * resolved message, because the push answer joins the error codes into its text.
 */
public class PushDetailsValidator implements Validator {

    private final DomainProfileService profileService;
    private final MessageUtil messageUtil;

    public PushDetailsValidator(DomainProfileService profileService, MessageUtil messageUtil) {
        this.profileService = profileService;
        this.messageUtil = messageUtil;
    }

    @Override
    public boolean supports(Class<?> clazz) {
        return OperationDto.class.isAssignableFrom(clazz);
    }

    @Override
    public void validate(Object target, Errors errors) {
        // A null target becomes a global error and stops here, since no field can be rejected on
        // it.
        if (target == null) {
            errors.reject(messageUtil.getDefaultMessage("push.validation.details.missing"));
            return;
        }
        OperationDto operation = (OperationDto) target;
        if (operation.getOp() == null) {
            errors.rejectValue("op", messageUtil.getDefaultMessage("push.validation.operation.missing"));
        }
        if (operation.getType() == null) {
            errors.rejectValue("type", messageUtil.getDefaultMessage("push.validation.type.missing"));
        }
        // A missing op and a missing type are reported together; without op neither branch
        // matches, so no further checks run.
        if (operation.getOp() == OperationDto.Operation.DELETE) {
            // id is a primitive int, so an absent id reads as 0 and fails here, as does any
            // negative value.
            if (operation.getId() <= 0) {
                errors.rejectValue("id", messageUtil.getDefaultMessage("push.validation.id.missing"));
            }
        } else if (operation.getOp() != null) {
            validateValue(operation.getValue(), errors);
        }
    }

    private void validateValue(FunctionValue value, Errors errors) {
        if (value == null) {
            errors.rejectValue("value", messageUtil.getDefaultMessage("push.validation.value.missing"));
            return;
        }
        if (StringUtils.isBlank(value.getCode())) {
            errors.rejectValue("value.code", messageUtil.getDefaultMessage("push.validation.code.missing"));
        }
        if (value.getType() == null) {
            errors.rejectValue("value.type", messageUtil.getDefaultMessage("push.validation.function.type.missing"));
        }
        // A region needs a non-blank version, and the error names the region as its argument. A
        // version without a region is not checked.
        if (value.getRegion() != null && StringUtils.isBlank(value.getVersion())) {
            errors.rejectValue("value.version", messageUtil.getDefaultMessage("push.validation.version.missing", value.getRegion()));
        }
        // Existence is checked only when a profile is given.
        if (value.getProfile() != null && !profileExists(value.getProfile())) {
            errors.rejectValue("value.profile", messageUtil.getDefaultMessage("push.validation.profile.not.exists", value.getProfile()));
        }
    }

    private boolean profileExists(String profileCode) {
        // Loads every profile on each call and compares the codes exactly, so each check scans the
        // whole list once.
        return profileService.getAll().stream().anyMatch(profile -> Objects.equals(profile.getCode(), profileCode));
    }
}
