/*
 * Handles a batch of pushed operations by running all of them inside one bound work session and
 * collecting one response per operation, in input order. Each operation is resolved on its own,
 * and an exception becomes an ERROR response for that operation so the rest still run. Only
 * FUNCTION elements are handled; they are delegated to FunctionOperationManager. However the batch
 * ends, the user's profile is reset to the initial profile code, which undoes any switch made
 * while resolving.
 */
package pl.dormezo.mpp.integration.service.push;

import java.util.ArrayList;
import java.util.Collection;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import pl.dormezo.mpp.integration.model.objects.result.ResultStatus;
import pl.dormezo.mpp.integration.model.plugin.OperationDto;
import pl.dormezo.mpp.integration.model.plugin.PushDto;
import pl.dormezo.mpp.integration.model.plugin.PushResponseDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionBinder;

@Service
@AllArgsConstructor
public class PushServiceImpl implements PushService {

  private static final Logger log = LoggerFactory.getLogger(PushServiceImpl.class);

  private final WorkSessionBinder sessionBinder;

  private final FunctionOperationManager functionOperationManager;
  private final ProfileChanger profileChanger;

  @Override
  public Collection<PushResponseDto> addElementsToWorkSession(
      Collection<PushDto> operations, String initialProfileCode) {
    if (log.isTraceEnabled()) {
      log.trace("adding elements:{}", operations);
    }
    // The list is sized to the input and is filled inside the session callback, so it must be
    // created before the session is bound.
    Collection<PushResponseDto> responses = new ArrayList<>(operations.size());
    try {
      sessionBinder.executeWithBoundSession(true, () -> {
        for (PushDto operation : operations) {
          responses.add(resolveOperation(operation, initialProfileCode));
        }
      });
    } finally {
      // Runs even if binding the session or the loop throws, so a profile switched during the
      // batch is always restored.
      profileChanger.changeProfile(initialProfileCode);
    }
    return responses;
  }

  private PushResponseDto resolveOperation(PushDto operation, String profileCode) {
    OperationDto operationDetails = operation.getDetails();
    try {
      // Other element types throw here and are caught below, so they produce an ERROR response
      // instead of aborting the batch.
      if (operationDetails.getType() != MpElementType.FUNCTION) {
        throw new UnsupportedOperationException(
            "push element for type " + operationDetails.getType() + " not implemented yet");
      }
      return functionOperationManager.resolve(operation.getId(), operationDetails, profileCode);
    } catch (Exception e) {
      log.error("", e);
      // The response carries the exception's message, which may be null; the full stack trace goes
      // only to the log.
      return new PushResponseDto(operation.getId(), ResultStatus.ERROR, e.getMessage());
    }
  }
}
