package pl.dormezo.mpp.mp.service.sonar;

/**
 * A finding of a code check as shown in its report: the message, where in the code it was found
 * and how serious it is.
 */
public interface SonarValidationMessage {

    String getMessage();

    String getPosition();

    String getValidationResult();
}
