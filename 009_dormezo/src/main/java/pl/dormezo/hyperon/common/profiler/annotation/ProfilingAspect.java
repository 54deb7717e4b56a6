/*
 * Times each method whose class or declaration carries Profiling, unless the method also carries
 * NoProfiling, by opening a ProfilerManager monitor around the call. The advice reads the
 * annotation from the runtime target class and prefers the method's annotation over the class's.
 * It fills an empty profiler name with the target's simple class name and an empty key with the
 * method name. The monitor is closed by try-with-resources whether the call returns or throws.
 */
package pl.dormezo.hyperon.common.profiler.annotation;

import java.lang.reflect.Method;
import java.util.Objects;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.common.profiler.Profiler;
import pl.dormezo.hyperon.common.profiler.ProfilerManager;

/**
 * Mierzy czas wykonania metod wskazanych anotacji {@link Profiling}.
 * <p>
 * Anotacja na każdej z metod w klasie z anotacją {@link Profiling}.
 * automatycznie pobiera nazwe metody.
 */
@Aspect
@Component
public class ProfilingAspect {

    private static final Logger log = LoggerFactory.getLogger(ProfilingAspect.class);

    @Pointcut("@within(pl.dormezo.hyperon.common.profiler.annotation.Profiling)")
    private void profilingClass() {
    }

    @Pointcut("@annotation(pl.dormezo.hyperon.common.profiler.annotation.Profiling)")
    private void profilingMethod() {
    }

    /**
     * Pomijaj jeżeli metoda jest z anotacją {@link NoProfiling}
     */
    @Pointcut("!@annotation(pl.dormezo.hyperon.common.profiler.annotation.NoProfiling)")
    private void noSwitchOffProfiling() {
    }

    @Pointcut("within(pl.dormezo.eagent.framework..*)")
    public void frameworkMethod() {
    }

    @Around("noSwitchOffProfiling() && (profilingClass() || profilingMethod())")
    public Object profiling(ProceedingJoinPoint pjp) throws Throwable {

        Signature signature = pjp.getSignature();

        // The runtime class is used rather than the declaring type, so the name and annotations of
        // the concrete target are what count.
        Class<?> targetClass = pjp.getTarget().getClass();

        Profiling profilingAnnotation = getProfilingAnnotation(signature, targetClass);

        // Reaching this point with no annotation means neither the target method nor the target
        // class carries one, so the call is refused rather than profiled under made-up names.
        if (Objects.isNull(profilingAnnotation)) {
            throw new IllegalStateException("no profiling annotation found");
        }

        String profiler = profilingAnnotation.profilerName();

        // For example, with a bare Profiling on class OrderService, a call to find(..) is profiled
        // under profiler "OrderService" and key "find".
        if ("".equals(profiler)) {
            profiler = targetClass.getSimpleName();
        }

        String key = profilingAnnotation.key();

        if ("".equals(key)) {
            key = signature.getName();
        }

        try (Profiler.Monitor ignored = ProfilerManager.startProfile(profiler, key)) {
            return pjp.proceed();
        }
    }

    private Profiling getProfilingAnnotation(Signature signature, Class<?> targetClass) {

        MethodSignature methodSignature = (MethodSignature) signature;

        Method method = methodSignature.getMethod();

        Method targetMethod;
        try {
            // The method is looked up again on the target class by name and parameter types
            // because the signature's Method belongs to the declaring type. getMethod sees only
            // public methods, so a non-public advised method ends here in an
            // IllegalStateException.
            targetMethod = targetClass.getMethod(method.getName(), method.getParameterTypes());
        } catch (NoSuchMethodException e) {
            String msg = String.format("cannot find method %s at class %s", method.getName(), targetClass.getName());
            log.error(msg, e);
            throw new IllegalStateException(msg, e);
        }

        Profiling profilingAnnotation = targetMethod.getAnnotation(Profiling.class);
        if (profilingAnnotation == null) {
            profilingAnnotation = targetClass.getAnnotation(Profiling.class);
        }

        // Null is returned after logging, and profiling turns it into an IllegalStateException.
        if (profilingAnnotation == null) {
            log.error("cannot find profiling annotation for method {} and class {}", method.getName(),
                      targetClass.getName());
        }
        return profilingAnnotation;
    }
}
