package pl.dormezo.mpp.integration.service.push;

import java.util.Collection;

import pl.dormezo.mpp.integration.model.plugin.PushDto;
import pl.dormezo.mpp.integration.model.plugin.PushResponseDto;

/**
 * Has a single abstract method, so it can be implemented with a lambda.
 */
@FunctionalInterface
public interface PushService {

  /**
   * adding elements to work session
   *
   * @param operations         collection of operations information to modify database
   * @param initialProfileCode profile code in which operation was started
   * @return collection of results
   */
  Collection<PushResponseDto> addElementsToWorkSession(Collection<PushDto> operations,
      String initialProfileCode);
}
