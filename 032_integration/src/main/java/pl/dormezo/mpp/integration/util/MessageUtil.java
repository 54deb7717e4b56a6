package pl.dormezo.mpp.integration.util;

import java.util.Arrays;
import java.util.Locale;

import org.springframework.context.MessageSource;
import org.springframework.stereotype.Component;

/**
 * Resolves the integration API's messages in the default locale. A code with no message is
 * returned with its arguments, so a missing text never fails a call and loses no detail.
 */
@Component
public class MessageUtil {

    private final MessageSource messageSource;

    public MessageUtil(MessageSource messageSource) {
        this.messageSource = messageSource;
    }

    public String getDefaultMessage(String code, Object... args) {
        String message = messageSource.getMessage(code, args, null, Locale.getDefault());
        if (message != null) {
            return message;
        }
        return args == null || args.length == 0 ? code : code + " " + Arrays.toString(args);
    }
}
