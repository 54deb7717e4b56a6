/*
 * Bundles an input stream with its filename and locale for a user import.
 */
package pl.dormezo.hyperon.studio.app.user.dto

import java.io.InputStream
import java.util.Locale

class ImportUsersCommand(val stream: InputStream, val filename: String, val locale: Locale)
