/*
 * Chooses how refresh tokens are stored from one property. When the property is true or absent,
 * the DAO wrapper and the database-backed repository are registered. When it is false, the
 * in-memory singleton repository is registered instead.
 */
package pl.dormezo.hyperon.studio.adapter.core.runtimeToken

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import org.springframework.context.annotation.Profile
import pl.dormezo.hyperon.common.security.dao.JwtTokenDao
import pl.dormezo.hyperon.studio.adapter.core.user.UserManagementDaoWrapper
import pl.dormezo.hyperon.studio.app.security.auth.jwt.RefreshTokenRepository

/**
 * Active only under the prod profile, or when the test and secured profiles are both active.
 */
@Profile("prod", "test && secured")
@Configuration
internal class JwtRepositoryConfiguration(private val userManagementDaoWrapper: UserManagementDaoWrapper,
                                          private val jwtTokenDao: JwtTokenDao) {

    companion object {
        private const val PERSIST_REFRESH_TOKEN_PROPERTY = "oblevik.security.jwt.persist-refresh-token"
        /**
         * Used as matchIfMissing, so a missing property selects the database beans; it is negated
         * for the in-memory bean, so true, false and missing each yield one repository.
         */
        private const val PERSIST_BY_DEFAULT = true
    }

    @Bean
    @ConditionalOnProperty(
            name = [PERSIST_REFRESH_TOKEN_PROPERTY],
            havingValue = "true",
            matchIfMissing = PERSIST_BY_DEFAULT
    )
    internal fun jwtTokenDaoWrapper(): JwtTokenDaoWrapper {
        return JwtTokenDaoWrapper(jwtTokenDao)
    }

    @Bean
    @ConditionalOnProperty(
            name = [PERSIST_REFRESH_TOKEN_PROPERTY],
            havingValue = "true",
            matchIfMissing = PERSIST_BY_DEFAULT
    )
    internal fun refreshTokenDbRepository(): RefreshTokenRepository {
        // jwtTokenDaoWrapper carries the same condition as this bean, so the DAO wrapper this
        // repository needs is present whenever this bean is created.
        return RefreshTokenDbRepository(userManagementDaoWrapper, jwtTokenDaoWrapper())
    }

    @Bean
    @ConditionalOnProperty(
            name = [PERSIST_REFRESH_TOKEN_PROPERTY],
            havingValue = "false",
            matchIfMissing = !PERSIST_BY_DEFAULT
    )
    internal fun refreshTokenInMemoryRepository(): RefreshTokenRepository {
        return RefreshTokenInMemoryRepository
    }
}
