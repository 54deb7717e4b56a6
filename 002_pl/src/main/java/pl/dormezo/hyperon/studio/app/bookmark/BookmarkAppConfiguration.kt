/*
 * Builds the bookmark facade bean from ports and a security provider that Spring injects. Each use
 * case gets only the port it works with, and only the create use case also receives the security
 * provider. Because proxyBeanMethods is false, bean methods are not proxied, so a direct call
 * builds new instances.
 */
package pl.dormezo.hyperon.studio.app.bookmark

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.app.bookmark.out.port.CreateBookmarkPort
import pl.dormezo.hyperon.studio.app.bookmark.out.port.DeleteBookmarkPort
import pl.dormezo.hyperon.studio.app.bookmark.out.port.GetBookmarkListPort
import pl.dormezo.hyperon.studio.app.bookmark.usecases.BookmarkFacade
import pl.dormezo.hyperon.studio.app.bookmark.usecases.CreateBookmarkUseCase
import pl.dormezo.hyperon.studio.app.bookmark.usecases.DefaultBookmarkFacade
import pl.dormezo.hyperon.studio.app.bookmark.usecases.DeleteBookmarkUseCase
import pl.dormezo.hyperon.studio.app.bookmark.usecases.GetBookmarkListUseCase
import pl.dormezo.hyperon.studio.app.security.SecurityProvider

@Configuration(proxyBeanMethods = false)
class BookmarkAppConfiguration(
    private val getBookmarkListPort: GetBookmarkListPort,
    private val createBookmarkPort: CreateBookmarkPort,
    private val deleteBookmarkPort: DeleteBookmarkPort,
    private val securityProvider: SecurityProvider,
) {

    /**
     * Spring calls this once for the default singleton scope. The arguments are positional, so
     * their order must match the DefaultBookmarkFacade constructor.
     */
    @Bean
    internal fun bookmarkFacade(): BookmarkFacade =
        DefaultBookmarkFacade(
            GetBookmarkListUseCase(getBookmarkListPort),
            DeleteBookmarkUseCase(deleteBookmarkPort),
            CreateBookmarkUseCase(createBookmarkPort, securityProvider),
        )

}
