package pl.dormezo.hyperon.studio.app.security

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty

/**
 * The annotated bean or configuration is created only when oblevik.studio.security.type selects
 * Active Directory (compared without regard to case).
 */
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
@ConditionalOnProperty(name = [SecurityConstants.OBLEVIK_STUDIO_SECURITY_TYPE], havingValue = "active-directory")
annotation class ActiveDirectoryCondition
