/*
 * Applies one pushed function operation (create, update or delete) and turns its outcome into a
 * PushResponseDto with status OK or WARN and a localized message. Create and update share one
 * path. The user's profile is switched to the function's profile if it differs, the code checks
 * whether a function with that code is visible to the current user, and then it builds a
 * FunctionDto through FunctionResolver and imports it under the given profile. Only the reported
 * status differs between the two: create warns when the function already existed, and update warns
 * when it did not. Delete works on a numeric id and only marks the function for deletion. The
 * profile switch is not undone here; PushServiceImpl restores it after the batch.
 */
package pl.dormezo.mpp.integration.service.push;

import static pl.dormezo.hyperon.common.utils.LoginHelper.getCurrentProfileCode;
import static pl.dormezo.hyperon.common.utils.LoginHelper.getCurrentUserName;

import lombok.AllArgsConstructor;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

import pl.dormezo.mpp.integration.model.objects.result.ResultStatus;
import pl.dormezo.mpp.integration.model.plugin.FunctionValue;
import pl.dormezo.mpp.integration.model.plugin.OperationDto;
import pl.dormezo.mpp.integration.model.plugin.PushResponseDto;
import pl.dormezo.mpp.integration.util.MessageUtil;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.service.FunctionManager;
import pl.dormezo.mpp.mp.service.perspective.PerspectiveProvider;

@Service
@AllArgsConstructor
class FunctionOperationManager {

  private final FunctionManager functionManager;
  private final PerspectiveProvider perspectiveProvider;
  private final FunctionResolver functionResolver;
  private final MessageUtil messageUtil;
  private final ProfileChanger profileChanger;

  /**
   * Dispatches on the operation kind: create and update read the value payload, while delete reads
   * only the id. Any other kind throws, and PushServiceImpl catches that and reports it as an
   * ERROR response.
   */
  PushResponseDto resolve(int operationId, OperationDto functionOperation, String profileCode) {
    switch (functionOperation.getOp()) {
      case CREATE:
        return resolveCreateOperation(operationId, functionOperation.getValue(), profileCode);
      case UPDATE:
        return resolveUpdateOperation(operationId, functionOperation.getValue(), profileCode);
      case DELETE:
        return resolveDeleteOperation(operationId, functionOperation.getId());
      default:
        throw new UnsupportedOperationException(
            "operation " + functionOperation.getOp() + " not implemented");
    }
  }

  private PushResponseDto resolveCreateOperation(
      int operationId, FunctionValue value, String profileCode) {
    // The profile is switched before the existence check, so both the check and the import run
    // after the change. A null profile keeps the current one.
    if (isDifferentProfileThanCurrent(value.getProfile())) {
      profileChanger.changeProfile(value.getProfile());
    }
    // Existence is captured before the import, because afterwards the check could no longer tell
    // the two cases apart. The import runs either way, and an already existing function is only
    // reported as WARN.
    boolean functionExists = functionExists(value.getCode());
    importFunction(value, profileCode);
    if (functionExists) {
      return new PushResponseDto(operationId, ResultStatus.WARN,
          messageUtil.getDefaultMessage("push.operation.create.function.exists", value.getCode()));
    }
    return new PushResponseDto(operationId, ResultStatus.OK);
  }

  /**
   * True only when the value names a profile that differs from the current one. For example, "A"
   * against a current "A" gives false, and a null profile also gives false.
   */
  private boolean isDifferentProfileThanCurrent(String functionProfile) {
    return functionProfile != null && !StringUtils.equals(functionProfile, getCurrentProfileCode());
  }

  private PushResponseDto resolveUpdateOperation(int operationId, FunctionValue value,
      String profileCode) {
    if (isDifferentProfileThanCurrent(value.getProfile())) {
      profileChanger.changeProfile(value.getProfile());
    }
    // Same flow as create with the statuses inverted: a missing function is still imported, but
    // the result is reported as WARN.
    boolean functionExists = functionExists(value.getCode());
    importFunction(value, profileCode);
    if (functionExists) {
      return new PushResponseDto(operationId, ResultStatus.OK);
    }
    return new PushResponseDto(operationId, ResultStatus.WARN, messageUtil
        .getDefaultMessage("push.operation.update.function.not.exits", value.getCode()));
  }

  private boolean functionExists(String functionCode) {
    // Looks the function up by code for the current user, passing null as the third argument; any
    // non-null result counts as existing.
    return perspectiveProvider.getFunction(functionCode, getCurrentUserName(), null) != null;
  }

  private void importFunction(FunctionValue functionValue, String profileCode) {
    FunctionDto function = functionResolver.resolveFunction(functionValue);
    functionManager.importFunction(function, profileCode);
  }

  /**
   * Unlike create and update, there is no profile switch and no import. An unknown id yields WARN
   * and nothing is marked.
   */
  private PushResponseDto resolveDeleteOperation(int operationId, int functionId) {
    if (!functionManager.exists(functionId)) {
      return new PushResponseDto(operationId, ResultStatus.WARN,
          messageUtil.getDefaultMessage("push.operation.delete.function.not.exists", functionId));
    }
    functionManager.markFunctionToDelete(functionId);
    return new PushResponseDto(operationId, ResultStatus.OK);
  }
}
