/*
 * Identifies one package by name; profileCode is a nullable String, so it may be null.
 */
package pl.dormezo.hyperon.studio.app.testpackage.dto

class GetTestCasePackageQuery(val name: String, val profileCode: String?)
