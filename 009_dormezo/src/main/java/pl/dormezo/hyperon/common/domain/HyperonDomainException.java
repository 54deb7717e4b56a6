package pl.dormezo.hyperon.common.domain;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

/**
 * Wyjątek zgłaszany w przypadku błędów domenowych.
 * Wyjątki domenowe sygnalizują błąd który wyniknął z samej natury modelu biznesowego.
 */
public class HyperonDomainException extends HyperonRuntimeException {


  /**
   * Carries only a message, with no cause, for errors that come from the business model itself.
   */
  public HyperonDomainException(String msg) {
    super(msg);
  }

}
