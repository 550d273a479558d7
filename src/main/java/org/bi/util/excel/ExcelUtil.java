/*
 * Defines a base for spreadsheet helpers: subclasses supply reading of rows (all of them, a range,
 * or a count) and conversion to a text file, while the shared write method dumps a grid of strings
 * into a single-sheet streaming .xlsx at fileName. The target path comes from the one-argument
 * constructor; with the no-argument constructor fileName stays null, so write fails unless a
 * subclass sets it first. write reports success as a boolean and logs exceptions instead of
 * throwing them.
 */
package org.bi.util.excel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public abstract class ExcelUtil {
    /**
     * Built from the runtime class, so log lines name the concrete subclass.
     */
    protected Logger logger = LogManager.getLogger(this.getClass());
    protected String fileName = null;
    protected final int intLen = 15;

    public ExcelUtil() {
        super();
    }

    public ExcelUtil(String fileName) {
        super();
        this.fileName = fileName;
    }

    public abstract File excelToTXT(String[][] dataAttr, String fileDownLoadPath, String titleInFirstLine, String loadFileCode, String fileUploadSeparator, int rowNum);

    public abstract String[][] getExcelLimit(int startRow, int endRow);

    public abstract String[][] getExcelAll();

    public abstract int getExcelRows();

    /**
     * Returns true only when the workbook was written to the file; returns false for null input or
     * any caught failure. Rows may differ in length, e.g. {{"a","b"},{"c"}} gives a two-cell row 0
     * and a one-cell row 1; a null row throws inside the try and yields false.
     */
    public boolean write(String[][] reData) {
        boolean retVal = false;
        if (null == reData) {
            return false;
        }

        Sheet xSheet;
        SXSSFWorkbook xWorkBook = null;
        OutputStream xOutputStream = null;
        Row xRow = null;
        Cell xCell = null;
        try {
            File excelfile;
            xWorkBook = new SXSSFWorkbook();
            xSheet = xWorkBook.createSheet("sheet-1");

            int rows = reData.length;
            int cols = 0;
            for (int r = 0; r < rows; r++) {
                xRow = xSheet.createRow(r);
                cols = reData[r].length;

                for (int c = 0; c < cols; c++) {
                    xCell = xRow.createCell(c);
                    xCell.setCellValue(reData[r][c]);
                }
            }

            // write the data to excel
            excelfile = new File(fileName);
            xOutputStream = new FileOutputStream(excelfile);

            xWorkBook.write(xOutputStream);
            // Set only after write returns, so a failure part-way leaves false.
            retVal = true;
        } catch (Exception e) {
            logger.error("error:", e);
        } finally {
            // The stream is closed on every path, success or failure, so the file handle is
            // released.
            if (null != xOutputStream) {
                try {
                    xOutputStream.close();
                } catch (Exception e) {
                    logger.error("error:", e);
                }
                xOutputStream = null;
            }

            if (null != xWorkBook) {
                try {
                    // 删除流式写入的临时文件
                    xWorkBook.dispose();
                    xWorkBook.close();
                } catch (Exception e) {
                    logger.error("error:", e);
                }
                xWorkBook = null;
            }
        }

        return retVal;
    }
}
