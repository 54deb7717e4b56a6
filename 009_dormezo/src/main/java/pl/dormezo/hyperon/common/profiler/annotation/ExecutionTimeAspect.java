/*
 * Wraps each method execution whose method or declaring type carries LogExecutionTime and writes
 * TRACE log lines before the call, when it throws, and after it with the elapsed milliseconds. The
 * three pointcuts only name conditions; the around advice combines them and times the call with a
 * Spring StopWatch.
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
 * Dodaje logowanie na poziomie {@code TRACE} z czasu wykonania metody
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
     * Limits matching to method executions and leaves constructors out, which is what makes the
     * cast to MethodSignature below hold.
     */
    @Pointcut("execution(* *(..))")
    private void anyMethod() {
    } //NOSONAR

    @Around("(annotationClass() || withinClass()) && anyMethod()")
    public Object logExecutionTime(ProceedingJoinPoint joinPoint) throws Throwable {
        String className = joinPoint.getSignature().getDeclaringTypeName();
        String methodName = ((MethodSignature) joinPoint.getSignature()).getMethod().getName();

        final StopWatch stopWatch = new StopWatch();

        try {
            log.trace("Before. ClassName: {}, MethodName: {}", className, methodName);
            stopWatch.start();
            Object result = joinPoint.proceed();
            stopWatch.stop();
            return result;
        } catch (Throwable error) {
            // The error is rethrown unchanged, so callers see the original exception, and the
            // after line is still written by the finally block.
            log.trace("Throws unexpected error. ClassName: {}, MethodName: {}", className, methodName);
            throw error;
        } finally {
            // When proceed throws, the stop on the normal path is skipped and the watch is still
            // running here. Stopping it records the partial duration, and the check avoids the
            // IllegalStateException StopWatch raises on a second stop.
            if (stopWatch.isRunning()) {
                stopWatch.stop();
            }
            log.trace("After. ClassName: {}, MethodName: {}, TimeMs: {}", className, methodName, stopWatch.getTotalTimeMillis());
        }
    }
}
