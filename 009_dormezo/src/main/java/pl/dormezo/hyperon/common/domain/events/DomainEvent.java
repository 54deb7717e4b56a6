package pl.dormezo.hyperon.common.domain.events;

/**
 * Klasa abstrakcyjna modelująca zdarzenie domenowe. Każde archiwizowane zdarzenie domenowe powinno być
 * reprezentowenae przez klasę dziedziczącą po tej klasie.
 */
public abstract class DomainEvent {
}
