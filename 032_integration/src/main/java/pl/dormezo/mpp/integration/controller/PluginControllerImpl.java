/*
 * Validates each push operation's details, sends only the operations that pass to the push service
 * to add to a work session, and returns one response that merges both outcomes. Validation runs
 * first, so an operation whose details have errors never reaches the push service. Instead it gets
 * its own entry with status ERROR and the comma-joined error codes. Push results and validation
 * errors are then combined and ordered by operation id. The Hidden annotation keeps the endpoint
 * out of the generated OpenAPI description.
 */
package pl.dormezo.mpp.integration.controller;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.DataBinder;
import org.springframework.validation.FieldError;
import org.springframework.validation.Validator;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import pl.dormezo.hyperon.common.utils.LoginHelper;
import pl.dormezo.mpp.integration.model.objects.result.ResultStatus;
import pl.dormezo.mpp.integration.model.plugin.HyperonApiPushRequest;
import pl.dormezo.mpp.integration.model.plugin.HyperonApiPushResponse;
import pl.dormezo.mpp.integration.model.plugin.PushDto;
import pl.dormezo.mpp.integration.model.plugin.PushResponseDto;
import pl.dormezo.mpp.integration.service.push.PushService;
import pl.dormezo.mpp.integration.util.MessageUtil;
import pl.dormezo.mpp.integration.validator.plugin.PushDetailsValidator;
import pl.dormezo.mpp.mp.service.domain.DomainProfileService;

import io.swagger.v3.oas.annotations.Hidden;

@RestController
@Hidden
public class PluginControllerImpl implements PluginController {

    private static final Logger log = LoggerFactory.getLogger(PluginControllerImpl.class);

    private MessageUtil messageUtil;
    private DomainProfileService profileService;
    private PushService pushService;

    @Autowired
    public PluginControllerImpl(
            MessageUtil messageUtil,
            DomainProfileService profileService,
            PushService pushService
    ) {
        this.messageUtil = messageUtil;
        this.profileService = profileService;
        this.pushService = pushService;
    }

    @Override
    public HyperonApiPushResponse upload(@Valid @RequestBody HyperonApiPushRequest request) {
        log.debug("api: enter upload,user:{}, request:{}", LoginHelper.getCurrentUserName(), request);
        ValidationResult validationResult = validate(request.getOperations());
        // Only operations that passed validation are pushed, and the second argument is always
        // passed as an empty string.
        Collection<PushResponseDto> pushResponses = pushService.addElementsToWorkSession(validationResult.getValidOperations(), "");
        // Validation errors and push results are merged, so the response has one entry per
        // validated or pushed operation.
        HyperonApiPushResponse response = new HyperonApiPushResponse(getAllResponses(validationResult.getValidationErrors(), pushResponses));
        log.debug("api: enter upload,user:{}, response:{}", LoginHelper.getCurrentUserName(), response);
        return response;
    }

    private ValidationResult validate(Collection<PushDto> requestOperations) {
        Collection<PushResponseDto> validationErrors = new ArrayList<>();
        Collection<PushDto> validOperations = new ArrayList<>();

        // One validator instance is built per request and shared by every operation, while each
        // operation gets a fresh DataBinder over its details object, so one operation's errors
        // never end up in another's binding result.
        Validator detailsValidator = new PushDetailsValidator(profileService, messageUtil);
        for (PushDto requestOperation : requestOperations) {
            DataBinder binder = new DataBinder(requestOperation.getDetails());
            binder.setValidator(detailsValidator);
            binder.validate();
            // hasErrors also counts object-level errors, but only field errors are turned into the
            // message below. An object-level error alone therefore yields an ERROR entry with an
            // empty message.
            if (binder.getBindingResult().hasErrors()) {
                // The error entry reuses the operation's id so it can later be sorted in among the
                // push results.
                validationErrors.add(new PushResponseDto(
                        requestOperation.getId().intValue(),
                        ResultStatus.ERROR,
                        getBindingErrorsAsString(
                                binder.getBindingResult().getFieldErrors()
                        )));
            } else {
                validOperations.add(requestOperation);
            }
        }
        return new ValidationResult(validOperations, validationErrors);
    }

    /**
     * Holder for the two lists produced by validate. Both are mutable ArrayLists filled in request
     * order.
     */
    private final class ValidationResult {
        Collection<PushDto> validOperations;
        Collection<PushResponseDto> validationErrors;

        public ValidationResult(Collection<PushDto> validOperations, Collection<PushResponseDto> validationErrors) {
            this.validOperations = validOperations;
            this.validationErrors = validationErrors;
        }

        public Collection<PushDto> getValidOperations() {
            return validOperations;
        }

        public Collection<PushResponseDto> getValidationErrors() {
            return validationErrors;
        }
    }


    /**
     * Joins the codes of the field errors, not their messages, with commas and no spaces. For
     * example, codes "required" and "tooLong" give "required,tooLong", and an empty collection
     * gives "".
     */
    private String getBindingErrorsAsString(Collection<FieldError> errors) {
        StringBuilder sb = new StringBuilder();
        for (Iterator<FieldError> iterator = errors.iterator(); iterator.hasNext(); ) {
            FieldError error = iterator.next();
            sb.append(error.getCode());
            if (iterator.hasNext()) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Merges push results and validation errors and sorts them by id ascending. For example, push
     * results for ids 1, 3 and 4 plus errors for 2 and 5 give ids 1, 2, 3, 4, 5.
     */
    private Collection<PushResponseDto> getAllResponses(Collection<PushResponseDto> validationErrors, Collection<PushResponseDto> validPushResponses) {
        List<PushResponseDto> allResponses = new ArrayList<>(validationErrors.size() + validPushResponses.size());

        allResponses.addAll(validPushResponses);
        allResponses.addAll(validationErrors);

        // List.sort is stable, so if a push result and an error share an id, the push result stays
        // first because it was added first.
        allResponses.sort(Comparator.comparingInt(PushResponseDto::getId));
        return allResponses;
    }
}
