/*
 * Exposes three bookmark ports as Spring beans. Listing and deleting need only the parameter
 * filter wrapper, while creating also needs the domain cache wrapper. Both wrappers are nullable
 * constructor arguments, and each bean method checks only the ones it uses with requireNotNull. A
 * missing wrapper therefore fails with IllegalArgumentException only when a bean that needs it is
 * created.
 */
package pl.dormezo.hyperon.studio.adapter.bookmark

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.adapter.core.bookmark.ParameterFilterServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainCacheServiceWrapper
import pl.dormezo.hyperon.studio.app.bookmark.out.port.CreateBookmarkPort
import pl.dormezo.hyperon.studio.app.bookmark.out.port.DeleteBookmarkPort
import pl.dormezo.hyperon.studio.app.bookmark.out.port.GetBookmarkListPort

/**
 * Turning off proxying of bean methods is harmless here because no bean method calls another.
 */
@Configuration(proxyBeanMethods = false)
class BookmarkAdapterConfiguration(
    val parameterFilterServiceAdapter: ParameterFilterServiceWrapper?,
    private val domainCacheServiceWrapper: DomainCacheServiceWrapper?
){

    @Bean
    fun getBookmarkListPort(): GetBookmarkListPort {
        return GetBookmarkListAdapter(
            requireNotNull(parameterFilterServiceAdapter)
        )
    }

    @Bean
    fun createBookmarkAdapter(): CreateBookmarkPort {
        return CreateBookmarkAdapter(
            requireNotNull(parameterFilterServiceAdapter),
            requireNotNull(domainCacheServiceWrapper)
        )
    }

    @Bean
    fun deleteBookmarkPort(): DeleteBookmarkPort {
        return DeleteBookmarkAdapter(
            requireNotNull(parameterFilterServiceAdapter)
        )
    }

    /**
     * Allows the configuration to be assembled by hand. Fields left unset stay null, and build()
     * passes them on unchecked, so a missing wrapper surfaces only in the bean methods.
     */
    data class Builder(
        var parameterFilterServiceWrapper: ParameterFilterServiceWrapper? = null,
        var domainCacheServiceWrapper: DomainCacheServiceWrapper? = null,
    ) {

        /**
         * Stores the given wrapper and returns this same builder so calls can be chained before
         * build().
         */
        fun parameterFilterServiceAdapter(parameterFilterServiceWrapper: ParameterFilterServiceWrapper): Builder {
            this.parameterFilterServiceWrapper = parameterFilterServiceWrapper
            return this
        }

        fun domainCacheServiceAdapter(domainCacheServiceWrapper: DomainCacheServiceWrapper): Builder {
            this.domainCacheServiceWrapper = domainCacheServiceWrapper
            return this
        }

        fun build() = BookmarkAdapterConfiguration(
            parameterFilterServiceWrapper,
            domainCacheServiceWrapper
        )
    }
}
