/*
 * Builds a SonarReportResult for a function by compiling its body without running it. A blank body
 * gets one warning and stops there; a type of "rhino" in any letter case goes to Rhino, and every
 * other type, null included, goes to Groovy. Each checker appends to the one shared result, so
 * messages keep the order the compiler reported them.
 */
package pl.dormezo.mpp.mp.service.sonar;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.commons.lang3.StringUtils;
import org.codehaus.groovy.control.CompilationFailedException;
import org.codehaus.groovy.control.MultipleCompilationErrorsException;
import org.codehaus.groovy.control.messages.Message;
import org.codehaus.groovy.control.messages.SyntaxErrorMessage;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ErrorReporter;
import org.mozilla.javascript.EvaluatorException;
import org.springframework.stereotype.Service;

import groovy.lang.GroovyShell;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.service.function.ValidationMessageType;
import pl.dormezo.mpp.mp.service.function.rhino.validator.ValidationMessage;

/**
 * Compiles the function's body, without running it, with the compiler of its type (Groovy, or
 * Rhino for JavaScript functions): each compilation error becomes an error message with its line,
 * a Rhino warning a warning. An empty body gives one warning.
 */
@Service
public class SonarServiceImpl implements SonarService {

    /**
     * Compared ignoring case, so "Rhino" or "RHINO" also select the JavaScript check.
     */
    private static final String RHINO = "rhino";

    /**
     * Used as the Groovy script's file name, the Rhino source name and the name of the wrapping
     * JavaScript function.
     */
    private static final String SCRIPT_NAME = "Function";

    @Override
    public SonarReportResult createFunctionReport(FunctionDto function) {
        SonarReportResult result = new SonarReportResult();
        // A function with no implementation is treated like one with an empty body.
        String body = function.getImpl() == null ? null : function.getImpl().getBody();
        if (StringUtils.isBlank(body)) {
            result.addMessage(new ValidationMessage(ValidationMessageType.WARN, "the function " + function.getCode() + " has no body", 0));
            return result;
        }
        if (RHINO.equalsIgnoreCase(function.getType())) {
            checkRhino(body, result);
        } else {
            checkGroovy(body, result);
        }
        return result;
    }

    private static void checkGroovy(String body, SonarReportResult result) {
        try {
            new GroovyShell().parse(body, SCRIPT_NAME + ".groovy");
        } catch (MultipleCompilationErrorsException e) {
            for (Object error : e.getErrorCollector().getErrors()) {
                result.addMessage(groovyMessage((Message) error));
            }
        } catch (CompilationFailedException e) {
            result.addMessage(new ValidationMessage(ValidationMessageType.ERROR, e.getMessage(), 0));
        }
    }

    private static ValidationMessage groovyMessage(Message error) {
        if (error instanceof SyntaxErrorMessage) {
            SyntaxErrorMessage syntax = (SyntaxErrorMessage) error;
            return new ValidationMessage(ValidationMessageType.ERROR, syntax.getCause().getOriginalMessage(), syntax.getCause().getLine());
        }
        StringWriter text = new StringWriter();
        error.write(new PrintWriter(text));
        return new ValidationMessage(ValidationMessageType.ERROR, text.toString().trim(), 0);
    }

    private static void checkRhino(String body, SonarReportResult result) {
        // Context.enter binds a context to this thread; the finally block's Context.exit releases
        // it even when compilation throws.
        Context context = Context.enter();
        try {
            // Rhino reports warnings and errors through this reporter while compiling, so each
            // lands in the result with its line; runtimeError only builds the exception Rhino then
            // throws.
            context.setErrorReporter(new ErrorReporter() {
                @Override
                public void warning(String message, String sourceName, int line, String lineSource, int lineOffset) {
                    result.addMessage(new ValidationMessage(ValidationMessageType.WARN, message, line));
                }

                @Override
                public void error(String message, String sourceName, int line, String lineSource, int lineOffset) {
                    result.addMessage(new ValidationMessage(ValidationMessageType.ERROR, message, line));
                }

                @Override
                public EvaluatorException runtimeError(String message, String sourceName, int line, String lineSource, int lineOffset) {
                    return new EvaluatorException(message, sourceName, line, lineSource, lineOffset);
                }
            });
            // the body of a function is a function body: wrap it so that "return" compiles
            context.compileString("function " + SCRIPT_NAME + "() {\n" + body + "\n}", SCRIPT_NAME, 0, null);
        } catch (EvaluatorException e) {
            // Added only when the reporter recorded nothing, so an error already reported through
            // error() is not listed twice.
            if (result.getMessages().isEmpty()) {
                result.addMessage(new ValidationMessage(ValidationMessageType.ERROR, e.details(), e.lineNumber()));
            }
        } finally {
            Context.exit();
        }
    }
}
