package pl.dormezo.mpp.mp.service.function.groovy;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.codehaus.groovy.control.MultipleCompilationErrorsException;
import org.codehaus.groovy.control.messages.Message;
import org.codehaus.groovy.control.messages.SyntaxErrorMessage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;
import pl.dormezo.mpp.mp.service.function.TestResult;
import pl.dormezo.mpp.mp.service.function.ValidationMessageType;
import pl.dormezo.mpp.mp.service.function.rhino.validator.ValidationMessage;

/**
 * Runs a Groovy script for the console: what the script prints (println, out) becomes the output,
 * its last value the result. A script that does not compile gives one error message per
 * compilation error, with its line; a script that fails while running gives the failure and the
 * script line it came from.
 */
@Component
public class GroovyTestInvoker {

    private static final Logger log = LoggerFactory.getLogger(GroovyTestInvoker.class);

    private static final String SCRIPT_NAME = "Console.groovy";

    public TestResult invoke(String body) {
        TestResult result = new TestResult();
        StringWriter output = new StringWriter();
        Binding binding = new Binding();
        binding.setVariable("out", new PrintWriter(output, true));
        try {
            Object value = new GroovyShell(binding).evaluate(body == null ? "" : body, SCRIPT_NAME);
            result.setFunctionResult(value);
            result.setSuccess(true);
        } catch (MultipleCompilationErrorsException e) {
            for (Object error : e.getErrorCollector().getErrors()) {
                result.addMessage(compilationMessage((Message) error));
            }
        } catch (RuntimeException | Error e) {
            log.debug("console script failed", e);
            result.addMessage(new ValidationMessage(ValidationMessageType.ERROR, String.valueOf(e), scriptLine(e)));
        }
        result.setOutput(output.toString());
        return result;
    }

    private static ValidationMessage compilationMessage(Message error) {
        if (error instanceof SyntaxErrorMessage) {
            SyntaxErrorMessage syntax = (SyntaxErrorMessage) error;
            return new ValidationMessage(ValidationMessageType.ERROR, syntax.getCause().getOriginalMessage(), syntax.getCause().getLine());
        }
        StringWriter text = new StringWriter();
        error.write(new PrintWriter(text));
        return new ValidationMessage(ValidationMessageType.ERROR, text.toString().trim(), 0);
    }

    /**
     * The line of the script where the failure happened, or 0 when the trace does not show it.
     */
    private static int scriptLine(Throwable e) {
        for (StackTraceElement element : e.getStackTrace()) {
            if (SCRIPT_NAME.equals(element.getFileName())) {
                return element.getLineNumber();
            }
        }
        return 0;
    }
}
