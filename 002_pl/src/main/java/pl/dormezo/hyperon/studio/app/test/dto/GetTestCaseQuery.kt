/*
 * Asks for one test case by name, and profileCode may be null.
 */
package pl.dormezo.hyperon.studio.app.test.dto

data class GetTestCaseQuery(val name: String, val profileCode: String?)
