/*
 * Reads the first sheet of an .xlsx workbook fully into memory with Apache POI XSSF. It either
 * returns the cells as a string grid or writes them to a delimited .dat file. Each public method
 * reopens the file named by the inherited fileName, so calls share no workbook state. Row 0 fixes
 * the column count. Numeric cells become text through the static numericValue, which takes plain
 * values instead of a cell. Other cells use their toString text, with CR and LF removed and the
 * result trimmed.
 */
package org.bi.util.excel;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.LinkedList;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.bi.util.DateUtil;
import org.bi.util.FormatUtil;
import org.bi.util.StringTools;
import org.bi.util.UniqueCodeUtil;

/**
 * 2010格式Excel文件转换为dat文件，<br>
 * 获取内容（用二维数组保存）<br>
 *
 */
public class Excel2010Util extends ExcelUtil{

	public Excel2010Util(String fileName) {
		super(fileName);
	}
		

	/**
	 * Excel文件转换为dat文件
	 * 
	 * @param dataAttr 需要统计数据合格性的字段属性（与标题非空的列依次对应）
	 * @param fileDownLoadPath dat文件下载地址
	 * @param titleInFirstLine 是否包含标题行
	 * @param loadFileCode 字符集编码
	 * @param fileUploadSeparator 分隔符
	 * @param rowNum 起始行号
	 * @return File 已下载dat文件，失败时为null
	 */
	@Override
	public File excelToTXT(String[][] dataAttr, String fileDownLoadPath, String titleInFirstLine, String loadFileCode,
			String fileUploadSeparator, int rowNum) {
		PrintWriter out = null;
		XSSFWorkbook wb = null;
		File resultFile = null;
		InputStream is = null;
		String[][] contentArray = null; // 文件内容数组
		try {
			// The name is a random UUID with a .dat suffix. The file only appears when the
			// PrintWriter opens, after the workbook and header are read, so earlier failures leave
			// nothing on disk.
			resultFile = new File(fileDownLoadPath + File.separator + UniqueCodeUtil.getRandomUUID() + ".dat");
			File f = new File(fileName);
			is = new FileInputStream(f);
			wb = new XSSFWorkbook(is);
			XSSFSheet sheet = wb.getSheetAt(0);
			XSSFRow row = sheet.getRow(0);
			int rows = sheet.getLastRowNum() + 1; // 总行数
			// getLastCellNum is one past row 0's last cell index, so it is the column count, and
			// wider later rows are cut to it. A missing row 0 throws here and the method returns
			// null.
			int cells = row.getLastCellNum();// 总列数
			XSSFCell cell = null;
			int startIndex = 0;
			int contentRows = rows;
			LinkedList<Integer> discardCellQueue = new LinkedList<Integer>(); // 需要丢弃的列数序号队列
			// Only the exact string "1" treats row 0 as a header. The header is then left out of
			// the content, and every column whose header cell is missing or blank is marked for
			// discarding. With any other value all columns are kept, so dataAttr needs one entry
			// per column.
			if ("1".equals(titleInFirstLine)) {
				contentRows = contentRows - 1;
				startIndex = 1;
				for (int i = 0; i < cells; i++) {
					cell = row.getCell(i);
					if (null == cell) {
						discardCellQueue.add(i);
					} else {
						// 排除空值
						if (StringTools.isEmpty(cell.toString())) {
							discardCellQueue.add(i);
						}
					}
				}
			}
			// With a header there are rows - 1 content rows, so index runs one behind i.
			contentArray = new String[contentRows][cells];
			StringBuilder sb = new StringBuilder();
			out = new PrintWriter(resultFile, loadFileCode);
			String cellValue = null;
			String newValue = null;
			int discardFlag = 0; // 0:不丢弃 1：丢弃
			int index = 0;
			for (int i = startIndex; i < rows; i++) {
				row = sheet.getRow(i);
				for (int j = 0; j < cells; j++) {
					cell = (null == row) ? null : row.getCell(j);
					if (null == cell) {
						// Missing rows and cells become "", so the second pass never meets null.
						contentArray[index][j] = "";
					} else {
						// cellType matching
						if (cell.getCellType() == XSSFCell.CELL_TYPE_NUMERIC) {
							cellValue = cellTypeNumericValue(cell);
						} else {
							cellValue = cell.toString();
						}
						// 以防excel中单元格中有换行符，而导致dat数据行增加
						cellValue = cellValue.replace("\r", "");
						cellValue = cellValue.replace("\n", "");
						contentArray[index][j] = cellValue.trim();
					}
				}
				index++;
			}

			// attrIndex advances only on kept columns, so dataAttr[k] is the attribute of the k-th
			// kept column. For example, headers "ID", "", "Name" send columns 0 and 2 to
			// dataAttr[0] and dataAttr[1].
			for (int i = 0; i < contentRows; i++) {
				int attrIndex = 0; // 保留列的序号
				for (int j = 0; j < cells; j++) {
					discardFlag = 0;
					for (int discardIndex : discardCellQueue) {
						if (discardIndex == j) {
							discardFlag = 1;
							break;
						}
					}
					if (1 != discardFlag) {
						if (StringTools.isEmpty(contentArray[i][j])) {
							contentArray[i][j] = "";
						}
						// 按字段属性追加格式化值
						newValue = FormatUtil.formatAttr(dataAttr[attrIndex++], contentArray[i][j]);
						// A non-null formatAttr result is written before the raw value, so that
						// column produces two fields; a null result leaves only the raw value.
						if (null != newValue) {
							sb.append(newValue + fileUploadSeparator);
						}
						sb.append(contentArray[i][j] + fileUploadSeparator);
					}
				}
				// deleteCharAt removes one character, so the whole trailing separator is stripped
				// only for a one-character fileUploadSeparator.
				if (0 < sb.length()) {
					// 删除最后添加的字符
					sb.deleteCharAt(sb.length() - 1);
				}
				// rowNum numbers the lines from the caller's start value. For example, 1 with "|"
				// gives "1|..." and then "2|...".
				out.println(rowNum + fileUploadSeparator + sb.toString());
				rowNum++;
				sb.setLength(0);
			}
		} catch (Exception e) {
			logger.error("error:", e);
			// 转换失败：删除不完整的dat文件，返回null
			if (null != out) {
				// Closing before deleting frees the handle so the incomplete file can be removed.
				// The second close in finally is permitted by PrintWriter.
				out.close();
				resultFile.delete();
			}
			resultFile = null;
		} finally {
			contentArray = null;
			// The writer, stream and workbook each close in their own try, so one failing close
			// does not stop the rest.
			if (null != out) {
				try {
					out.flush();
					out.close();
				} catch (Exception e) {
					logger.error("error:", e);
				}
				out = null;
			}
			if (null != is) {
				try {
					is.close();
				} catch (Exception e) {
					logger.error("error:", e);
				}
				is = null;
			}
			if (null != wb) {
				try {
					wb.close();
				} catch (Exception e) {
					logger.error("error:", e);
				}
				wb = null;
			}
		}
		return resultFile;
	}

	/**
	 * 读取一部分行的内容，存入数组<br>
	 * @param startRow 起始行数>=1
	 * @param endRow 结束行数<=总行数
	 * @return String[][] 内容二维数组
	 */
	@Override
	public String[][] getExcelLimit(int startRow, int endRow) {
		String[][] contentArray = null; // 文件内容
		XSSFWorkbook wb = null;
		InputStream is = null;
		int rownum = 0;
		try {
			File file = new File(fileName);
			is = new FileInputStream(file);
			wb = new XSSFWorkbook(is);// 文件流放打开文件到工作簿
			XSSFSheet sheet = wb.getSheetAt(0); // 获取第一个工作表
			XSSFRow row = null;
			int rows = sheet.getLastRowNum() + 1;// 总行数
			row = sheet.getRow(0);
			// A sheet that reports one row with no row 0 is treated as empty and yields a 0x0
			// array. A longer sheet without row 0 makes getLastCellNum throw, and null is
			// returned.
			if (rows == 1 && row == null) {
				contentArray = new String[0][0];
			} else {
				int cells = row.getLastCellNum();// 总列数
				// The bounds are 1-based and inclusive. For example, 3 to 5 allocates 3 rows
				// filled from sheet indexes 2 to 4. An endRow past the sheet leaves trailing rows
				// null. An endRow below startRow - 1 gives a negative size, which throws and
				// yields null.
				int sum = endRow - startRow + 1;
				contentArray = new String[sum][cells];
				int index = 0;
				String cellValue = null;
				XSSFCell cell = null;
				for (int i = 0; i < rows; i++) {
					index = i + 1;
					if (index >= startRow) {
						// Stops at the first row past endRow, so later rows are never read.
						if (index > endRow) {
							break;
						}					
						row = sheet.getRow(i);
						for (int j = 0; j < cells; j++) {
							cell = (null == row) ? null : row.getCell(j);
							if (null == cell) {
								contentArray[rownum][j] = "";
							} else {
								if (cell.getCellType() == XSSFCell.CELL_TYPE_NUMERIC) {
									cellValue = cellTypeNumericValue(cell);
								} else {
									cellValue = cell.toString();
								}
								// 以防excel中单元格中有换行符，而导致dat数据行增加
								cellValue = cellValue.replace("\r", "");
								cellValue = cellValue.replace("\n", "");
								contentArray[rownum][j] = cellValue.trim();
							}
						}
						rownum ++;
					}
				}
			}
		} catch (Exception e) {
			// Whatever was built is still returned: a partly filled array, or null if allocation
			// was never reached.
			logger.error("error:", e);
		} finally {
			if (null != is) {
				try {
					is.close();
				} catch (Exception e) {
					logger.error("error:", e);
				}
				is = null;
			}
			if (null != wb) {
				try {
					wb.close();
				} catch (Exception e) {
					logger.error("error:", e);
				}
				wb = null;
			}
		}
		return contentArray;
	}	
	
	/**
	 * 数值型单元格转换为字符串<br>
	 * 日期格式由DateUtil转换，其余按实际小数位数格式化，避免科学计数法<br>
	 *
	 * @param cell
	 * @return cellValue
	 */
	private String cellTypeNumericValue(XSSFCell cell) {
		// Hands the numeric value, the style's format index and the date view of the same cell to
		// numericValue.
		return numericValue(cell.getNumericCellValue(), cell.getCellStyle().getDataFormat(), cell.getDateCellValue());
	}

	/**
	 * 数值转换为字符串（流式读取的Excel2010SRead共用）<br>
	 *
	 * @param d 数值
	 * @param format 格式号
	 * @param date 数值对应的日期
	 * @return cellValue
	 */
	static String numericValue(double d, short format, Date date) {
		// A non-empty result from DateUtil means the format was recognised as a date and its text
		// is returned; otherwise the value is formatted as a number.
		String cellValue = DateUtil.convertExcelTime(format, date);
		if (StringTools.isNotEmpty(cellValue)) {
			return cellValue;
		}
		// BigDecimal.valueOf uses the double's shortest decimal text, and toPlainString drops
		// exponent notation. For example, 12000000, which Double.toString shows as 1.2E7, becomes
		// "12000000" with pattern "0". The value 2.50 becomes "2.5", giving pattern "0.0" and
		// output "2.5".
		cellValue = BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
		StringBuilder digitsSb = new StringBuilder();
		DecimalFormat df = null;
		String[] arrayTemp = null;
		int digitsNum = 0;
		// 转成整数0处理
		df = new DecimalFormat("0");
		// A value printed as "0.0" keeps the integer pattern and comes out as "0".
		if (!"0.0".equals(cellValue)) {
			// A negative value such as -0.25 splits into "-0" and "25", so the sign does not
			// affect the two decimal places.
			arrayTemp = cellValue.split("\\.");
			if (null != arrayTemp && 1 < arrayTemp.length) {
				digitsNum = arrayTemp[1].length();
				//　生成小数位数
				digitsSb.append("0.");
				for (int digitIndex = 0; digitIndex < digitsNum; digitIndex++) {
					digitsSb.append("0");
				}
				df = new DecimalFormat(digitsSb.toString());
			}
		}
		cellValue = df.format(d);
		return cellValue;
	}

	/**
	 * 读取全部内容，存入数组<br>
	 */
	@Override
	public String[][] getExcelAll() {
		// 总行数
		int rows = getExcelRows();
		// Reads rows 1 to the last row, opening the file a second time. Absent rows inside the
		// sheet come back as rows of empty strings.
		return getExcelLimit(1, rows);
	}
	
	/**
	 * 获取Excel总行数
	 * @return int 行数
	 */
	@Override
	public int getExcelRows() {
		XSSFWorkbook wb = null;
		InputStream is = null;
		int rows = 0;
		try {
			File file = new File(fileName);
			is = new FileInputStream(file);
			wb = new XSSFWorkbook(is);// 文件流放打开文件到工作簿
			XSSFSheet sheet = wb.getSheetAt(0); // 获取第一个工作表
			// getLastRowNum is 0-based, so the count includes absent rows before the last present
			// one. It stays 0 when the file cannot be opened or read.
			rows = sheet.getLastRowNum() + 1;// 总行数
		} catch (Exception e) {
			logger.error("error:", e);
		} finally {
			if (null != is) {
				try {
					is.close();
				} catch (Exception e) {
					logger.error("error:", e);
				}
				is = null;
			}
			if (null != wb) {
				try {
					wb.close();
				} catch (Exception e) {
					logger.error("error:", e);
				}
				wb = null;
			}
		}
		return rows;
	}	

}
