/*
 * Marker for methods that ProfilingAspect must not time, even when their class carries Profiling.
 */
package pl.dormezo.hyperon.common.profiler.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NoProfiling {
}
