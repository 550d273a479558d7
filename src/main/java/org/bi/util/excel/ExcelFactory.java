/*
 * Picks a reader by file extension and, for .xlsx, by size, and returns null for a null path, a
 * missing file or any other extension.
 */
package org.bi.util.excel;

import java.io.File;

/**
 * Excel工厂类
 *
 */
public class ExcelFactory {

	/**
	 * xlsx文件大小阈值（字节），超过时使用Excel2010SUtil读取
	 */
	private final static int EXCEL_MAX_KB = 9216000;

	/**
	 * 取得一个Excel工具类实例.
	 * 
	 * @param fileName
	 * @return
	 */
	public static ExcelUtil getInstance(String fileName) {
		File file = null;
		if (null != fileName) {
			fileName = fileName.replace("\\", "/");
			file = new File(fileName);
			// 文件不存在
			if (!file.exists()) {
				return null;
			}
			ExcelUtil excelUtil = null;
			// A name ending in "xlsx" does not end in "xls", so at most one of these checks
			// matches.
			if (fileName.toLowerCase().endsWith("xls")) {
				excelUtil = new Excel2003Util(fileName);
			}
			if (fileName.toLowerCase().endsWith("xlsx")) {
				long fileSize = file.length();
				// The threshold is 9216000 bytes, that is 9000 × 1024. Larger files go to
				// Excel2010SUtil, which parses the whole file in its constructor.
				if (fileSize > EXCEL_MAX_KB) {
					excelUtil = new Excel2010SUtil(fileName);
				} else {
					excelUtil = new Excel2010Util(fileName);
				}
			}
			return excelUtil;
		}
		return null;
	}

}
