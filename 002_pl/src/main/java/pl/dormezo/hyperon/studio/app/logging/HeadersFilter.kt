/*
 * Returns a copy of the headers with any Authorization value masked, leaving the input map
 * untouched.
 */
package pl.dormezo.hyperon.studio.app.logging

import org.springframework.http.HttpHeaders

object HeadersFilter {

    fun filter(headers: HttpHeaders): HttpHeaders {
        val headers1 = HttpHeaders()
        headers1.putAll(headers)
        headers1.replace(HttpHeaders.AUTHORIZATION, listOf("****"))
        return headers1
    }
}
