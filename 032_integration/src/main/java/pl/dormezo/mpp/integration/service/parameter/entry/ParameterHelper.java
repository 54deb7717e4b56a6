/*
 * Resolves a parameter identifier, a code plus an optional version, into a ParameterDto through
 * ParameterResolver, either for reading or for modification within a work session. It also lets
 * callers invalidate a parameter's in-memory index through ParameterManager. Each identifier is
 * first converted into the element-identifier form that the resolver accepts.
 */
package pl.dormezo.mpp.integration.service.parameter.entry;

import org.springframework.stereotype.Component;

import pl.dormezo.mpp.integration.model.objects.HyperonElementIdentifier;
import pl.dormezo.mpp.integration.model.parameter.ParameterIdentifier;
import pl.dormezo.mpp.integration.service.parameter.ParameterResolver;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.service.ParameterManager;

@Component
class ParameterHelper {

  private final ParameterManager parameterManager;
  private final ParameterResolver parameterResolver;

  ParameterHelper(ParameterManager parameterManager, ParameterResolver parameterResolver) {
    this.parameterManager = parameterManager;
    this.parameterResolver = parameterResolver;
  }

  void invalidateParameterCache(ParameterDto parameter) {
    parameterManager.invalidateInMemoryIndex(parameter);
  }

  /**
   * Shorthand for the overload below that always asks the resolver to copy rows when it prepares
   * the parameter for modification.
   */
  ParameterDto getParameterForModification(WorkSession workSession, ParameterIdentifier parameterIdentifier) {
    return getParameterForModification(workSession, parameterIdentifier, true);
  }

  /**
   * Works in two steps. The resolver returns the id of the parameter that the work session may
   * modify, copying rows when copyRows is true. The DTO for that id is then read from
   * ParameterManager's cache.
   */
  ParameterDto getParameterForModification(WorkSession workSession, ParameterIdentifier parameterIdentifier, boolean copyRows) {
    int paramId = parameterResolver.obtainPidForModification(workSession, convertToElementIdentifier(parameterIdentifier), copyRows);
    return getParameter(paramId);
  }

  private HyperonElementIdentifier convertToElementIdentifier(ParameterIdentifier parameterIdentifier) {
    return HyperonElementIdentifier.createParameterIdentifier(parameterIdentifier.getCode(), parameterIdentifier.getVersion());
  }

  private ParameterDto getParameter(int paramId) {
    return parameterManager.getParameterFromCache(paramId);
  }

  /**
   * With no work session the head parameter is returned; with one, the resolver looks the
   * parameter up within that session.
   */
  ParameterDto getParameter(WorkSession workSession, ParameterIdentifier parameterIdentifier) {
    if (workSession == null) {
      return parameterResolver
          .getHeadParameter(convertToElementIdentifier(parameterIdentifier));
    }
    return parameterResolver.getParameter(workSession, convertToElementIdentifier(parameterIdentifier));
  }
}
