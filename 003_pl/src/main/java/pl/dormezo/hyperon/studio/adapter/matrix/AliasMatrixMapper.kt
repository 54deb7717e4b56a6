package pl.dormezo.hyperon.studio.adapter.matrix

object AliasMatrixMapper {
    /**
     * Source  ->  element in SlaveRow or SlaveRelEntry
     * Target  ->  element in MasterRow or MasterRelEntry
     */
    fun reorderSlaveToMasterColumnOrder(levelMapper: LevelMapper, slaveRow: Array<String?>): Array<String?> {
        // Master columns that no slave column maps to stay null. With mapping [2,0], slaveRow
        // ["a","b"] and three master levels, the result is ["b",null,"a"]. slaveRow must not be
        // longer than mapping.
        val masterCodes = arrayOfNulls<String>(levelMapper.masterLevelCnt)
        for (i in slaveRow.indices) {
            val to = levelMapper.mapping[i]
            masterCodes[to] = slaveRow[i]
        }
        return masterCodes
    }

    /**
     * Source  ->  element in MasterRow or MasterRelEntry
     * Target  ->  element in SlaveRow or SlaveRelEntry
     */
    fun reorderMasterToSlaveColumnOrder(levelMapper: LevelMapper, masterRow: Array<String?>): List<String?> =
        (0 until levelMapper.slaveLevelCnt)
            .map { masterRow[levelMapper.mapping[it]] }
}
