/*
 * Declares three checks the parameter entry API can run against a ParameterDto, for entry rows, a
 * parameter identifier and a set of level codes, each returning a HyperonApiResult.
 */
package pl.dormezo.mpp.integration.service.parameter.entry;

import java.util.Collection;
import java.util.Set;

import pl.dormezo.mpp.integration.model.objects.result.HyperonApiResult;
import pl.dormezo.mpp.integration.model.parameter.ParameterIdentifier;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;

/**
 * Checks entries and identifiers given to the parameter entry API against the parameter.
 */
public interface ValidationService {

    HyperonApiResult validateParameterEntries(ParameterDto parameter, Collection<String[]> entries);

    HyperonApiResult validateParameterIdentifier(ParameterDto parameter, ParameterIdentifier parameterIdentifier);

    HyperonApiResult validateEntryLevelCodes(ParameterDto parameterDto, Set<String> levelCodes);
}
