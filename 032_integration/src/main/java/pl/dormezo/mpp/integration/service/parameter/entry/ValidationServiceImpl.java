/*
 * Checks parameter entries and identifiers against a ParameterDto and reports each problem as a
 * localized error message in a HyperonApiResult instead of throwing. Each check builds its own
 * result and the callers merge these with add, so one call can report several errors, for instance
 * both a wrong value count and wrong value types for the same entry. Entry checks run per entry
 * through a ParameterEntryValidator. Identifier checks compare the code, and compare profile,
 * region and version only when a version is given.
 */
package pl.dormezo.mpp.integration.service.parameter.entry;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.mpp.integration.model.objects.HyperonVersionIdentifier;
import pl.dormezo.mpp.integration.model.objects.result.HyperonApiResult;
import pl.dormezo.mpp.integration.model.parameter.ParameterIdentifier;
import pl.dormezo.mpp.integration.util.MessageUtil;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.ParameterLevelDto;
import pl.dormezo.hyperon.common.exception.HyperonException;
import pl.dormezo.mpp.utils.validation.ParameterEntryValidator;

public class ValidationServiceImpl implements ValidationService {

  private static final Logger log = LoggerFactory.getLogger(ValidationServiceImpl.class);

  private final MessageUtil messages;

  public ValidationServiceImpl(MessageUtil messages) {
    this.messages = messages;
  }


  @Override
  public HyperonApiResult validateParameterEntries(ParameterDto parameter,
      Collection<String[]> entries) {
    // A null or empty collection is rejected before the parameter is looked at, so a call missing
    // both reports only the missing entries.
    if (entries == null || entries.isEmpty()) {
      return new HyperonApiResult()
          .withErrorMessage(messages.getDefaultMessage("validation.no.entries.given"));
    }
    if (parameter == null) {
      return new HyperonApiResult().withErrorMessage(
          messages.getDefaultMessage("validation.no.parameter.to.validate"));
    }
    HyperonApiResult validationResult = new HyperonApiResult();
    // Every entry is checked, and the errors from all entries are gathered in one result instead
    // of stopping at the first bad entry.
    for (String[] entry : entries) {
      validationResult.add(validateParameterEntry(parameter, entry));

    }
    return validationResult;
  }

  private HyperonApiResult validateParameterEntry(ParameterDto parameter, String[] entry) {
    if (log.isDebugEnabled()) {
      log.debug("validating entry:{} for parameterId:{}", Arrays.toString(entry),
          parameter.getId());
    }
    HyperonApiResult validatorResult = new HyperonApiResult();
    // A new validator is built for each entry from the parameter, so its count and type checks
    // follow that parameter's levels.
    ParameterEntryValidator entryValidator = new ParameterEntryValidator(parameter);
    validatorResult
        .add(validateEntryLevelCount(entryValidator, parameter.getLevelCount(), entry));
    validatorResult.add(validateEntryLevelTypes(entryValidator, parameter.getAllLevels(), entry));

    return validatorResult;
  }

  private HyperonApiResult validateEntryLevelCount(ParameterEntryValidator entryValidator,
      int levelCount, String[] entry) {
    HyperonApiResult validationResult = new HyperonApiResult();
    // The validator alone decides whether the count is right; in this method levelCount only feeds
    // the log line and the message. Example: an entry of 2 values for a 3-level parameter produces
    // a message naming 2 and 3.
    boolean correctValuesNumber = entryValidator.hasCorrectValuesCount(entry);
    if (!correctValuesNumber) {
      int entryLength = entry.length;
      log.debug("incorrect number of values was given, {} instead of {}", entryLength,
          levelCount);

      validationResult.addErrorMessage(
          messages.getDefaultMessage("validation.entry.incorrect.values.number",
              Arrays.toString(entry), entry.length, levelCount));
    }
    return validationResult;
  }

  private HyperonApiResult validateEntryLevelTypes(ParameterEntryValidator entryValidator,
      List<ParameterLevelDto> parameterLevels, String[] entry) {
    HyperonApiResult validationResult = new HyperonApiResult();
    // The loop stops at the shorter of the entry and the level list, so an entry that is too long
    // or too short never indexes past either one. Extra values are not type-checked here and show
    // up only through the count check. Example: 4 values for 3 levels checks indices 0 to 2.
    for (int i = 0; i < entry.length && i < parameterLevels.size(); i++) {
      String levelType = parameterLevels.get(i).getType();
      String value = entry[i];
      try {
        if (!entryValidator.isValidType(entry[i], i)) {
          log.debug("incorrect value type for value:{}, index:{}, level's type:{}", value, i,
              levelType);
          validationResult.addErrorMessage(
              messages.getDefaultMessage("validation.entry.incorrect.value.type",
                  Arrays.toString(entry), value, i, levelType));
        }
      } catch (HyperonException ex) {
        //a validator exception is reported as an incorrect value type
        log.debug("incorrect value type for value:{}, index:{}, level's type:{}", value, i,
            levelType);
        validationResult.addErrorMessage(
            messages.getDefaultMessage("validation.entry.incorrect.value.type",
                Arrays.toString(entry), value, i, levelType));
      }
    }
    return validationResult;
  }

  @Override
  public HyperonApiResult validateParameterIdentifier(ParameterDto parameter,
      ParameterIdentifier parameterIdentifier) {
    // Both arguments have to be non-null, because their codes are read without a check.
    HyperonApiResult validationResult = new HyperonApiResult();
    validationResult
        .add(validateParameterCode(parameterIdentifier.getCode(), parameter.getCode()));
    // An identifier without a version is checked by its code alone.
    if (parameterIdentifier.getVersion() != null) {
      validationResult.add(validateVersion(parameter, parameterIdentifier.getVersion()));
    }
    return validationResult;
  }

  private HyperonApiResult validateParameterCode(String parameterIdentifierCode,
      String parameterCode) {
    // StringUtils.equals treats two nulls as equal, so a null code on both sides passes.
    return StringUtils.equals(parameterIdentifierCode, parameterCode) ? new HyperonApiResult()
        : new HyperonApiResult().withErrorMessage(
            messages.getDefaultMessage("validation.parameter.code.not.matching",
                parameterIdentifierCode, parameterCode));
  }

  private HyperonApiResult validateVersion(ParameterDto parameter,
      HyperonVersionIdentifier versionIdentifier) {
    // Without a region there is nothing to compare profile, region or version against, so this
    // single error is returned before any region field is read.
    if (parameter.getRegion() == null) {
      return new HyperonApiResult()
          .withErrorMessage(messages.getDefaultMessage("validation.parameter.null.region"));
    }
    HyperonApiResult validationResult = new HyperonApiResult();
    validationResult.add(
        validateProfile(versionIdentifier.getProfile(), parameter.getRegion().getProfileCode()));
    validationResult
        .add(validateRegion(versionIdentifier.getRegion(), parameter.getRegion().getCode()));
    // The stored version id is an Integer and the identifier carries a String, so the two are
    // compared as text: 7 matches "7" but not "07".
    validationResult
        .add(validateVersionId(versionIdentifier.getVersion(), convert(parameter.getRegionVersionId())));
    return validationResult;
  }

  private HyperonApiResult validateProfile(String profile, String parameterProfile) {
    return StringUtils.equals(parameterProfile, profile) ? new HyperonApiResult()
        : new HyperonApiResult().withErrorMessage(
            messages.getDefaultMessage("validation.parameter.profile.not.matching",
                profile, parameterProfile));
  }

  private HyperonApiResult validateRegion(String region, String parameterRegion) {
    return StringUtils.equals(parameterRegion, region) ? new HyperonApiResult()
        : new HyperonApiResult().withErrorMessage(
            messages.getDefaultMessage("validation.parameter.region.not.matching",
                region, parameterRegion));
  }

  private String convert(Integer value){
    return value == null ? null : value.toString();
  }

  private HyperonApiResult validateVersionId(String version, String parameterVersion) {
    return StringUtils.equals(parameterVersion, version) ? new HyperonApiResult()
        : new HyperonApiResult()
            .withErrorMessage(messages.getDefaultMessage("validation.parameter.version.not.matching",
                version, parameterVersion));
  }

  @Override
  public HyperonApiResult validateEntryLevelCodes(ParameterDto parameterDto,
      Set<String> levelCodes) {
    HyperonApiResult result = new HyperonApiResult();
    // Each code the parameter does not know adds one message, so several bad codes give several
    // errors; an empty set gives an empty result.
    for (String levelCode : levelCodes) {
      if (parameterDto.getLevelNo(levelCode) == null) {
        result.addErrorMessage(messages.getDefaultMessage("validation.entry.incorrect.level.code",
            parameterDto.getCode(), levelCode));
      }
    }
    return result;
  }
}
