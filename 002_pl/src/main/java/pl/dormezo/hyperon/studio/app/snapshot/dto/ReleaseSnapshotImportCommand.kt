/*
 * Carries no fields: releasing the snapshot import lock needs no parameters.
 */
package pl.dormezo.hyperon.studio.app.snapshot.dto

class ReleaseSnapshotImportCommand
