/*
 * Marks a method or type for ProfilingAspect; empty attribute values let the aspect derive the
 * profiler name and key itself.
 */
package pl.dormezo.hyperon.common.profiler.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Włącza profilowanie metody lub wszystkich metod klasy.
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Profiling {

    String profilerName() default "";

    String key() default "";
}
