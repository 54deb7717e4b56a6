/*
 * Passes reset-password token lookups and writes straight to ResetPasswordDao. The lookup result
 * is nullable, so callers must handle the case where no token is returned for that value and
 * status.
 */
package pl.dormezo.hyperon.studio.adapter.core.passwordtoken

import pl.dormezo.hyperon.common.security.dao.ResetPasswordDao
import pl.dormezo.hyperon.common.security.domain.ResetPasswordStatus
import pl.dormezo.hyperon.common.security.domain.ResetPasswordToken

class ResetPasswordDaoWrapper(private val resetPasswordDao: ResetPasswordDao) {

    fun findByTokenAndStatus(token: String, status: ResetPasswordStatus): ResetPasswordToken? = resetPasswordDao.findByTokenAndStatus(token, status)

    /**
     * Writes the token back through the DAO's save, since the DAO offers no separate update call.
     */
    fun update(token: ResetPasswordToken) {
        resetPasswordDao.save(token)
    }

}
