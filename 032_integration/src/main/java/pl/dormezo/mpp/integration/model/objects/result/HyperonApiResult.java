package pl.dormezo.mpp.integration.model.objects.result;

import java.util.ArrayList;
import java.util.List;

import lombok.ToString;

/**
 * Messages collected while an API call runs. With no message, or only positive ones, the overall
 * status is OK; otherwise it is the most severe status among the messages.
 */
@ToString
public class HyperonApiResult {

    private final List<ResultMessage> messages = new ArrayList<>();

    public List<ResultMessage> getMessages() {
        return messages;
    }

    public ResultStatus getOverallStatus() {
        ResultStatus status = ResultStatus.OK;
        for (ResultMessage message : messages) {
            status = status.worse(message.getStatus());
        }
        return status;
    }

    /**
     * Takes over the messages of another result; a null result adds nothing.
     */
    public void add(HyperonApiResult other) {
        if (other != null && other != this) {
            messages.addAll(other.getMessages());
        }
    }

    public void addErrorMessage(String message) {
        messages.add(new ResultMessage(ResultStatus.ERROR, message));
    }

    public void addWarningMessage(String message) {
        messages.add(new ResultMessage(ResultStatus.WARN, message));
    }

    public void addPositiveMessage(String message) {
        messages.add(new ResultMessage(ResultStatus.OK, message));
    }

    public HyperonApiResult withErrorMessage(String message) {
        addErrorMessage(message);
        return this;
    }

    public HyperonApiResult withWarningMessage(String message) {
        addWarningMessage(message);
        return this;
    }

    public HyperonApiResult withPositiveMessage(String message) {
        addPositiveMessage(message);
        return this;
    }
}
