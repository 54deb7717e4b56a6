package pl.dormezo.hyperon.common.domain;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

/**
 * Wyjątek zgłaszany w przypadku błędów dotyczących sprawy.
 * Wyjątki dotyczące sprawy sygnalizują błąd który wyniknął z niewłaściwego użycia biblioteki hyperon
 * komponentu zewnętrznego.
 *
 */
public class HyperonUseCaseException extends HyperonRuntimeException {

  /**
   * Keeps the underlying cause for errors caused by misuse from an outside component.
   */
  public HyperonUseCaseException(String msg, Throwable cause) {
    super(msg, cause);
  }

  public HyperonUseCaseException(String msg) {
    super(msg);
  }
}
