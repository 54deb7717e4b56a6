package pl.dormezo.hyperon.studio.adapter.matrix

import pl.dormezo.mpp.mp.api.dto.ParameterDto
import pl.dormezo.mpp.mp.api.dto.ParameterLevelDto

/**
 * Mapper class, used to get slave element alias for row, depending (mapping) on master row.
 */
class LevelMapper(master: ParameterDto, slave: ParameterDto) {

    var slaveLevelCnt = 0
    var masterLevelCnt = 0
    var mapping = IntArray(slaveLevelCnt)

    private var identical = false

    /**
     * True only when level counts match and every slave level maps to the same master index.
     */
    private fun checkIdentical(): Boolean {
        if (masterLevelCnt != slaveLevelCnt) return false
        for (i in mapping.indices) {
            if (mapping[i] != i) return false
        }
        return true
    }

    /**
     * Constructor initializes mapping table.
     * Get levels for slave, check its master levels number, and compute index table. (i.e. 2,1,3,0)
     *
     * @param master param.
     * @param slave param.
     */
    init {
        slaveLevelCnt = slave.levelCount
        masterLevelCnt = master.levelCount
        mapping = IntArray(slaveLevelCnt)
        // For each slave level, the index of the first master level with the same code. Given
        // master [A,B,C] and slave [C,A], mapping is [2,0]. A code missing from the master leaves
        // its entry at 0.
        for (i in 0 until slaveLevelCnt) {
            val slaveL: ParameterLevelDto = slave.getLevel(i)
            for (j in 0 until masterLevelCnt) {
                val masterL: ParameterLevelDto = master.getLevel(j)
                if (masterL.code == slaveL.code) {
                    mapping[i] = j
                    break
                }
            }
        }
        identical = checkIdentical()
    }
}
