/*
 * Result of creating a domain type; SUCCESS is one shared instance that holds Status.SUCCESS.
 */
package pl.dormezo.hyperon.studio.app.hdomain.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class CreateDomainTypeResult(val status: Status){
    companion object{
        val SUCCESS = CreateDomainTypeResult(Status.SUCCESS)
    }
}
