package pl.dormezo.hyperon.common.profiler.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Dodaje metodzie/klasie logowanie czasu trwania metody aspektem {@link ExecutionTimeAspect}
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface LogExecutionTime {
}
