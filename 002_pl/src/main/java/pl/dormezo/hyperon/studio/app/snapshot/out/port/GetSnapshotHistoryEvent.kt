/*
 * An event with no fields, whose instance just stands for a history request.
 */
package pl.dormezo.hyperon.studio.app.snapshot.out.port

class GetSnapshotHistoryEvent
