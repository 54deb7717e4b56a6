package pl.dormezo.hyperon.runtime.core.versioninterceptor;

/**
 * Rewrites the uid of an element before it is loaded, e.g. to read a developer's work session
 * copy instead of the head.
 */
public interface VersionInterceptor {

    String decorateParameterUid(String uid);

    String decorateFunctionUid(String uid);
}
