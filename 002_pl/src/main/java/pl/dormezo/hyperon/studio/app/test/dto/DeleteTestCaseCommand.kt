/*
 * Names a test case to delete and turns it into the outgoing event.
 */
package pl.dormezo.hyperon.studio.app.test.dto

import pl.dormezo.hyperon.studio.app.test.out.port.DeleteTestCaseEvent

data class DeleteTestCaseCommand(val name: String) {
    /**
     * Copies only the name, and internal keeps this conversion inside the module.
     */
    internal fun toEvent(): DeleteTestCaseEvent {
        return DeleteTestCaseEvent(this.name)
    }
}
