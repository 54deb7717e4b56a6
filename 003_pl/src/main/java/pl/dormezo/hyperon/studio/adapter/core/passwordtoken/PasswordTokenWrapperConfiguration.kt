/*
 * Registers a ResetPasswordDaoWrapper bean built around the ResetPasswordDao that Spring injects
 * into this configuration's constructor.
 */
package pl.dormezo.hyperon.studio.adapter.core.passwordtoken

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.common.security.dao.ResetPasswordDao

@Configuration
class PasswordTokenWrapperConfiguration(
        private val resetPasswordDao: ResetPasswordDao
) {

    @Bean
    internal fun resetPasswordDaoCoreWrapper() = ResetPasswordDaoWrapper(resetPasswordDao)
}
