/*
 * Asks for the test case list and carries no filter or other fields.
 */
package pl.dormezo.hyperon.studio.app.test.dto

class GetTestCaseListQuery
