package pl.dormezo.hyperon.common.domain.semantic;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotacja umozliwiajaca identyfikowanie czesci domenowej aplikacji, ktora jest Aggregatem
 * zgodnie z nomenklatura DDD.
 */
@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
public @interface Aggregate {
}
