/*
 * Immutable validator message holding a type, a text and a line number, exposed through the
 * SonarValidationMessage contract. The line number becomes the position string, and the type's
 * toString becomes the validation result.
 */
package pl.dormezo.mpp.mp.service.function.rhino.validator;

import pl.dormezo.mpp.mp.service.function.ValidationMessageType;
import pl.dormezo.mpp.mp.service.sonar.SonarValidationMessage;

/**
 * Komunikat walidatora z typem i numerem linii.
 */
public class ValidationMessage implements SonarValidationMessage {
  private final ValidationMessageType type;
  private final String message;
  private final int lineNumber;

  public ValidationMessage(ValidationMessageType type, String message, int lineNumber) {
    this.type = type;
    this.message = message;
    this.lineNumber = lineNumber;
  }

  public ValidationMessageType getType() {
    return type;
  }

  @Override
  public String getMessage() {
    return message;
  }

  public int getLineNumber() {
    return lineNumber;
  }

  @Override
  public String getPosition() {
    return "" + lineNumber;
  }

  @Override
  public String getValidationResult() {
    return type.toString();
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append('[').append(type).append("] ").append("#").append(lineNumber).append("  ").append(message);
    return sb.toString();
  }
}
