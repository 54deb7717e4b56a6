package pl.dormezo.hyperon.studio.app.security

import org.springframework.security.core.userdetails.UserDetailsService

/**
 * Port for getting a studio user with rights.
 */
interface GetStudioUserDetailsPort : UserDetailsService
