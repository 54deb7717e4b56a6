/*
 * Runs each method annotated with SessionBinder inside the studio adapter packages through
 * WorkSessionBinder.computeWithBoundSession. The call executes with a bound work session, and its
 * result is returned to the caller.
 */
package pl.dormezo.hyperon.studio.adapter.common.session

import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Pointcut
import pl.dormezo.mpp.mp.service.worksession.WorkSessionBinder

@Aspect
class SessionBinderAspect(private val workSessionBinder: WorkSessionBinder) {

    @Pointcut("@annotation(sessionBinder)")
    fun sessionBinderAnnotation(sessionBinder: SessionBinder) {
    }

    @Pointcut("within(pl.dormezo.hyperon.studio.adapter ..*)")
    fun studioApp() {
    }

    /**
     * Binding the annotation as an argument lets its shouldCreateNew flag reach the binder.
     */
    @Around("sessionBinderAnnotation(sessionBinder) && studioApp()")
    fun computeWithBindSession(pjp: ProceedingJoinPoint, sessionBinder: SessionBinder): Any? {
        return workSessionBinder.computeWithBoundSession<Any?>(sessionBinder.shouldCreateNew) { pjp.proceed() }
    }

}
