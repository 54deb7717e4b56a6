/*
 * A query class with no fields and no data modifier, so instances carry no parameters and compare
 * by identity.
 */
package pl.dormezo.hyperon.studio.app.snapshot.dto

class GetSnapshotHistoryQuery(
)
