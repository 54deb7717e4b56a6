package pl.dormezo.hyperon.runtime.alias;

import java.util.Arrays;

import pl.dormezo.hyperon.runtime.model.Parameter;

/**
 * Maps the levels of a slave (alias) parameter onto its master's: for each slave level, the index
 * of the master level of the same code. Given master [A,B,C] and slave [C,A], the mapping is
 * [2,0]; a slave code the master lacks maps to 0.
 */
public class LevelMapper {

    private final int masterLevelCnt;

    private final int slaveLevelCnt;

    private final int[] mapping;

    private final boolean identical;

    public LevelMapper(Parameter master, Parameter slave) {
        this.masterLevelCnt = master.getLevelCount();
        this.slaveLevelCnt = slave.getLevelCount();
        this.mapping = new int[slaveLevelCnt];
        for (int i = 0; i < slaveLevelCnt; i++) {
            String code = slave.getLevel(i).getName();
            for (int j = 0; j < masterLevelCnt; j++) {
                if (master.getLevel(j).getName().equals(code)) {
                    mapping[i] = j;
                    break;
                }
            }
        }
        this.identical = checkIdentical();
    }

    private boolean checkIdentical() {
        if (masterLevelCnt != slaveLevelCnt) {
            return false;
        }
        for (int i = 0; i < mapping.length; i++) {
            if (mapping[i] != i) {
                return false;
            }
        }
        return true;
    }

    /**
     * A master row in the slave's level order.
     */
    public String[] toSlaveRow(String[] masterRow) {
        String[] row = new String[slaveLevelCnt];
        for (int i = 0; i < slaveLevelCnt; i++) {
            int from = mapping[i];
            row[i] = from < masterRow.length ? masterRow[from] : null;
        }
        return row;
    }

    public int getMasterLevelCnt() {
        return masterLevelCnt;
    }

    public int getSlaveLevelCnt() {
        return slaveLevelCnt;
    }

    public int[] getMapping() {
        return mapping;
    }

    public boolean isIdentical() {
        return identical;
    }

    public boolean isNotIdentical() {
        return !identical;
    }

    @Override
    public String toString() {
        return "LevelMapper" + Arrays.toString(mapping);
    }
}
