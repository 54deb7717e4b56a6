package pl.dormezo.mpp.mp.service;

/**
 * Takes the rows of a sheet one by one, as the text of their cells.
 */
public interface ExcelRowHandler {

    void onRow(String[] row);
}
