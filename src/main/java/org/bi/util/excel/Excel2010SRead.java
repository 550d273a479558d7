/*
 * Reads the first worksheet of an xlsx package as a stream of SAX events, building
 * listExcelTotalValue as rows of cell text. process loads the shared strings and styles and then
 * parses the sheet XML with this object as handler. startElement, characters and endElement then
 * track the current row, cell and value text. Rows and cells that are absent in the XML are filled
 * with empty rows and "" cells by position. After parsing, each row shorter than the first row is
 * padded to its width. cellValue converts raw values by cell type: shared strings, booleans, and
 * numbers formatted by their style.
 */
package org.bi.util.excel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.util.SAXHelper;
import org.apache.poi.xssf.eventusermodel.ReadOnlySharedStringsTable;
import org.apache.poi.xssf.eventusermodel.XSSFReader;
import org.apache.poi.xssf.model.StylesTable;
import org.bi.util.StringTools;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 2010格式大Excel文件流式（SAX）读取<br>
 * 读取第一个工作表的内容，存入listExcelTotalValue（缺失单元格为""，每行列数与第一行相同）<br>
 *
 */
public class Excel2010SRead extends DefaultHandler {

	private static Logger logger = LogManager.getLogger(Excel2010SRead.class);

	/**
	 * 全部内容（行的列表）
	 */
	public List<List<String>> listExcelTotalValue = new ArrayList<List<String>>();

	private OPCPackage pkg = null;
	private ReadOnlySharedStringsTable sharedStrings = null;
	private StylesTable styles = null;

	// 当前行
	private List<String> listRow = null;
	// 当前单元格：列号、类型、样式、值
	private int cellIndex = 0;
	private String cellType = null;
	private String cellStyle = null;
	private boolean isValue = false;
	/**
	 * The buffer collects a value's text across several characters() calls, and is cleared at each
	 * new cell.
	 */
	private StringBuilder valueSb = new StringBuilder();

	public Excel2010SRead(OPCPackage pkg) {
		this.pkg = pkg;
	}

	/**
	 * 读取第一个工作表
	 * @throws Exception
	 */
	public void process() throws Exception {
		XSSFReader reader = new XSSFReader(pkg);
		sharedStrings = new ReadOnlySharedStringsTable(pkg);
		styles = reader.getStylesTable();
		Iterator<InputStream> sheets = reader.getSheetsData();
		// A package with no worksheets leaves listExcelTotalValue empty.
		if (!sheets.hasNext()) {
			return;
		}
		InputStream is = sheets.next();
		try {
			XMLReader parser = SAXHelper.newXMLReader();
			parser.setContentHandler(this);
			parser.parse(new InputSource(is));
		} finally {
			is.close();
		}
		// 每行列数与第一行相同
		if (!listExcelTotalValue.isEmpty()) {
			// The first row sets the width. For example, if row 0 has 4 cells and a later row has
			// 2, two "" are appended. Longer rows are left as they are.
			int cells = listExcelTotalValue.get(0).size();
			for (List<String> row : listExcelTotalValue) {
				while (row.size() < cells) {
					row.add("");
				}
			}
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if ("row".equals(localName)) {
			String r = attributes.getValue("r");
			// The r attribute is 1-based. For r="5" with 2 rows read so far, rows at index 2 and 3
			// are added empty, so the new row lands at index 4.
			int rowIndex = (null == r) ? listExcelTotalValue.size() : Integer.parseInt(r) - 1;
			// 缺失的行补空行
			while (listExcelTotalValue.size() < rowIndex) {
				listExcelTotalValue.add(new ArrayList<String>());
			}
			listRow = new ArrayList<String>();
			listExcelTotalValue.add(listRow);
		} else if ("c".equals(localName)) {
			String ref = attributes.getValue("r");
			// CellReference yields a 0-based column: "C7" gives 2. Without r, the cell goes right
			// after the last one stored.
			cellIndex = (null == ref) ? listRow.size() : new CellReference(ref).getCol();
			cellType = attributes.getValue("t");
			cellStyle = attributes.getValue("s");
			valueSb.setLength(0);
		} else if ("v".equals(localName) || "t".equals(localName)) {
			// v holds a stored value and t holds the text of an inline string. Text is captured
			// only inside these elements.
			isValue = true;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (isValue) {
			valueSb.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if ("v".equals(localName) || "t".equals(localName)) {
			isValue = false;
		} else if ("c".equals(localName)) {
			// 缺失的单元格补""
			while (listRow.size() < cellIndex) {
				listRow.add("");
			}
			listRow.add(cellValue(valueSb.toString()));
		}
	}

	/**
	 * 按单元格类型取得文本
	 * @param value 原始值
	 * @return String 单元格文本
	 */
	private String cellValue(String value) {
		String retVal = value;
		if (StringTools.isEmpty(value)) {
			// Empty cells become "" whatever their type.
			return "";
		}
		try {
			if ("s".equals(cellType)) {
				// For shared-string cells, the value is an index into the shared strings table.
				retVal = sharedStrings.getEntryAt(Integer.parseInt(value));
			} else if ("b".equals(cellType)) {
				retVal = "0".equals(value) ? "FALSE" : "TRUE";
			} else if (null == cellType || "n".equals(cellType)) {
				short format = 0;
				if (null != cellStyle && null != styles) {
					format = styles.getStyleAt(Integer.parseInt(cellStyle)).getDataFormat();
				}
				double d = Double.parseDouble(value);
				retVal = Excel2010Util.numericValue(d, format, org.apache.poi.ss.usermodel.DateUtil.getJavaDate(d));
			}
		} catch (Exception e) {
			// On a parse or lookup error the raw XML value is kept. Types not handled above, such
			// as inline strings, also keep their raw text.
			logger.error("error:", e);
		}
		return retVal;
	}

}
