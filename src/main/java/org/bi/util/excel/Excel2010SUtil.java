/*
 * Parses a large .xlsx once, at construction, through Excel2010SRead over a read-only OPC package.
 * The cleaned cells are kept in contentArray, and later calls use that grid instead of reopening
 * the file. excelToTXT writes the delimited .dat layout and then clears contentArray, so it has to
 * be the last call. After it, excelToTXT and getExcelAll return null and getExcelRows returns 0.
 * getExcelLimit and getExcelRows can run any number of times before that.
 */
package org.bi.util.excel;

import java.io.File;
import java.io.PrintWriter;
import java.util.LinkedList;
import java.util.List;

import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackageAccess;
import org.bi.util.FormatUtil;
import org.bi.util.StringTools;
import org.bi.util.UniqueCodeUtil;

/**
 * 2010格式Excel文件转换为dat文件，<br>
 * 获取内容（用二维数组保存）<br>
 *
 */
public class Excel2010SUtil extends ExcelUtil {
	
	/**
	 * Row-major cell text, with null or empty values stored as "". It stays null when the reader
	 * gathers no rows.
	 */
	private String[][] contentArray = null;

	public Excel2010SUtil(String fileName) {
		super(fileName);
		// Building an instance costs a full parse of the file. A failure that gathers no rows
		// reaches callers only as a null contentArray and a log entry.
		init();
	}

	/**
	 * 初始化
	 * @return 结果：true：OK false：NG
	 */
	private boolean init() {
		boolean retVal = false;
		OPCPackage p = null;
		Excel2010SRead excel2010SRead = null;
		try {
			p = OPCPackage.open(fileName, PackageAccess.READ);
			excel2010SRead = new Excel2010SRead(p);
			excel2010SRead.process();
			retVal = true;
		} catch (Exception e) {
			logger.error("error:", e);
		} finally {
			if (null != p) {
				try {
					// The conversion runs in finally after the package is closed, so any rows the
					// reader gathered are converted even if process threw. The width comes from
					// the first row list, so longer lists are cut to that width. A shorter later
					// list makes get(j) throw; this catch logs it and the remaining array rows
					// stay null.
					p.close();
					String cellValue = null;
					if (null != excel2010SRead) {						
						List<List<String>> listExcelTotalValue = excel2010SRead.listExcelTotalValue;
						if (null != listExcelTotalValue && !listExcelTotalValue.isEmpty()) {
							int rows = listExcelTotalValue.size();
							List<String> listRow = listExcelTotalValue.get(0);
							int cells = listRow.size();
							contentArray = new String[rows][cells];
							for (int i = 0; i < rows; i++) {
								listRow = listExcelTotalValue.get(i);
								for (int j = 0; j < cells; j++) {
									cellValue = listRow.get(j);
									if (StringTools.isNotEmpty(cellValue)) {
										// 以防excel中单元格中有换行符，而导致dat数据行增加
										cellValue = cellValue.replace("\r", "");
										cellValue = cellValue.replace("\n", "");
										contentArray[i][j] = cellValue.trim();
									} else {
										contentArray[i][j] = "";
									}
								}
							}
						}
						// Dropping both references lets the reader's lists be collected while the
						// array is kept.
						listExcelTotalValue = null;
						excel2010SRead.listExcelTotalValue = null;
					}
				} catch (Exception e) {
					logger.error("error:", e);
				}
				p = null;
			}
		}
		return retVal;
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
		File resultFile = null;
		//　内容为空直接返回null
		if (null == contentArray) {
			// This also covers the case where excelToTXT has already run, since its finally block
			// clears contentArray.
			return null;
		}
		try {
			StringBuilder sb = new StringBuilder();
			resultFile = new File(fileDownLoadPath + File.separator + UniqueCodeUtil.getRandomUUID() + ".dat");
			out = new PrintWriter(resultFile, loadFileCode);
			int rows = contentArray.length;
			// contentArray[0] always exists here, because init only allocates the array for a
			// non-empty row list.
			int cells = contentArray[0].length;
			String newValue = null;
			int startIndex = 0;
			LinkedList<Integer> discardCellQueue = new LinkedList<Integer>(); // 需要丢弃的列数序号队列
			// Only "1" marks row 0 as a header. The header is then not written, and columns with
			// empty header text are dropped from every line.
			if ("1".equals(titleInFirstLine)) {
				startIndex = 1;
				for (int i = 0; i < cells; i++) {
					if (StringTools.isEmpty(contentArray[0][i])) {
						discardCellQueue.add(i);
					}
				}
			}
			int discardFlag = 0; // 0:不丢弃 1：丢弃
			for (int i = startIndex; i < rows; i++) {
				// attrIndex counts only kept columns, so dataAttr[k] applies to the k-th kept
				// column. For example, headers "A", "", "C" map columns 0 and 2 to dataAttr[0] and
				// dataAttr[1].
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
						// A non-null formatAttr result comes before the raw value, giving two
						// fields for that column.
						if (null != newValue) {
							sb.append(newValue + fileUploadSeparator);
						}
						sb.append(contentArray[i][j] + fileUploadSeparator);
					}
				}
				// Exactly one character is removed, so this strips the whole trailing separator
				// only when the separator is one character long.
				if (0 < sb.length()) {
					// 删除最后添加的字符
					sb.deleteCharAt(sb.length() - 1);
				}
				out.println(rowNum + fileUploadSeparator + sb.toString());
				rowNum++;
				sb.setLength(0);
			}
		} catch (Exception e) {
			logger.error("error:", e);
			// 转换失败：删除不完整的dat文件，返回null
			if (null != out) {
				out.close();
				resultFile.delete();
			}
			resultFile = null;
		} finally {
			// The field is cleared here whether the write succeeds or fails, so later calls on
			// this instance find no content.
			contentArray = null;
			if (null != out) {
				try {
					out.flush();
					out.close();
				} catch (Exception e) {
					logger.error("error:", e);
				}
				out = null;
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
		// 文件内容
		String[][] limitArray = null;
		if (null != contentArray) {
			int rows = contentArray.length;
			int cells = contentArray[0].length;
			int limitRows = endRow - startRow + 1;
			limitArray = new String[limitRows][cells];
			int limitIndex = 0;
			// Converts the 1-based inclusive bounds to array indexes. For example, 2 to 4 copies
			// contentArray[1..3] into limitArray[0..2]. If endRow is past the last row, the
			// trailing limitArray rows stay null.
			startRow = startRow - 1;
			endRow = endRow - 1;
			for (int i = 0; i < rows; i++) {
				if (i < startRow || i > endRow) {
					continue;
				}
				for (int j = 0; j < cells; j++) {
					limitArray[limitIndex][j] = contentArray[i][j];
				}
				limitIndex++;
			}
		}
		
		return limitArray;
	}	

	/**
	 * 读取全部内容，存入数组<br>
	 */
	@Override
	public String[][] getExcelAll() {
		// Returns the field itself, so changes a caller makes to it are seen by later calls such
		// as excelToTXT.
		return contentArray;
	}	
	
	/**
	 * 获取Excel总行数
	 * @return int 行数
	 */
	@Override
	public int getExcelRows() {
		int rows = 0;
		if (null != contentArray) {
			rows = contentArray.length;
		}
		return rows;
	}

}
