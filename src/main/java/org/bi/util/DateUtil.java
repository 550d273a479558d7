/*
 * Static helpers that format dates as strings and parse them back, shift dates by fixed units or
 * calendar fields, measure the gap between two dates, and infer the layout of a free-form date
 * string. Most string methods build a new SimpleDateFormat on each call, so no formatter is shared
 * between callers. The only shared state is the lock that serialises getTimeStamp. The inference
 * path runs judgeTimeFormat, which splits the text on non-digits and checks each field in the
 * order getFeildArray supplies; getFormatStrTime and judgeTimeField then use the pattern it
 * returns. Many methods swallow errors and return null, an empty string, zero or the input
 * unchanged instead of throwing.
 */
package org.bi.util;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class DateUtil {

	public static final String DATE_FORMAT = "yyyy-MM-dd";
	public static final String MONTH_FORMAT = "yyyy-MM";
	public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Monitor held by getTimeStamp, so concurrent callers read the clock and System.nanoTime one
	 * at a time.
	 */
	private static Object lock = new Object();// 防止高并发产生重复id

	/**
	 * 给当前时间加指定分钟数，然后返回
	 *
	 * @return
	 */
	public static Date addDate(Date date, int minute) {
		java.util.Calendar c = java.util.Calendar.getInstance();
		// Shifts raw epoch milliseconds, so a minute is always 60,000 ms whatever the calendar
		// does. The long literals keep the product in long: 50,000 minutes gives 3,000,000,000 ms,
		// which is more than an int can hold.
		c.setTimeInMillis(getMillis(date) + ((minute * 60L) * 1000L));
		return c.getTime();
	}

	/**
	 * 给当前时间加指定天数，然后返回
	 *
	 * @param date
	 *            当前时间
	 * @param day
	 *            天数
	 * @return
	 */
	public static Date addDateDay(Date date, int day) {
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.setTime(date);
        // Calendar.DATE carries across month and year ends, so Jan 31 plus 1 gives Feb 1. Negative
        // values move the date backwards.
        c.add(Calendar.DATE, day);
		return c.getTime();
	}

	/**
	 * 给当前时间加指定周数，然后返回
	 *
	 * @param date
	 *            当前时间
	 * @param week
	 *            周数
	 * @return
	 */
	public static Date addDateWeek(Date date, int week) {
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.setTime(date);
		// Adding to WEEK_OF_MONTH moves the date by whole weeks of seven days, so 2 weeks from the
		// 10th lands on the 24th, crossing into the next month when needed.
		c.add(java.util.Calendar.WEEK_OF_MONTH, week);
		return c.getTime();
	}

	/**
	 * 给当前时间加指定月数，然后返回
	 *
	 * @param date
	 *            当前时间
	 * @param month
	 *            月数
	 * @return
	 */
	public static Date addDateMonth(Date date, int month) {
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.setTime(date);
		// Calendar.add clamps the day to the target month's length, so Jan 31 plus 1 month gives
		// Feb 29 in a leap year and Feb 28 otherwise.
		c.add(java.util.Calendar.MONTH, month);
		return c.getTime();
	}

	/**
	 * 增加或减少秒
	 *
	 * @param date
	 * @param second
	 * @return
	 */
	public static Date addDateSecond(Date date, int second) {
		java.util.Calendar c = java.util.Calendar.getInstance();
		// Shifts epoch milliseconds directly, like addDate; for example, -30 subtracts 30,000 ms.
		c.setTimeInMillis(getMillis(date) + second * 1000L);
		return c.getTime();
	}

	/**
	 * 两个时间的时间差
	 *
	 * @param date
	 * @param date1
	 * @return
	 */
	public static long diffDateSecond(Date date, Date date1) {
		// The unit is the millisecond divisor handed to diffDate, so dates 90,500 ms apart give
		// 90.
		int unit = 1000;
		return diffDate(date, date1, unit);
	}

	/**
	 * 两个时间的时间差
	 *
	 * @param date
	 * @param date1
	 * @return
	 */
	public static long diffDateMinute(Date date, Date date1) {
		int unit = 60000;
		return diffDate(date, date1, unit);
	}

	/**
	 * 两个时间的时间差
	 *
	 * @param date
	 * @param date1
	 * @return
	 */
	public static long diffDateHour(Date date, Date date1) {
		int unit = 1000 * 60 * 60;
		return diffDate(date, date1, unit);
	}

	/**
	 * Returns the absolute gap, so argument order does not matter. Integer division truncates:
	 * 119,999 ms with a unit of 60,000 gives 1, not 2. Both dates must be non-null because after()
	 * is called on the first.
	 */
	private static long diffDate(Date date, Date date1, int unit) {
		if (date.after(date1)) {
			return (getMillis(date) - getMillis(date1)) / unit;
		} else {
			return (getMillis(date1) - getMillis(date)) / unit;
		}
	}

	/**
	 * 两个时间相差天数
	 *
	 * @param date1
	 *            日期
	 * @param date2
	 *            日期
	 * @return
	 */
	public static long dataDistanceDay(Date date1, Date date2) {
		// 两个时间相差的天数
		if (date1.after(date2)) {
			// Divides the absolute millisecond gap by 86,400,000 and drops any partial day, so
			// dates 23 hours apart give 0 and dates 36 hours apart give 1.
			return (getMillis(date1) - getMillis(date2)) / (1000 * 60 * 60 * 24);
		} else {
			return (getMillis(date2) - getMillis(date1)) / (1000 * 60 * 60 * 24);
		}
	}

	/**
	 * 两个时间相差天数
	 *
	 * @param dateStr1
	 *            日期字符
	 * @param dateStr2
	 *            日期字符
	 * @param formatStr
	 *            时间格式字符串
	 * @return
	 */
	public static long dataDistanceDay(String dateStr1, String dateStr2, String formatStr) {
		// Both strings go through strToDate, so a ten-character date gets a midnight time before
		// parsing. The day count is then taken between the two parsed instants, in the same way as
		// the Date overload.
		Date date1 = strToDate(dateStr1, formatStr);
		Date date2 = strToDate(dateStr2, formatStr);

		if (date1.after(date2)) {
			return (getMillis(date1) - getMillis(date2)) / (1000 * 60 * 60 * 24);
		} else {
			return (getMillis(date2) - getMillis(date1)) / (1000 * 60 * 60 * 24);
		}
	}

	/**
	 * 毫秒
	 *
	 * @param date
	 * @return
	 */
	public static long getMillis(Date date) {
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.setTime(date);
		// Equals date.getTime(). getUtilDate and the diff methods depend on this value.
		return c.getTimeInMillis();
	}

	/**
	 * 获得日期的字符串格式，格式：yyyy-MM-dd HH:mm:ss
	 *
	 * @return
	 */
	public static String getDateTime() {
		Date date = new Date();
		// Uses the JVM default time zone and locale, so the same instant can print differently on
		// differently configured hosts.
		return format(date, TIME_FORMAT);
	}

	/**
	 * 获得日期的字符串格式，自定格式<br>
	 * 例如：format=yyyy-MM-dd
	 *
	 * @return
	 */
	public static String getDateTime(String format) {
		Date date = new Date();
		return format(date, format);
	}

	/**
	 * 获得日期的字符串格式，格式：yyyy-MM-dd HH:mm:ss
	 *
	 * @return
	 */
	public static String getDateTime(Date date) {
		return format(date, TIME_FORMAT);
	}

	/**
	 * 获得日期的字符串格式
	 *
	 * @return
	 */
	public static String getDateTime(Date date, String pattern) {
		return format(date, pattern);
	}

	/**
	 * 获得当前时间: yyyy-MM-dd格式
	 *
	 * @return
	 */
	public static String getDate() {
		Date date = new Date();
		return format(date, DATE_FORMAT);
	}
	
	/**
	 *获取今天是当前月的第几天
	 * @return
	 */
	public static String getDay() {
		String date = getDate();
		// Takes the text after the last hyphen of the yyyy-MM-dd string, so the day keeps its zero
		// padding, e.g. "07" on the 7th.
		return date.substring(date.lastIndexOf("-") + 1);
	}

	/**
	 * yyyy-MM-dd格式 ,格式化一个日期
	 *
	 * @param date
	 * @return
	 */
	public static String getDate(Date date) {
		return format(date, DATE_FORMAT);
	}

	/**
	 * 按指定格式格式化一个日期
	 *
	 * @param date
	 * @return
	 */
	public static String getDate(Date date, String format) {
		return format(date, format);
	}

	/**
	 * <b>函数功能说明：</b> <br>
	 * 使用参数格式格式化指定的日期。
	 *
	 * @param date
	 *            java.util.Date 输入参数，指定的日期
	 * @param format
	 *            java.lang.String 输入参数，日期格式
	 * @return java.lang.String 格式化后的日期字符串
	 */
	public static String format(Date date, String format) {
		// Starts from an empty string, so a null date, or a pattern that SimpleDateFormat rejects
		// inside the try, yields "" instead of an exception.
		String result = "";
		try {
			if (date != null) {
				DateFormat df = new SimpleDateFormat(format);
				result = df.format(date);
			}
		} catch (Exception e) {
			// 日期格式化失败
		}
		return result;
	}

	/**
	 * 把Util.Date转换成sql.Date类型
	 *
	 * @param utildate
	 * @return
	 */
	public static java.sql.Date getSqlDate(java.util.Date utildate) {
		java.sql.Date sqldate = null;
		try {
			// Copies the millisecond value unchanged, so the time of day stays inside the
			// java.sql.Date. A null argument fails inside the try and returns null.
			sqldate = new java.sql.Date(utildate.getTime());
		} catch (Exception e) {
			// 转换失败
		}
		return sqldate;
	}

	/**
	 * 把sql.Date转换成Util.Date类型
	 *
	 * @param sqldate
	 * @return
	 */

	public static java.util.Date getUtilDate(java.sql.Date sqldate) {
		java.util.Date utildate = null;
		try {
			// Goes through getMillis; a null argument fails inside the try, and null is returned.
			utildate = new java.util.Date(getMillis(sqldate));
		} catch (Exception e) {
			// 转换失败
		}
		return utildate;
	}

	/**
	 * 转换String Date值为 Date 对象
	 *
	 * @param value
	 * @param pattern
	 * @return
	 */
	public static Date formatStrToDate(String value, String pattern) {
		SimpleDateFormat format = null;

		// A null pattern falls back to the full yyyy-MM-dd HH:mm:ss layout.
		if (null == pattern) {
			format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		} else {
			format = new SimpleDateFormat(pattern);
		}

		Date date = null;
		try {
			// DateFormat.parse(String) may stop before the end of the text, so "2020-01-05 10:00"
			// with yyyy-MM-dd parses to midnight of that day. A ParseException prints its stack
			// trace and leaves the result null.
			date = format.parse(value);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}

	/**
	 * 转换String Date值为 Date 对象
	 *
	 * @param value
	 * @param pattern
	 *            默认“yyyy-MM-dd HH:mm:ss” 转换日期格式 “yyyy-MM-dd
	 *            ”是返回"yyyy-MM-dd 00:00:00"的日期时间对象，时分秒没有意义。
	 * @return
	 */
	public static java.sql.Date strToDate(String value, String pattern) {
		// A value of ten characters or fewer gets a midnight suffix, so "2020-03-01" becomes
		// "2020-03-01 00:00:00". With the full timestamp pattern the suffix supplies the time.
		// With yyyy-MM-dd the parse stops after the date and ignores the suffix.
		if (value.length() <= 10) {
			value += " 00:00:00";
		}

		SimpleDateFormat format = new SimpleDateFormat(pattern);
		ParsePosition pos = new ParsePosition(0);
		// The ParsePosition starts at index 0, and parsing stops at the first character the
		// pattern does not cover. The result is wrapped as java.sql.Date, and its time of day is
		// kept.
		return new java.sql.Date((format.parse(value, pos)).getTime());
	}

	/**
	 * 转换String Date值为 Date 对象
	 *
	 * @param value
	 * @param pattern
	 *            默认“yyyy-MM-dd HH:mm:ss” 转换日期格式 “yyyy-MM-dd
	 *            ”是返回"yyyy-MM-dd 00:00:00"的日期时间对象，时分秒没有意义。
	 * @return
	 */
	public static Timestamp strToTimestamp(String value, String pattern) {
		if (value.length() <= 10) {
			value += " 00:00:00";
		}

		SimpleDateFormat format = new SimpleDateFormat(pattern);
		ParsePosition pos = new ParsePosition(0);
		java.util.Date date = format.parse(value, pos);
		// Same padding and parsing as strToDate, but wrapped as a Timestamp that keeps millisecond
		// precision.
		return new Timestamp(date.getTime());
	}

	/**
	 * 格式化时间字符串
	 *
	 * @param time
	 *            时间字符串（格式要求：yyyy-MM-dd HH:mm:ss）
	 * @return
	 */
	public static String timeToStr(String time) {
		char[] timeArray = time.toCharArray();
		char[] timeList = new char[timeArray.length];

		int j = 0;
		for (int i = 0; i < timeArray.length; i++) {
			if (timeArray[i] != '-' && timeArray[i] != ' ' && timeArray[i] != ':') {
				timeList[j] = timeArray[i];
				j++;
			}
		}
		String thinTime = new String(timeList);
		return thinTime.trim();
	}

	/**
	 * 返回某一时间
	 *
	 * @param time
	 *            输入的秒数(time 自1970年1月1日起，GMT=午夜时间(与北京时间差8小时)的偏移秒数)
	 * @return
	 */
	public static Date getDateSinceEpoch(long time) {
		// Multiplies seconds by 1000 in long arithmetic: 86400 gives 1970-01-02 00:00:00 UTC.
		Date currentTime = new Date(time * 1000);
		return currentTime;
	}

	/**
	 * 返回自1970年1月1日0小时0分0秒至今的秒数
	 *
	 * @param date
	 * @return
	 */
	public static long getSecondsSinceEpoch(Date date) {
		// Integer division truncates toward zero, so the milliseconds are dropped; for dates
		// before 1970 this rounds up, not down.
		return date.getTime() / 1000;
	}

	/**
	 * 按指定格式返回当前日期
	 *
	 * @param theFormat
	 * @return
	 */
	public static String getToday(String theFormat) {
		// Locale.CHINESE changes only the text fields, such as month or weekday names. All-numeric
		// patterns print the same under any locale.
		SimpleDateFormat formatter = new SimpleDateFormat(theFormat, Locale.CHINESE);
		java.util.Date thedate = new java.util.Date();
		return formatter.format(thedate); // 返回当前日期串
	}

	/**
	 * 日期转换
	 *
	 * @param dateStr
	 * @param theFormat
	 * @param fieldnum
	 * @param thenum
	 * @return
	 */
	public static String convertDate(String dateStr, String theFormat, int fieldnum, int thenum) {
		SimpleDateFormat formatter = null;
		Calendar cldr = null;
		java.util.Date date_pre = null;
		java.util.Date date1 = null;

		// Parses dateStr with theFormat, adds thenum to the Calendar field whose constant is
		// fieldnum, and formats the result with the same pattern. For example, ("20200131",
		// "yyyyMMdd", Calendar.MONTH, 1) gives "20200229".
		try {
			formatter = new SimpleDateFormat(theFormat, Locale.CHINESE);
			cldr = new GregorianCalendar();
			date1 = formatter.parse(dateStr);
			cldr.setTime(date1);
			cldr.add(fieldnum, thenum);
			date_pre = cldr.getTime(); // 返回指定日期
		} catch (Exception e) {
		}

		// The null checks choose the output. If the formatter could not be built or dateStr could
		// not be parsed, the result is null. If an exception stopped the steps after parsing but
		// before date_pre was set, the unshifted date1 is formatted. Otherwise the shifted date is
		// formatted.
		if (null == formatter || null == date1)
			return null;

		if (null == date_pre)
			return formatter.format(date1);

		return formatter.format(date_pre); // 格式化指定日期
	}

	/**
	 * 日期格式转换
	 *
	 * @param dateStr
	 * @param oldFormat
	 * @param newFormat
	 * @return
	 */
	public static String formatDate(String dateStr, String oldFormat, String newFormat) {
		SimpleDateFormat oldFormatter = null;
		SimpleDateFormat newFormatter = null;
		java.util.Date date = null;
		String newDateStr = null;

		// Parses with oldFormat and reformats with newFormat. ("20200105", "yyyyMMdd",
		// "yyyy-MM-dd") gives "2020-01-05".
		try {
			oldFormatter = new SimpleDateFormat(oldFormat, Locale.CHINESE);
			newFormatter = new SimpleDateFormat(newFormat, Locale.CHINESE);
			date = oldFormatter.parse(dateStr);
			newDateStr = newFormatter.format(date);
		} catch (ParseException e) {
		}

		// A ParseException leaves newDateStr null, so unparseable input such as "abc" is returned
		// unchanged.
		if (null == newDateStr)
			return dateStr;

		return newDateStr;
	}

	/**
	 * 计算昨天
	 *
	 * @param todaystr
	 *            N.B. 此参数应为今天，但并未对todaystr进行任何检查
	 * @param theFormat
	 * @return
	 */
	public static String getYesterday(String todaystr, String theFormat) {
		// Adding -1 to DAY_OF_YEAR crosses year boundaries, so "20200101" with yyyyMMdd gives
		// "20191231".
		return convertDate(todaystr, theFormat, Calendar.DAY_OF_YEAR, -1);
	}

	/**
	 * 计算上个月
	 *
	 * @param acycID
	 * @param theFormat
	 * @return
	 */
	public static String getLastMonth(String acycID, String theFormat) {
		// acycID的格式必须是: yyyy-mm... 或longer
		return convertDate(acycID.substring(0, 4) + "-" + acycID.substring(5, 7) + "-01", theFormat, Calendar.MONTH, -1);
	}

	/**
	 * 转换日期：按指定的年、月、日数偏移基准日期
	 *
	 * @param startDateStr
	 *            基准日期
	 * @param day
	 *            要计算的日数
	 * @param month
	 *            要计算的月数
	 * @param year
	 *            要计算的年数
	 * @param format
	 *            返回结果日期格式
	 * @return
	 */
	public static String convertDate(String startDateStr, int day, int month, int year, String format) {
		// The start string is padded and parsed as yyyy-MM-dd by strToDate, whatever the output
		// format is.
		java.util.Date startDate = strToDate(startDateStr, DATE_FORMAT);

		Calendar cldr = null;
		cldr = Calendar.getInstance();
		cldr.setTime(startDate);
		// The order year, then month, then day matters at month ends. For 2020-01-30 with month 1
		// and day 1, the month step clamps to 2020-02-29 and the day step then gives 2020-03-01.
		// Adding the day first would end on 2020-02-29.
		cldr.add(Calendar.YEAR, year);
		cldr.add(Calendar.MONTH, month);
		cldr.add(Calendar.DATE, day);

		SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.CHINESE);
		return formatter.format(cldr.getTime());
	}

	/**
	 * 获取20位时间戳（yyyyMMddHHmmss加纳秒计数的后6位）
	 *
	 * @return
	 */
	public static String getTimeStamp() {
		// The body runs under the shared lock. Fourteen wall-clock digits plus the last six
		// decimal digits of System.nanoTime give the 20-character result.
		synchronized (lock) {
			java.util.Date nowTime = new java.util.Date();
			SimpleDateFormat timeStamp = new SimpleDateFormat("yyyyMMddHHmmss");
			String nowTimeStamp = timeStamp.format(nowTime);
			String nanoTime = String.valueOf(System.nanoTime());
			nowTimeStamp += nanoTime.substring(nanoTime.length()-6,nanoTime.length());
			return nowTimeStamp;
		}
	}

	/**
	 * 去掉非数字字符后，按指定表达式（或按长度推断）重新格式化日期时间字符串
	 *
	 * @param dateTime
	 * @param expression
	 * @return
	 */
	public static String formatDateTime(String dateTime, String expression) {
		// A null or empty input returns an empty string.
		if (dateTime != null && !"".equals(dateTime)) {
			// If the first hyphen sits before index 4, zeros are prepended until the year part has
			// four digits. For example, "20-1-5" has its hyphen at 2, gets two zeros and becomes
			// "0020-1-5".
			int yearLength = dateTime.indexOf("-");
			if (yearLength < 4 && yearLength > 0) {
				for (int i = yearLength; i < 4; i++) {
					dateTime = "0" + dateTime;
				}
			}
			StringBuilder dateBuf = new StringBuilder();
			// A single digit between separators gets a leading zero, so "2020-1-5" becomes
			// "2020-01-05". Once the non-digits are stripped, positions are fixed: 0-3 year, 4-5
			// month, 6-7 day, 8-13 time.
			dateTime = dateTime.replaceAll("(?<![0-9])([0-9])(?![0-9])", "0$1");
			dateTime = dateTime.replaceAll("[^0-9]", "");
			// An explicit expression is used only when there are enough digits for it. Otherwise
			// the length-based branches below infer the layout from the digit count.
			if ("yyyy-MM".equalsIgnoreCase(expression) && dateTime.length() >= 6) {
				dateBuf.append(dateTime.substring(0, 4)).append("-").append(dateTime.substring(4, 6));
			} else if ("yyyyMM".equalsIgnoreCase(expression) && dateTime.length() >= 6) {
				dateBuf.append(dateTime.substring(0, 4)).append(dateTime.substring(4, 6));
			} else if ("yyyy-MM-dd".equalsIgnoreCase(expression) && dateTime.length() >= 8) {
				dateBuf.append(dateTime.substring(0, 4)).append("-").append(dateTime.substring(4, 6)).append("-")
						.append(dateTime.substring(6, 8));
			} else if ("yyyyMMdd".equalsIgnoreCase(expression) && dateTime.length() >= 8) {
				dateBuf.append(dateTime.substring(0, 4)).append(dateTime.substring(4, 6))
						.append(dateTime.substring(6, 8));

			} else if ("yyyy-MM-dd HH:mm:ss".equalsIgnoreCase(expression) && dateTime.length() >= 14) {
				dateBuf.append(dateTime.substring(0, 4)).append("-").append(dateTime.substring(4, 6)).append("-")
						.append(dateTime.substring(6, 8));
				dateBuf.append(" ");
				dateBuf.append(dateTime.substring(8, 10)).append(":").append(dateTime.substring(10, 12)).append(":")
						.append(dateTime.substring(12, 14));
			} else if ("yyyyMMddHHmmss".equalsIgnoreCase(expression) && dateTime.length() >= 14) {
				dateBuf.append(dateTime.substring(0, 4)).append(dateTime.substring(4, 6))
						.append(dateTime.substring(6, 8));
				dateBuf.append(dateTime.substring(8, 10)).append(dateTime.substring(10, 12))
						.append(dateTime.substring(12, 14));
			} else if ((dateTime.length() >= 6) && (dateTime.length() < 8)) {
				// 仅仅包含年份和月份
				dateBuf.append(dateTime.substring(0, 4)).append("-").append(dateTime.substring(4, 6));
			} else if ((dateTime.length() >= 8) && (dateTime.length() < 14)) {
				// 仅仅包含年份和日期，时间可忽略
				dateBuf.append(dateTime.substring(0, 4)).append("-").append(dateTime.substring(4, 6)).append("-")
						.append(dateTime.substring(6, 8));
			} else if (dateTime.length() >= 14) {
				// 时间格式写成标准
				dateBuf.append(dateTime.substring(0, 4)).append("-").append(dateTime.substring(4, 6)).append("-")
						.append(dateTime.substring(6, 8));
				// A time of all zeros is dropped. "20200105000000" gives "2020-01-05", and
				// "20200105102030" gives "2020-01-05 10:20:30".
				String time = dateTime.substring(8, 14);
				boolean isZero = true;
				for (int i = 0; i < time.length(); i++) {
					if (time.charAt(i) != '0') {
						isZero = false;
						break;
					}
				}
				if (!isZero) {
					dateBuf.append(" ").append(time.substring(0, 2)).append(":").append(time.substring(2, 4)).append(":")
							.append(time.substring(4, 6));
				}
			} else {
				// Fewer than six digits come back stripped of non-digits but otherwise unchanged.
				dateBuf.append(dateTime);
			}
			return dateBuf.toString();
		} else {
			return "";
		}
	}

	/**
	 * 判断是否是闰年
	 *
	 * @param year
	 * @return
	 */
	public static boolean isLeapYear(int year) {
		// Follows the Gregorian rule: 2024 and 2000 are leap years, but 1900 is not.
		if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)) {
			return true;
		}
		return false;
	}

	/**
	 * 判断出时间字符串中最精细的时间字段，返回时间字段的位置 year： 0 month: 1 day: 2 hour: 3 minute: 4 second:
	 * 5 millisecond: 6
	 *
	 * @param timeStr
	 * @return
	 */
	public static int judgeTimeField(String timeStr) {
		// 判断出时间字符串中最精细的时间字段，返回时间字段的位置
		int field = -1;
		// 判断当前日期格式是否是手机号码格式
		if (StringTools.isMobileNO(timeStr)) {
			// A string that StringTools.isMobileNO accepts gets -1 before any format inference.
			return field;
		}
		String format = judgeTimeFormat(timeStr);
		if (format == null) {
			return field;
		}
		// The checks run from coarsest to finest, and each later hit overwrites field. The result
		// is the finest field in the inferred pattern, so "yyyy-MM-dd HH:mm" gives 4. "MM" and
		// "mm" are told apart by case.
		if (format.indexOf("yyyy") > -1) {
			field = 0;
		}
		if (format.indexOf("MM") > -1) {
			field = 1;
		}
		if (format.indexOf("dd") > -1) {
			field = 2;
		}
		if (format.indexOf("HH") > -1) {
			field = 3;
		}
		if (format.indexOf("mm") > -1) {
			field = 4;
		}
		if (format.indexOf("ss") > -1) {
			field = 5;
		}
		if (format.indexOf("SSS") > -1) {
			field = 6;
		}
		return field;
	}

	/**
	 * 获得固定格式时间yyyy-MM-dd HH:mm:ss.SSS
	 *
	 * @param timeStr
	 * @return
	 */
	public static String getFormatStrTime(String timeStr) {
		// Parses with the inferred pattern and prints it as yyyy-MM-dd HH:mm:ss.SSS. Fields that
		// are absent default to zero, so "2020/1/5" gives "2020-01-05 00:00:00.000".
		String formatTime = null;
		String format = judgeTimeFormat(timeStr);

		if (format == null) {
			return formatTime;
		}

		try {
			SimpleDateFormat time = new SimpleDateFormat(format);
			SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			// With lenient parsing off, out-of-range values throw instead of rolling over. Every
			// failure ends in the catch and returns null.
			time.setLenient(false);
			Date date = time.parse(timeStr);
			formatTime = timeformat.format(date);
		} catch (Exception e) {
			formatTime = null;
		}
		return formatTime;
	}

	/**
	 * 返回从指定字段开始的时间字段标识数组（y, M, d, H, m, s, S），未知字段返回null
	 *
	 * @param fieldFlag
	 * @return
	 */
	public static String[] getFeildArray(String fieldFlag) {
		String[] retArray = null;
		String[] fieldArray = new String[] { "y", "M", "d", "H", "m", "s", "S" };
		// Matching is case-sensitive, because "m" and "M" are different fields. "H" gives {H, m,
		// s, S}, and an unknown flag gives null. A new array is built on each call, so
		// judgeTimeFormat can reorder it freely.
		for (int i = 0; i < fieldArray.length; i++) {
			if (fieldArray[i].equals(fieldFlag)) {
				retArray = new String[fieldArray.length - i];
				for (int j = 0; j < retArray.length; j++) {
					retArray[j] = fieldArray[i + j];
				}
			}
		}
		return retArray;
	}

	/**
	 * 判断时间字符串的格式
	 *
	 * @param timeStr
	 * @return
	 */
	public static String judgeTimeFormat(String timeStr) {
		// Matches a bare time of hours, minutes and seconds, such as "9:05:07" or "23:59:59". Such
		// a string gets null. Any other string is inferred starting from the year field.
		String reg = "^((([0-9]|[0-1][0-9])|2[0-3]):([0-9]|[0-5][0-9]))(:([0-9]|[0-5][0-9]))$";
		if (timeStr.matches(reg)) {
			// 仅有时间的字符串，不做验证
			return null;
		}
		return judgeTimeFormat(timeStr, "y");
	}

	/**
	 * 判断时间字符串的格式
	 *
	 * @param timeStr
	 * @param fieldFlag
	 *            从那个字段开始，例如y, M, d, H, m, s, S
	 * @return
	 */
	public static String judgeTimeFormat(String timeStr, String fieldFlag) {
		// Empty input returns null, and a null flag starts the sequence at the year.
		if (StringTools.isEmpty(timeStr)) {
			return null;
		}
		if (null == fieldFlag) {
			fieldFlag = "y";
		}
		String[] fieldArray = getFeildArray(fieldFlag);
		if (fieldArray == null){
			return null;
		}
		StringBuffer format = new StringBuffer();
		int begin = -1; 
		List<String> splitList = new ArrayList<String>();
		List<String> separatorList = new ArrayList<String>();
		char charStr;
		// A single pass splits the text. Each run of digits becomes an entry of splitList, and
		// adjacent non-digits after the first character are merged into one separatorList entry.
		// begin holds the index of the last non-digit seen.
		for (int i = 0; i < timeStr.length(); i++) {
			charStr = timeStr.charAt(i);
			if (!Character.isDigit(charStr)) {	 
				if(begin > 0 && begin+1 == i){
					separatorList.set(separatorList.size()-1,separatorList.get(separatorList.size()-1)+String.valueOf(charStr));
				}else{
					splitList.add(timeStr.substring(begin + 1, i));
					separatorList.add(String.valueOf(charStr));
				}
				begin = i;
			}
		}
		// Trailing digits form the last split. If the text ends in a non-digit, that separator
		// stays in the list for the final append.
		if (begin + 1 < timeStr.length()) {
			splitList.add(timeStr.substring(begin + 1, timeStr.length()));
		}
		// Two short parts followed by a four-digit third, as in "05/01/2020", reorder the sequence
		// to M, d, y. The first part is then read as the month, and the result is "MM/dd/yyyy".
		if("y".equals(fieldArray[0]) && splitList.size() >= 3 && splitList.get(0).length()<=2
		    && splitList.get(1).length()<=2 && splitList.get(2).length() ==4 ){
		    // 年份在第三段时，把年份字段移到第三位
		    String temp = fieldArray[0];
		    fieldArray[0] = fieldArray[1];
		    fieldArray[1] = fieldArray[2];
		    fieldArray[2] = temp;
		}
		
		// month and leapYear carry over to later splits so the day check can use them. separator
		// indexes the next separatorList entry to copy into the pattern.
		boolean leapYear = false;
		int month = 1;
		int separator = 0;
		String splitStr;
		int j = 0;
		String fieldSign = fieldArray[j];
		boolean overFlag;
		int year;
		int day;
		int hour;
		int minute;
		int second;
		// The branches below are tried in sequence on the same split. Each branch consumes its
		// digits and leaves any remainder in splitStr for the next field. A compact "20200105"
		// therefore becomes yyyyMMdd in one pass.
		for (int i = 0; i < splitList.size(); i++) {
			overFlag = true;
			splitStr = splitList.get(i);
			if (null == splitStr) {
				continue;
			} else if ((j >= fieldArray.length)) {
				format.setLength(0);
				break;
			} else if ("y".equalsIgnoreCase(fieldSign)) {
				// A separator is copied only before a field that begins a new split. It is never
				// copied before the first split, or between fields cut from the same run of
				// digits, where overFlag is false.
				if ((i > 0) && overFlag) {
					format.append(separatorList.get(separator));
					separator += 1;
				}
				year = 0;
				// A run of up to four digits is the whole year. A longer run gives its first four
				// digits to the year and leaves the rest for the month and later fields. A year
				// below 1 aborts.
				if (splitStr.length() <= 4) {
					year = StringTools.convertIntoInt(splitStr, 0);
					splitStr = null;
				} else {
					year = StringTools.convertIntoInt(splitStr.substring(0, 4), 0);
					splitStr = splitStr.substring(4);
					overFlag = false;
				}
				if (year < 1) {
					format.setLength(0);
					break;
				}
				leapYear = isLeapYear(year);
				format.append("yyyy");
				j++;
				fieldSign = fieldArray[j];
			}
			if (null == splitStr) {
				continue;
			} else if ("M".equals(fieldSign)) {
				if ((i > 0) && overFlag) {
					format.append(separatorList.get(separator));
					separator += 1;
				}
				// The month takes up to two digits and must fall within 1 to 12. Otherwise the
				// pattern is cleared.
				if (splitStr.length() <= 2) {
					month = StringTools.convertIntoInt(splitStr, 0);
					splitStr = null;
				} else {
					month = StringTools.convertIntoInt(splitStr.substring(0, 2), 0);
					splitStr = splitStr.substring(2);
					overFlag = false;
				}
				if ((month < 1) || (month > 12)) {
					format.setLength(0);
					break;
				} else {
					format.append("MM");
					j++;
					fieldSign = fieldArray[j];
				}
			}
			if (null == splitStr) {
				continue;
			} else if ("d".equals(fieldSign)) {
				if ((i > 0) && overFlag) {
					format.append(separatorList.get(separator));
					separator += 1;
				}
				day = 0;
				if (splitStr.length() <= 2) {
					day = StringTools.convertIntoInt(splitStr, 0);
					splitStr = null;
				} else {
					day = StringTools.convertIntoInt(splitStr.substring(0, 2), 0);
					splitStr = splitStr.substring(2);
					overFlag = false;
				}
				boolean illegal = false;
				// The day limit depends on the month and on the leap year flag from the year
				// already read. "2019-02-29" therefore returns null, while "2020-02-29" gives
				// "yyyy-MM-dd". If no month was read, month stays 1 and the 31-day limit applies.
				switch (month) {
				case 1:
				case 3:
				case 5:
				case 7:
				case 8:
				case 10:
				case 12:
					illegal = (day > 31) || (day < 1);
					break;
				case 2:
					illegal = (leapYear ? (day > 29) : (day > 28)) || (day < 1);
					break;
				case 4:
				case 6:
				case 9:
				case 11:
					illegal = (day > 30) || (day < 1);
					break;
				default:
					break;
				}
				if (illegal) {
					format.setLength(0);
					break;
				}
				format.append("dd");
				j++;
				fieldSign = fieldArray[j];
			}
			if (null == splitStr) {
				continue;
			} else if ("H".equals(fieldSign)) {
				if ((i > 0) && overFlag) {
					format.append(separatorList.get(separator));
					separator += 1;
				}
				hour = -1;
				if (splitStr.length() <= 2) {
					hour = StringTools.convertIntoInt(splitStr, -1);
					splitStr = null;
				} else {
					hour = StringTools.convertIntoInt(splitStr.substring(0, 2), -1);
					splitStr = splitStr.substring(2);
					overFlag = false;
				}
				// The hour is taken from up to two digits and must fall within 0 to 23.
				if ((hour < 0) || (hour > 23)) {
					format.setLength(0);
					break;
				}
				format.append("HH");
				j++;
				fieldSign = fieldArray[j];
			}
			if (null == splitStr) {
				continue;
			} else if ("m".equals(fieldSign)) {
				if ((i > 0) && overFlag) {
					format.append(separatorList.get(separator));
					separator += 1;
				}
				minute = -1;
				if (splitStr.length() <= 2) {
					minute = StringTools.convertIntoInt(splitStr, -1);
					splitStr = null;
				} else {
					minute = StringTools.convertIntoInt(splitStr.substring(0, 2), -1);
					splitStr = splitStr.substring(2);
					overFlag = false;
				}
				// The minute must fall within 0 to 59, checked in the same way as the hour.
				if ((minute < 0) || (minute > 59)) {
					format.setLength(0);
					break;
				}
				format.append("mm");
				j++;
				fieldSign = fieldArray[j];
			}
			if (null == splitStr) {
				continue;
			} else if ("s".equals(fieldSign)) {
				if ((i > 0) && overFlag) {
					format.append(separatorList.get(separator));
					separator += 1;
				}
				second = -1;
				if (splitStr.length() <= 2) {
					second = StringTools.convertIntoInt(splitStr, -1);
					splitStr = null;
				} else {
					second = StringTools.convertIntoInt(splitStr.substring(0, 2), -1);
					splitStr = splitStr.substring(2);
					overFlag = false;
				}
				// The second must fall within 0 to 59, checked in the same way as the hour.
				if ((second < 0) || (second > 59)) {
					format.setLength(0);
					break;
				}
				format.append("ss");
				j++;
				fieldSign = fieldArray[j];
			}
			if (null == splitStr) {
				continue;
			} else if ("S".equals(fieldSign)) {
				if ((i > 0) && overFlag) {
					format.append(separatorList.get(separator));
					separator += 1;
				}
				// The millisecond value itself is not checked. The field must be a split of its
				// own with at most three digits. A leftover remainder, or a millisecond field cut
				// from a longer run (overFlag false), empties the pattern.
				if (splitStr.length() <= 3) {
					splitStr = null;
				} else {
					splitStr = splitStr.substring(3);
					overFlag = false;
				}
				format.append("SSS");
				j++;
				if ((null != splitStr) || (!overFlag)) {
					format.setLength(0);
					break;
				}
			}
		}
		// 追加末尾剩余的分隔符
		if (format.length() > 0) {
			// A separator left after the last field is appended, so the pattern covers the whole
			// text: "2020.01.05." gives "yyyy.MM.dd.".
			if (separator < separatorList.size()) {
				format.append(separatorList.get(separator));
			}
		}

		String formatStr = format.toString();
		// Every abort path above empties the buffer, so they all end here with null.
		if (formatStr.length() < 1) {
			return null;
		}
		return formatStr;
	}

	/**
	 * 处理excel中的时间类型
	 *
	 * @param format
	 * @param date
	 * @return
	 */
	public static String convertExcelTime(short format, Date date) {
		int begin = 0;
		int length = 0;

		// Each code selects a slice of the "yyyy-MM-dd HH:mm:ss" rendering by start and end index.
		// 0 to 10 is the date, 11 to 19 the time, 11 to 16 the hours and minutes, 0 to 19
		// everything, and 5 to 10 the month and day. For example, code 20 on 2020-01-05 10:20:30
		// gives "10:20".
		switch (format) {
		case 14:
		case 179:
			begin = 0;
			length = 10;
			break;
		case 19:
		case 178:
			begin = 11;
			length = 19;
			break;
		case 20:
		case 180:
			begin = 11;
			length = 16;
			break;
		case 21:
		case 181:
			begin = 11;
			length = 19;
			break;
		case 22:
			begin = 0;
			length = 19;
			break;
		case 182:
			begin = 11;
			length = 16;
			break;
		case 176:
			begin = 0;
			length = 10;
			break;
		case 177:
			begin = 5;
			length = 10;
			break;
		}
		// 不处理其他格式日期
		if (begin == 0 && length == 0) {
			// Unlisted codes leave both indexes at zero and return null.
			return null;
		}

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
		return formatter.format(date).substring(begin, length);
	}

	/**
	 * 当前日期，取得哪一月的最后一天。
	 *
	 * @return 返回一个字符串，格式为："yyyy-MM-dd"
	 */
	public static String lastDayOfMonth() {
		Calendar calendar = Calendar.getInstance(); // 当前日期
		// getActualMaximum gives the length of the current month, 28 to 31, so a run in February
		// 2024 gives "2024-02-29".
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String lastDayTime = format.format(calendar.getTime());
		return lastDayTime;
	}

	/**
	 * 判断当天是否是月末，返回真假
	 *
	 * @return
	 */
	public static boolean isLastDayOfMonth() {
		String nowTime = getToday("yyyy-MM-dd");
		String lastDayTime = lastDayOfMonth();

		// 两个字符串类型相比较
		boolean retVal = (0 == nowTime.compareTo(lastDayTime));

		return retVal;
	}

	/**
	 * 返回当前日期月份的天数
	 *
	 * @return
	 */
	public static int daysOfMonth() {
		Calendar aCalendar = Calendar.getInstance(Locale.CHINA);
		// Uses the current date's month, so the result is 28 to 31.
		int day = aCalendar.getActualMaximum(Calendar.DATE);
		return day;
	}

	/**
	 * 返回指定日期月份的天数
	 *
	 * @param dateStr
	 * @return
	 */
	public static int daysOfByMonth(String dateStr) {
		// Reads the year from characters 0 to 3 and the month from characters 5 to 6, so "2021-02"
		// gives 28. The month is passed 1-based, and the helper converts it.
		int year = Integer.valueOf(dateStr.substring(0, 4));
		int month = Integer.valueOf(dateStr.substring(5, 7));
		// 注意：月份在Calendar中的范围是从0 到11
		return commonDaysOfByMonth(year, month);
	}

	private static int commonDaysOfByMonth(int year, int month) {
		Calendar a = Calendar.getInstance();
		a.set(Calendar.YEAR, year);
		a.set(Calendar.MONTH, month - 1);
		// Setting the day to 1 before any field is recomputed keeps a current day such as the 31st
		// from spilling into the next month when MONTH changes. Rolling DATE back by one wraps
		// within the month to its last day, so year 2020 and month 2 give 29.
		a.set(Calendar.DATE, 1);// 把日期设置为当月第一天
		a.roll(Calendar.DATE, -1);// 日期回滚一天，也就是最后一天
		int maxDate = a.get(Calendar.DATE);
		return maxDate;
	}

	/**
	 * 计算yyyy-MM月最后一天的日期
	 *
	 * @param dateStr
	 * @return
	 */
	public static String lastDayOfByMonth(String dateStr) {
		int year = Integer.valueOf(dateStr.substring(0, 4));
		int month = Integer.valueOf(dateStr.substring(5, 7));
		// 注意：月份在Calendar中的范围是从0 到11
		int maxDate = commonDaysOfByMonth(year, month);
		// The month is zero-padded, and the last day is always at least 28, so "2020-02" gives
		// "2020-02-29".
		String monthStr = String.format("%02d", month);
		String timeStr = String.valueOf(year) + "-" + monthStr + "-" + String.valueOf(maxDate);
		return timeStr;
	}

	/**
	 * 根据日期，计算日期对应星期几，如: 星期一
	 *
	 * @return
	 */
	public static String weekOfDate(String dateStr) {
		String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		java.util.Date dt = formatStrToDate(dateStr, "yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting one indexes weekDays,
		// which starts at Sunday.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0)
			w = 0;

		return weekDays[w];
	}

	// 获取当前月份：（yyyyMM)
	public static String getCurMonth() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar months are zero-based, so one is added: March 2020 gives "202003".
		int month = calendar.get(Calendar.MONTH) + 1;
		String monthStr = String.format("%02d", month);
		String str = String.valueOf(year) + monthStr;
		return str;
	}

	// 获取上个月份：（yyyyMM)
	public static String getPreMonth() {
		Calendar calendar = Calendar.getInstance();
		// Subtracting a month crosses the year boundary, so January 2021 gives "202012".
		calendar.add(Calendar.MONTH, -1); // 取上个月份
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		String monthStr = String.format("%02d", month);
		String str = String.valueOf(year) + monthStr;
		return str;
	}

	/**
	 * 对日期进行加或减
	 *
	 * @param calendar
	 * @param day
	 *            正加负减的天数
	 * @param format
	 *            输出格式
	 * @return
	 */
	public static String addOrMinusDay(Calendar calendar, int day, String format) {
		// The caller's Calendar is modified in place and holds the shifted date after the call.
		calendar.add(Calendar.DATE, day);
		SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.CHINESE);
		return formatter.format(calendar.getTime());

	}

	/**
	 * 获取两个日期之间的天数集合，包括起始日期
	 *
	 * @param dateStr1
	 * @param datestr2
	 * @param theFormat
	 * @return 日期字符串集合
	 */
	public static List<String> betweenDates(String dateStr1, String datestr2, String theFormat) {

		List<String> dateList = new ArrayList<String>();

		// calDate gives the end minus the start in whole days, using theFormat. The entries are
		// built by parsing dateStr1 with theFormat and adding i days. "20200130" to "20200202" gives
		// four entries, 20200130 to 20200202. A reversed range gives null.
		int checknum = calDate(datestr2, dateStr1, theFormat);

		if (checknum > 0) {
			for (int i = 0; i <= checknum; i++) {
				String datestr = convertDate(dateStr1, theFormat, Calendar.DAY_OF_YEAR, i);
				dateList.add(datestr);
			}
			return dateList;
		} else if (checknum == 0) {
			dateList.add(dateStr1);
			return dateList;
		} else {
			return null;
		}
	}

	/**
	 * 获取两个年月之间的月份集合
	 *
	 * @param fromDate
	 * @param toDate
	 * @return
	 */
	public static List<String> betweenMons(String fromDate, String toDate) {

		try {
			// The strings are first compared as numbers, and null is returned if fromDate is
			// later.
			if (Double.parseDouble(fromDate) > Double.parseDouble(toDate))
				return null;

			List<String> monthList = new ArrayList<String>();
			String currMonth;
			currMonth = fromDate;
			monthList.add(currMonth);
			// Steps one month at a time through convertDate with yyyyMM until the text equals
			// toDate. Both ends are included: "202011" to "202102" gives 202011, 202012, 202101
			// and 202102. Any exception is printed and returns null.
			while (!currMonth.equals(toDate)) {
				currMonth = convertDate(currMonth, "yyyyMM", Calendar.MONTH, 1);
				monthList.add(currMonth);
			}
			return monthList;
		} catch (Exception e) {
			System.out.println(e.toString());
			return null;
		}
	}

	/**
	 * 计算dateStr1减去datestr2的天数，解析失败时返回0
	 *
	 * @param dateStr1
	 * @param datestr2
	 * @param theFormat
	 * @return
	 */
	public static int calDate(String dateStr1, String datestr2, String theFormat) {

		SimpleDateFormat formatter = null;
		Calendar cldr = null;
		java.util.Date date_pre = null;
		java.util.Date date1 = null;
		java.util.Date date2 = null;
		int num = 0;

		try {
			formatter = new SimpleDateFormat(theFormat, Locale.CHINESE);
			cldr = new GregorianCalendar();
			date1 = formatter.parse(dateStr1);
			date2 = formatter.parse(datestr2);
			// The long day count is truncated toward zero and becomes an int through
			// String.valueOf and Integer.parseInt. Any failure leaves num at 0, so 0 can mean
			// either the same day or an unparseable input.
			num = Integer
					.parseInt((String.valueOf((date1.getTime() - date2.getTime()) / 1000 / 60 / 60 / 24)));

		} catch (Exception e) {

		}

		return num;
	}
	
	public static void main(String[] args) {
		// Prints "201610", because the yyyyMM branch reformats the six digits unchanged.
		System.out.println(formatDateTime("201610", "yyyyMM"));
	}
}
