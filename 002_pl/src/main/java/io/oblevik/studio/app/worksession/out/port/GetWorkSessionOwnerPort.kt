package io.oblevik.studio.app.worksession.out.port

/**
 * Returns the login of the user who owns the work session.
 */
interface GetWorkSessionOwnerPort {
    fun handle(event: GetWorkSessionOwnerEvent): String
}
