/*
 * Checks DateUtil's formatting, parsing, pattern detection and date arithmetic, and FormatUtil's
 * value formatting and text splitting, against the fixed timestamp T. Each assertion is a worked
 * input and output pair. Many cases cover edge behaviour: month-end clamping, leap years, rejected
 * input that gives null or is returned unchanged, and truncation when time differences are
 * computed.
 */
package org.bi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

/**
 * DateUtil、FormatUtil
 */
public class DateFormatTest {

	private static final String T = "2020-01-05 10:20:30";

	@Test
	public void dateUtilFormatsParsesAndShifts() {
		// A null pattern still parses T's "date time" layout.
		Date d = DateUtil.formatStrToDate(T, null);
		assertEquals(T, DateUtil.getDateTime(d));
		assertEquals("2020-01-05", DateUtil.getDate(d));
		// addDate counts minutes: adding 40 to 10:20:30 gives 11:00:30.
		assertEquals("2020-01-05 11:00:30", DateUtil.getDateTime(DateUtil.addDate(d, 40)));
		assertEquals("2020-02-05", DateUtil.getDate(DateUtil.addDateMonth(d, 1)));
		assertEquals("2020-01-19", DateUtil.getDate(DateUtil.addDateWeek(d, 2)));
		assertEquals("2020-01-04", DateUtil.getDate(DateUtil.addDateDay(d, -1)));
		assertEquals(90, DateUtil.diffDateSecond(d, DateUtil.addDateSecond(d, 90)));
		// 179 minutes is truncated to 2 whole hours.
		assertEquals(2, DateUtil.diffDateHour(DateUtil.addDate(d, 179), d));
		// 31 days of January plus 29 of a leap February gives 60.
		assertEquals(60, DateUtil.dataDistanceDay("2020-01-01", "2020-03-01", DateUtil.DATE_FORMAT));
		assertEquals("2020-01-05", DateUtil.formatDate("20200105", "yyyyMMdd", DateUtil.DATE_FORMAT));
		// Text that does not match the pattern is returned unchanged.
		assertEquals("abc", DateUtil.formatDate("abc", "yyyyMMdd", DateUtil.DATE_FORMAT));
		// One month after the 31st is clamped to the last day of the leap-year February.
		assertEquals("20200229", DateUtil.convertDate("20200131", "yyyyMMdd", Calendar.MONTH, 1));
		assertEquals("20191231", DateUtil.getYesterday("20200101", "yyyyMMdd"));
		assertNull(DateUtil.getYesterday("abc", "yyyyMMdd"));
		assertEquals("2020-03-01", DateUtil.convertDate("2020-01-30", 1, 1, 0, DateUtil.DATE_FORMAT));
		// The result is negative when the first date is earlier: 3 days before.
		assertEquals(-3, DateUtil.calDate("20200101", "20200104", "yyyyMMdd"));
		// A null date formats to the empty string.
		assertEquals("", DateUtil.format(null, DateUtil.DATE_FORMAT));
	}

	@Test
	public void judgeTimeFormatInfersThePattern() {
		String[][] cases = { { "2020-01-05 10:20:30.123", "yyyy-MM-dd HH:mm:ss.SSS" }, { T, "yyyy-MM-dd HH:mm:ss" },
				{ "20200105", "yyyyMMdd" }, { "05/01/2020", "MM/dd/yyyy" }, { "2020.01.05.", "yyyy.MM.dd." },
				{ "2020-02-29", "yyyy-MM-dd" }, { "2019-02-29", null }, { "2020-13-01", null }, { "10:20:30", null },
				{ "2020-01-05 10:20:30.123.456", null }, { "20200105102030123", null }, { "", null } };
		for (String[] c : cases) {
			// The input is used as the assertion message. A pattern comes back only when the text
			// is also a real calendar date, so the 29th of a non-leap February and month 13 give
			// null.
			assertEquals(c[0], c[1], DateUtil.judgeTimeFormat(c[0]));
		}
		// Counts the date-time fields present: 6 with milliseconds, 4 when the text stops at
		// minutes, and -1 for a plain number.
		assertEquals(6, DateUtil.judgeTimeField("2020-01-05 10:20:30.123"));
		assertEquals(4, DateUtil.judgeTimeField("2020-01-05 10:20"));
		assertEquals(-1, DateUtil.judgeTimeField("13800138000"));
		// Single-digit month and day are padded, and missing time fields become zeros.
		assertEquals("2020-01-05 00:00:00.000", DateUtil.getFormatStrTime("2020/1/5"));
		assertEquals("2020-01-05 10:20:30.123", DateUtil.getFormatStrTime("2020-01-05 10:20:30.123"));
		assertEquals("2020-01-05 10:20:30", DateUtil.formatDateTime("20200105102030", null));
		// With a null pattern, a midnight time is dropped and only the date is kept.
		assertEquals("2020-01-05", DateUtil.formatDateTime("2020-01-05 00:00:00", null));
		assertEquals("202001", DateUtil.formatDateTime("2020-01-05", "yyyyMM"));
		assertEquals("2020-01-05", DateUtil.formatDateTime("2020-1-5", "yyyy-MM-dd"));
	}

	@Test
	public void monthAndDayListsAndExcelTime() {
		assertEquals(Arrays.asList("2020-01-30", "2020-01-31", "2020-02-01", "2020-02-02"),
				DateUtil.betweenDates("2020-01-30", "2020-02-02", DateUtil.DATE_FORMAT));
		assertEquals(Arrays.asList("20200130"), DateUtil.betweenDates("20200130", "20200130", "yyyyMMdd"));
		// A reversed range gives null rather than an empty list.
		assertNull(DateUtil.betweenDates("20200202", "20200130", "yyyyMMdd"));
		assertEquals(Arrays.asList("202011", "202012", "202101", "202102"), DateUtil.betweenMons("202011", "202102"));
		assertNull(DateUtil.betweenMons("202102", "202011"));
		assertEquals(28, DateUtil.daysOfByMonth("2021-02"));
		assertEquals("2020-02-29", DateUtil.lastDayOfByMonth("2020-02"));
		assertEquals("星期日", DateUtil.weekOfDate("2020-01-05"));
		Date d = DateUtil.formatStrToDate(T, null);
		// Each Excel format code gives its own layout of the same timestamp, and code 0 gives
		// null.
		assertEquals("2020-01-05", DateUtil.convertExcelTime((short) 14, d));
		assertEquals("10:20", DateUtil.convertExcelTime((short) 20, d));
		assertEquals("01-05", DateUtil.convertExcelTime((short) 177, d));
		assertEquals(T, DateUtil.convertExcelTime((short) 22, d));
		assertNull(DateUtil.convertExcelTime((short) 0, d));
	}

	@Test
	public void formatUtilFormatsValuesAndSplitsText() {
		String[][] cases = { { "6", "2020/1/5", "2020-01-05" }, { "4", T, "2020-01" }, { "7", "2020-01-05 10:20:30.123", T },
				{ "6", "abc", "abc" }, { "7", "", "" }, { "A", "广东省", "广东" }, { "A", "广西壮族自治区", "广西" },
				{ "A", "北京市", "北京" }, { "B", "大理白族自治州", "大理" }, { "B", "西双版纳傣族自治州", "西双版纳" },
				{ "B", "苏州市", "苏州" }, { "C", "朝阳区", "朝阳" }, { "C", "太仓市", "太仓" }, { "C", "太仓", "太仓" } };
		for (String[] c : cases) {
			// A first two flags of "1" turn formatting on. Codes 6, 4 and 7 reformat date-times,
			// and A, B and C strip region suffixes; a value with no suffix is returned as is.
			assertEquals(c[1], c[2], FormatUtil.formatAttr(new String[] { "1", "1", c[0] }, c[1]));
		}
		// With the flags at "0", nothing is formatted and null comes back.
		assertNull(FormatUtil.formatAttr(new String[] { "0", "0", "6" }, "2020/1/5"));
		assertEquals("锡林郭勒", FormatUtil.changeAddress("B", "锡林郭勒盟"));

		// Separators inside double quotes do not split, and the quotes stay in the field.
		assertEquals(Arrays.asList("a", "\"b,c\"", "d"), FormatUtil.txtHandle("a,\"b,c\",d", ","));
		assertEquals(Arrays.asList("a", "\"b,c\""), FormatUtil.txtHandle("a,\"b,c\"", ","));
		// Empty fields between two separators are kept.
		assertEquals(Arrays.asList("\"x|y\"", "", "z"), FormatUtil.txtHandle("\"x|y\"||z", "|"));
		// A trailing separator gives a final empty field.
		assertEquals(Arrays.asList("a", "b", ""), FormatUtil.txtHandle("a,b,", ","));
	}
}
