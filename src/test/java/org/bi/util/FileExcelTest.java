/*
 * Covers the file helpers on local temporary files: encoding detection, age-based deletion of
 * files and directories, and Base64 image writing and thumbnailing. It also covers CSV write and
 * read, plus Excel reading, text export and writing. TemporaryFolder gives each test a fresh root
 * that JUnit removes afterwards. The Excel tests build workbooks in memory with POI and save them.
 * They then read them back through ExcelFactory or a chosen ExcelUtil class and compare the string
 * grid and the delimited text export with expected values.
 */
package org.bi.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import org.apache.commons.codec.binary.Base64;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.bi.util.excel.Excel2003Util;
import org.bi.util.excel.Excel2010SUtil;
import org.bi.util.excel.Excel2010Util;
import org.bi.util.excel.ExcelFactory;
import org.bi.util.excel.ExcelUtil;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * FileUtil、CSVUtil、Excel
 */
public class FileExcelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A long run of multi-byte text gives the encoding detector enough bytes to decide.
	 */
	private static final String TEXT = "中文编码检测：北京市朝阳区的销售数据报表，第一季度同比增长百分之十二。";

	private File write(String name, byte[] data) throws Exception {
		File file = new File(tmp.getRoot(), name);
		Files.write(file.toPath(), data);
		return file;
	}

	@Test
	public void fileEncodings() throws Exception {
		File utf8 = write("u.txt", TEXT.getBytes("UTF-8"));
		assertEquals("UTF-8", FileUtil.getFileEncode(utf8.getPath()));
		// Failures come back as the string "ERROR" rather than as null or an exception.
		assertEquals("ERROR", FileUtil.getFileEncode(new File(tmp.getRoot(), "none.txt").getPath()));
		assertEquals("UTF-8", FileUtil.getURLEncode(utf8.toURI().toURL().toString()));
		assertEquals("ERROR", FileUtil.getURLEncode("no url"));
	}

	private File file(String path, boolean old) throws Exception {
		File file = new File(tmp.getRoot(), path);
		file.getParentFile().mkdirs();
		// The content is just the relative path, since only the modification time matters.
		Files.write(file.toPath(), path.getBytes());
		if (old) {
			// Three days back passes the 2-day limit used by the tests below, while fresh files
			// fail it.
			file.setLastModified(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L);
		}
		return file;
	}

	@Test
	public void deleteFilesByAge() throws Exception {
		File oldFile = file("f/old.txt", true);
		File newFile = file("f/sub/new.txt", false);
		File oldSub = file("f/sub/old.txt", true);
		assertTrue(FileUtil.deletFiles(new File(tmp.getRoot(), "f").getPath(), 2));
		// Old files are removed in nested directories too, while the recent one stays.
		assertTrue(!oldFile.exists() && !oldSub.exists() && newFile.exists());

		File d = new File(tmp.getRoot(), "d");
		File[] files = { file("d/a/old.txt", true), file("d/a/new.txt", false), file("d/b/old1.txt", true),
				file("d/b/old2.txt", true), file("d/c/new.txt", false) };
		// isAddDir and queueDir are static, so the flag is restored in finally to keep other tests
		// unaffected.
		boolean isAddDir = FileUtil.isAddDir;
		try {
			FileUtil.isAddDir = true;
			assertTrue(FileUtil.deletDirs(d.getPath(), false, 2));
			// The names are sorted so the check does not depend on the order in which directories
			// were visited.
			List<String> queueDir = new ArrayList<String>(FileUtil.queueDir);
			Collections.sort(queueDir);
			// a and b had old files deleted; c held only a new file and is not listed.
			assertEquals(Arrays.asList("a", "b"), queueDir);
		} finally {
			FileUtil.isAddDir = isAddDir;
		}
		// b lost both of its files and was removed itself, a keeps its new file, and c is
		// untouched.
		assertTrue(!files[0].exists() && files[1].exists() && !files[2].getParentFile().exists() && files[4].exists());
		// With the flag true and 0 days everything goes, d included; a second call on the now
		// missing d reports false.
		assertTrue(FileUtil.deletDirs(d.getPath(), true, 0));
		assertFalse(d.exists());
		assertFalse(FileUtil.deletDirs(d.getPath(), true, 0));
		// 只有文件的目录
		file("e/old.txt", true);
		assertTrue(FileUtil.deletDirs(new File(tmp.getRoot(), "e").getPath(), true, 2));
	}

	@Test
	public void generateAndShrinkImage() throws Exception {
		BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		image.getGraphics().fillRect(20, 20, 100, 50);
		File png = new File(tmp.getRoot(), "src.png");
		ImageIO.write(image, "png", png);
		byte[] bytes = Files.readAllBytes(png.toPath());
		File out = new File(tmp.getRoot(), "img.png");
		assertTrue(FileUtil.generateImage(Base64.encodeBase64String(bytes), out.getPath()));
		// The decoded Base64 is written out byte for byte.
		assertArrayEquals(bytes, Files.readAllBytes(out.toPath()));
		// Writing into a directory that does not exist reports false.
		assertFalse(FileUtil.generateImage("AAAA", new File(tmp.getRoot(), "no/dir.png").getPath()));

		File thumb = new File(tmp.getRoot(), "thumb.jpg");
		assertTrue(FileUtil.zipWidthHeightImageFile(out.getPath(), thumb.getPath(), 50, 50, 0.8f));
		BufferedImage small = ImageIO.read(thumb);
		// The aspect ratio is kept: the scale is min(50/200, 50/100) = 0.25, so 200x100 becomes
		// 50x25.
		assertEquals("50x25", small.getWidth() + "x" + small.getHeight());
		assertFalse(FileUtil.zipWidthHeightImageFile(new File(tmp.getRoot(), "none.png").getPath(), thumb.getPath(), 50, 50, 1f));
	}

	@Test
	public void csvReadBackAsWritten() throws Exception {
		// The second data row holds quotes, a full-width comma and an ASCII comma, so quoting and
		// escaping must round-trip.
		List<String[]> rows = Arrays.asList(new String[] { "姓名", "城市", "备注" },
				new String[] { "张三", "北京市", "他说\"你好\"，再见, 明天" }, new String[] { "李四", "广州市", "中文数据测试" });
		String path = new File(tmp.getRoot(), "gbk.csv").getPath();
		assertTrue(CSVUtil.writeCSV(path, "GBK", rows));
		// Every field, the titles included, is written inside double quotes.
		assertEquals(new String(Files.readAllBytes(new File(path).toPath()), "GBK").split("\n")[0], "\"姓名\",\"城市\",\"备注\"");
		List<String[]> read = CSVUtil.readCSV(path);
		assertEquals(rows.size(), read.size());
		for (int i = 0; i < rows.size(); i++) {
			assertArrayEquals(rows.get(i), read.get(i));
		}
		// A missing file reads as null.
		assertNull(CSVUtil.readCSV(new File(tmp.getRoot(), "none.csv").getPath()));
	}

	/**
	 * The values are kept as strings, but the builder writes column 2 of the data rows as numbers
	 * and row 2 column 1 as a date, so the reader must turn each back into exactly these strings.
	 */
	private static final String[][] SHEET = { { "name", "day", "score", "" }, { "张三", "2020/1/5", "12.5", "x" },
			{ "李四", "2020-02-03", "3", "y" } };

	/** 标题行末尾有一个空标题列；第二列第二行为日期格式(14)的单元格，第三列为数值 */
	private File excel(Workbook wb, String name, int padBytes) throws Exception {
		Sheet sheet = wb.createSheet();
		CellStyle dateStyle = wb.createCellStyle();
		dateStyle.setDataFormat((short) 14);
		for (int r = 0; r < SHEET.length; r++) {
			Row row = sheet.createRow(r);
			for (int c = 0; c < SHEET[r].length; c++) {
				if (r > 0 && c == 2) {
					// 12.5 must read back as "12.5", and 3 as "3" rather than "3.0".
					row.createCell(c).setCellValue(Double.parseDouble(SHEET[r][c]));
				} else if (r == 2 && c == 1) {
					Calendar cal = Calendar.getInstance();
					// clear() zeroes the time fields so the cell holds midnight; Calendar months
					// are zero-based, so 1 matches the 02 in SHEET[2][1].
					cal.clear();
					cal.set(2020, 1, 3);
					row.createCell(c).setCellValue(cal.getTime());
					row.getCell(c).setCellStyle(dateStyle);
				} else {
					row.createCell(c).setCellValue(SHEET[r][c]);
				}
			}
		}
		if (padBytes > 0) {
			// 不可压缩的图片数据，使文件超过流式读取的阈值
			byte[] pad = new byte[padBytes];
			// A fixed seed keeps the file size the same on every run.
			new Random(1).nextBytes(pad);
			wb.addPicture(pad, Workbook.PICTURE_TYPE_PNG);
		}
		File file = new File(tmp.getRoot(), name);
		OutputStream out = new FileOutputStream(file);
		wb.write(out);
		out.close();
		wb.close();
		return file;
	}

	private void checkExcel(File file, Class<?> type) throws Exception {
		// The factory picks the reader class from the file, and the next check pins which class it
		// chose.
		ExcelUtil excel = ExcelFactory.getInstance(file.getPath());
		assertEquals(type, excel.getClass());
		// The title row counts, which gives 3.
		assertEquals(3, excel.getExcelRows());
		assertArrayEquals(SHEET, excel.getExcelAll());
		// The arguments are one-based inclusive rows, so 2 to 3 selects the two data rows.
		assertArrayEquals(new String[][] { SHEET[1], SHEET[2] }, excel.getExcelLimit(2, 3));
		String[] keep = { "0", "0", "0" };
		// There is one entry per column; {"1","1","6"} on the day column emits two fields, the
		// converted day and the original text, as the expected lines show.
		String[][] dataAttr = { keep, { "1", "1", "6" }, keep, keep };
		// Sequence numbers start at 7 and come first in each line; the fourth column, whose title
		// is empty, does not appear in the output.
		File dat = excel.excelToTXT(dataAttr, tmp.getRoot().getPath(), "1", "GBK", "|", 7);
		List<String> lines = Files.readAllLines(dat.toPath(), Charset.forName("GBK"));
		assertEquals(Arrays.asList("7|张三|2020-01-05|2020/1/5|12.5", "8|李四|2020-02-03|2020-02-03|3"), lines);
	}

	@Test
	public void excelReadAndConvert() throws Exception {
		checkExcel(excel(new HSSFWorkbook(), "a.xls", 0), Excel2003Util.class);
		checkExcel(excel(new XSSFWorkbook(), "a.xlsx", 0), Excel2010Util.class);
		File big = excel(new XSSFWorkbook(), "big.xlsx", 9300000);
		// 9,216,000 bytes is 9000 KiB; the padded file must exceed it for the factory to choose
		// the streaming reader.
		assertTrue(big.length() > 9216000);
		checkExcel(big, Excel2010SUtil.class);
		// A missing file gives null.
		assertNull(ExcelFactory.getInstance(new File(tmp.getRoot(), "none.xlsx").getPath()));
	}

	/** 第二列标题为空（dataAttr按保留的列对应）、第三行整行为空、数值为三分之一；写入不存在的目录时返回null */
	@Test
	public void excelEmptyTitleBlankRowDecimal() throws Exception {
		// One .xls, one .xlsx read in memory, and one .xlsx read by the streaming class.
		Workbook[] wbs = { new HSSFWorkbook(), new XSSFWorkbook(), new XSSFWorkbook() };
		for (int k = 0; k < wbs.length; k++) {
			Sheet sheet = wbs[k].createSheet();
			Row row = sheet.createRow(0);
			row.createCell(0).setCellValue("a");
			// Column 1 of the title row is never created, so its title is empty and that column is
			// dropped from the export.
			row.createCell(2).setCellValue("c");
			row.createCell(3).setCellValue("d");
			row = sheet.createRow(1);
			row.createCell(0).setCellValue(1.0 / 3);
			row.createCell(1).setCellValue("x");
			row.createCell(2).setCellValue("2020/1/5");
			row.createCell(3).setCellValue("d1");
			// Row 2 is never created, which leaves a fully blank row between the data rows.
			sheet.createRow(3).createCell(3).setCellValue("d3");
			File file = new File(tmp.getRoot(), k + (k == 0 ? ".xls" : ".xlsx"));
			OutputStream out = new FileOutputStream(file);
			wbs[k].write(out);
			out.close();
			ExcelUtil excel = k == 0 ? new Excel2003Util(file.getPath())
					: k == 1 ? new Excel2010Util(file.getPath()) : new Excel2010SUtil(file.getPath());
			// Rows 3 and 4 come back four cells wide: the missing row as empty strings, then a row
			// with only its last cell filled.
			assertArrayEquals(new String[][] { { "", "", "", "" }, { "", "", "", "d3" } }, excel.getExcelLimit(3, 4));
			String[] keep = { "0", "0", "0" };
			File dat = excel.excelToTXT(new String[][] { keep, { "1", "1", "6" }, keep }, tmp.getRoot().getPath(), "1",
					"UTF-8", "|", 1);
			// 1/3 is written at full double precision, the blank row still gets its sequence
			// number with empty fields, and the "x" from the untitled column is not written.
			assertEquals(Arrays.asList("1|0.3333333333333333|2020-01-05|2020/1/5|d1", "2||||", "3||||d3"),
					Files.readAllLines(dat.toPath()));
			// A target directory that does not exist makes the export return null.
			assertNull(excel.excelToTXT(new String[][] { keep, keep, keep }, new File(tmp.getRoot(), "no").getPath(),
					"1", "UTF-8", "|", 1));
		}
		// The streaming reader also returns null for a missing directory, here with no dataAttr
		// entries at all.
		assertNull(new Excel2010SUtil(new File(tmp.getRoot(), "2.xlsx").getPath()).excelToTXT(new String[][] {},
				new File(tmp.getRoot(), "no").getPath(), "1", "UTF-8", "|", 1));
	}

	@Test
	public void excelWriteThenRead() throws Exception {
		String path = new File(tmp.getRoot(), "w.xlsx").getPath();
		String[][] data = { { "编号", "名称" }, { "1", "甲" }, { "2", "乙" } };
		// Writes the grid to a new .xlsx; reading it back through the factory must give the same
		// strings.
		assertTrue(new Excel2010Util(path).write(data));
		assertArrayEquals(data, ExcelFactory.getInstance(path).getExcelAll());
		// null data reports false.
		assertFalse(new Excel2010Util(path).write(null));
	}
}
