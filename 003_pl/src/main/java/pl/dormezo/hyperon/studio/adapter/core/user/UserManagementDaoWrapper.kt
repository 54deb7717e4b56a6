/*
 * Looks up persisted user entities by login or email and turns a missing result into
 * UserNotFoundException.
 */
package pl.dormezo.hyperon.studio.adapter.core.user

import pl.dormezo.hyperon.common.security.dao.UserManagementDao
import pl.dormezo.hyperon.common.security.domain.SystemUserJPA
import pl.dormezo.hyperon.studio.adapter.core.user.exception.UserNotFoundException

class UserManagementDaoWrapper(private val userManagementDao: UserManagementDao) {
    fun findByLoginOrThrow(login: String): SystemUserJPA {
        return userManagementDao.findByLogin(login)
            ?: throw UserNotFoundException(login)
    }

    fun findByEmailOrThrow(email: String): SystemUserJPA {
        return userManagementDao.findByEmail(email.lowercase())
            ?: throw UserNotFoundException(email)
    }
}
