package pl.dormezo.hyperon.studio.app.common.setup

import java.io.IOException
import java.nio.charset.StandardCharsets.UTF_8
import java.nio.file.Files
import java.nio.file.NoSuchFileException
import java.nio.file.Path
import java.nio.file.Paths
import java.util.concurrent.Executors.newScheduledThreadPool
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit.HOURS

import javax.annotation.PostConstruct
import javax.annotation.PreDestroy

import mu.KotlinLogging

import org.apache.commons.lang3.RandomStringUtils.randomAlphabetic
import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression
import org.springframework.stereotype.Component

import pl.dormezo.hyperon.common.security.UserManagementService
import pl.dormezo.hyperon.common.security.domain.PasswordStatus

/**
 * Component responsible for generating an initial random password for the default admin user at system startup.
 * It is only active when the "oblevik.studio.setup.password-generator.enabled" property is set to true.
 *
 * The component generates a random password for the admin user, updates the user's password status, and writes
 * the generated password to a temporary file. The file is automatically deleted after a short period of time.
 * If the admin user does not exist or has already set a password, the component will skip the initialization.
 */
@Component
@ConditionalOnExpression("\${oblevik.studio.setup.password-generator.enabled:false}")
class InitialPasswordGeneratorHandler(
    private val userManagementService: UserManagementService
) {

    private companion object {
        private val log = KotlinLogging.logger { }
        private const val ADMIN_USER_LOGIN = "admin"

        /**
         * Number of hours after the creation of the generated initial password file while it automatically will be deleted
         */
        private const val FILE_DELETE_DELAY_HOURS = 2

        /**
         * Evaluated once per class load, so the name is random for each JVM run but the same for
         * every method here. It is 8 letters.
         */
        private val FILE_NAME: String = randomAlphabetic(8)

        /**
         * The file sits directly in the home directory of the user running the process.
         */
        private val FILE_PATH: Path = Paths.get(System.getProperty("user.home") + "/" + FILE_NAME)
    }

    /**
     * One thread is enough, because the pool only ever runs the single deletion task.
     */
    private val scheduledExecutorService: ScheduledExecutorService = newScheduledThreadPool(1)

    /**
     * Order matters: the password is changed first, then written, announced and scheduled for
     * removal. A write failure stops startup after the password has already been changed.
     */
    @PostConstruct
    fun init() {
        val systemUser = userManagementService.getUserByLogin(ADMIN_USER_LOGIN)
        if (systemUser == null) {
            log.warn("No {} user found. Disable 'oblevik.studio.setup.password-generator.enabled'.", ADMIN_USER_LOGIN)
            return
        }

        if (PasswordStatus.SET == systemUser.passwordStatus) {
            log.warn("Password set. Skipping initial generation...")
            return
        } else {
            val randomPassword = PasswordValidatorGenerator.generate()
            userManagementService.changePassword(systemUser.id, randomPassword, true, PasswordStatus.GENERATED)
            writeToFile(randomPassword)
            prettyPrintFileName()
            scheduleFileDeletion()
        }
    }

    /**
     * On shutdown the file is removed even if the timer has not fired yet.
     */
    @PreDestroy
    fun destroy() = deleteFile()

    fun writeToFile(randomPassword: String) {
        try {
            val bytes = randomPassword.toByteArray(UTF_8)
            Files.write(FILE_PATH, bytes)
        } catch (e: IOException) {
            log.error("An error occurred while writing initial random password to the file.")
            throw e
        }
    }

    fun prettyPrintFileName() {
        val msg = """
            
            ****************************************************************
            ***   Generated initial password for '{}'                 ***
            ***   Copy password from file '{}' in home directory   ***
            ***   File will be deleted after {} hours                     ***
            ****************************************************************""".trimIndent()
        // Placeholders are filled in order: login, file name, hours. Only the file name is logged,
        // never the password.
        log.info(msg, ADMIN_USER_LOGIN, FILE_NAME, FILE_DELETE_DELAY_HOURS)
    }

    fun scheduleFileDeletion() {
        try {
            // One-shot task that fires FILE_DELETE_DELAY_HOURS (2) hours after scheduling.
            scheduledExecutorService.schedule({ deleteFile() }, FILE_DELETE_DELAY_HOURS.toLong(), HOURS)
        } catch (e: RejectedExecutionException) {
            log.error(
                "Cannot schedule deletion of file with initial random password. Please delete the file manually after copying.",
                e
            )
            // Once the executor is shut down, removal is left to destroy() at shutdown.
            scheduledExecutorService.shutdown()
        }
    }

    /**
     * Called both by the timer and by destroy(), so the second call usually finds no file and only
     * logs at info level. Shutting the executor down again on the later call has no further
     * effect.
     */
    fun deleteFile() {
        try {
            Files.delete(FILE_PATH)
        } catch (e: NoSuchFileException) {
            log.info("Skipping deleting file with initial random password. File has already been deleted.")
        } catch (e: IOException) {
            // Let's log error and try to delete file at least before system shutdown
            log.error(
                "Cannot delete file with initial random password. Please delete the file manually after copying.",
                e
            )
        }
        scheduledExecutorService.shutdown()
    }
}
