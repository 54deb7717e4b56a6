/*
 * Converts a domain import result into its transfer object. The common status and message are
 * always copied first. An OK status adds only the domain import status. Any other status takes one
 * of two paths: with validation data, the distinct full validation messages are counted and
 * attached; without it, the result reports one invalid element, no messages, and the source
 * message in place of the domain status.
 */
package pl.dormezo.mpp.integration.snapshot.converter;

import java.util.Collections;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.imports.ValidationMessage;
import pl.dormezo.mpp.imports.domain.DomainImportResult;
import pl.dormezo.mpp.imports.domain.validator.DomainValidationResult;
import pl.dormezo.mpp.integration.model.snapshot.imp.ImportElementResultDto;
import pl.dormezo.mpp.integration.model.snapshot.imp.domain.DomainImportResultDto;
import pl.dormezo.mpp.integration.model.snapshot.imp.domain.DomainImportResultDto.DomainImportResultDtoBuilder;

public class DomainImportResultConverter implements
        Function<DomainImportResult, DomainImportResultDto> {

    @Override
    public DomainImportResultDto apply(DomainImportResult source) {
        var commonDto = getCommonResult(source);
        var builder = DomainImportResultDto.builder()
                .commonResult(commonDto);

        if (commonDto.getStatus() == GeneralImportStatus.OK) {
            // String.valueOf turns a null domain status into the text "null" rather than throwing.
            builder.domainImportStatus(String.valueOf(source.getDomainImportStatus()));
        } else {
            var validationResult = source.getValidationResult();
            if (validationResult != null) {
                buildImportResultWitValidation(source, builder, validationResult);
            } else {
                buildImportErrorResult(source, builder);
            }
        }
        return builder.build();
    }

    private void buildImportErrorResult(DomainImportResult source, DomainImportResultDtoBuilder builder) {
        // With no validation data the count is fixed at 1, and the domain status field carries the
        // error message instead.
        builder.invalidElementsCount(1)
                .valid(false)
                .validationMessages(Collections.emptySet())
                .domainImportStatus(source.getMessage());
    }

    private void buildImportResultWitValidation(DomainImportResult source, DomainImportResultDtoBuilder builder, DomainValidationResult validationResult) {
        Set<String> validationErrorFullMessages = getValidationMessages(validationResult);
        // The count is the number of distinct message texts, so two errors with identical text
        // count once. Validity comes from the source flag, not from the message count.
        builder.invalidElementsCount(validationErrorFullMessages.size())
                .valid(!source.isValidationError())
                .validationMessages(validationErrorFullMessages)
                .domainImportStatus(String.valueOf(source.getDomainImportStatus()));
    }

    private Set<String> getValidationMessages(DomainValidationResult validationResult) {
        return validationResult
                .getValidationErrorMessages()
                .stream()
                .map(ValidationMessage::fullMessage)
                .collect(Collectors.toSet());
    }

    private ImportElementResultDto getCommonResult(DomainImportResult source) {
        return ImportElementResultDto.builder()
                .status(source.getImportStatus())
                .message(source.getMessage())
                .build();
    }
}
