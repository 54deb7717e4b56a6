/*
 * Times each execution of a method that carries LogExecutionTime, or that belongs to a type
 * carrying it, and logs the class, method and elapsed milliseconds at trace level. The around
 * advice starts a StopWatch, lets the call proceed, and logs the duration in a finally block, so
 * failed calls are timed as well.
 */
package pl.dormezo.hyperon.common.profiler.annotation;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.StopWatch;

/**
 * Aspect logging execution time of methods annotated (directly or by their class) with {@link LogExecutionTime}.
 */
@Aspect
@Component
public class ExecutionTimeAspect {


    private static final Logger log = LoggerFactory.getLogger(ExecutionTimeAspect.class);


    @Pointcut("@annotation(pl.dormezo.hyperon.common.profiler.annotation.LogExecutionTime)")
    private void annotationClass() {
    }

    @Pointcut("@within(pl.dormezo.hyperon.common.profiler.annotation.LogExecutionTime)")
    private void withinClass() {
    }

    /**
     * Limits the advice to method executions, which is why the signature can be cast to
     * MethodSignature below.
     */
    @Pointcut("execution(* *(..))")
    private void anyMethod() {
    }

    /**
     * One annotation is enough, on either the method or its declaring type.
     */
    @Around("(annotationClass() || withinClass()) && anyMethod()")
    public Object logExecutionTime(ProceedingJoinPoint joinPoint) throws Throwable {
        String className = joinPoint.getSignature().getDeclaringTypeName();
        String methodName = ((MethodSignature) joinPoint.getSignature()).getMethod().getName();
        StopWatch stopWatch = new StopWatch();
        try {
            log.trace("Before. ClassName: {}, MethodName: {}", className, methodName);
            stopWatch.start();
            // The target's return value is handed back unchanged, and any Throwable is logged and
            // rethrown as is.
            Object result = joinPoint.proceed();
            stopWatch.stop();
            return result;
        } catch (Throwable error) {
            log.trace("Throws unexpected error. ClassName: {}, MethodName: {}", className, methodName);
            throw error;
        } finally {
            // The stop watch is also stopped here when the call failed, so its duration is logged.
            if (stopWatch.isRunning()) {
                stopWatch.stop();
            }
            log.trace("After. ClassName: {}, MethodName: {}, TimeMs: {}", className, methodName, stopWatch.getTotalTimeMillis());
        }
    }
}
