/*
 * Query for the package list; it carries no fields or filters.
 */
package pl.dormezo.hyperon.studio.app.testpackage.dto

class GetTestCasePackageListQuery()
