/*
 * String formatting for report fields. formatAttr reads a three-element attribute array and either
 * normalizes a value as a month, date or time string through DateUtil, or shortens a province,
 * city or county name by stripping administrative suffixes in changeAddress. txtHandle separately
 * splits a delimited line into fields; a field that starts with a double quote runs to the next
 * quote followed by the separator. main runs one sample value through formatAttr.
 */
package org.bi.util;

import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 格式化工具类
 */
public class FormatUtil {

	/**
	 * 格式化字段值
	 * 
	 * @param dataAttr
	 *            字段类型说明
	 * @param oldValue
	 *            原来的字段值
	 */
	public static String formatAttr(String[] dataAttr, String oldValue) {

		// dataAttr needs at least three elements. The result is null unless elements 0 and 1 are
		// both "1" and element 2 is one of the six filter types; an empty value of those types
		// gives "".
		String newValue = null;
		if ("1".equals(dataAttr[0]) && "1".equals(dataAttr[1])) {
			// 时间格式化处理
			if (Constant.FILTER_TYPE_MONTH.equals(dataAttr[2]) || Constant.FILTER_TYPE_DATE.equals(dataAttr[2]) || Constant.FILTER_TYPE_TIME.equals(dataAttr[2])) {
				if (StringTools.isEmpty(oldValue)) {
					return "";
				}
				newValue = formatTime(dataAttr, oldValue);
			} else if (Constant.FILTER_TYPE_PROVINCE.equals(dataAttr[2]) || Constant.FILTER_TYPE_CITY.equals(dataAttr[2]) || Constant.FILTER_TYPE_COUNTY.equals(dataAttr[2])) {
				// 地址格式化处理
				if (StringTools.isEmpty(oldValue)) {
					return "";
				}
				newValue = formatCity(dataAttr, oldValue);
			}
		}
		return newValue;

	}

	/**
	 * 格式化时间
	 */
	private static String formatTime(String[] dataAttr, String oldValue) {
		String newValue = null;
		// If DateUtil cannot parse the value, or the later reformat returns null, the original
		// text is returned unchanged rather than null.
		newValue = DateUtil.getFormatStrTime(oldValue);
		if (null == newValue) {
			newValue = oldValue;
		} else {
			if (Constant.FILTER_TYPE_MONTH.equals(dataAttr[2])) {
				newValue = DateUtil.formatDateTime(newValue, "yyyy-MM");
			} else if (Constant.FILTER_TYPE_DATE.equals(dataAttr[2])) {
				newValue = DateUtil.formatDateTime(newValue, "yyyy-MM-dd");
			} else if (Constant.FILTER_TYPE_TIME.equals(dataAttr[2])) {
				newValue = DateUtil.formatDateTime(newValue, "yyyy-MM-dd HH:mm:ss");
			}
			if (null == newValue) {
				newValue = oldValue;
			}
		}
		return newValue;
	}

	/**
	 * 格式化地址
	 */
	private static String formatCity(String[] dataAttr, String oldValue) {
		return changeAddress(dataAttr[2], oldValue);

	}

	/**
	 * 按双引号和逗号处理
	 */
	public static LinkedList<String> txtHandle(String content, String separator) {

		int size = content.length();// 记录总体字符串的长度

		LinkedList<String> array = new LinkedList<String>();// 装载每个字段的数组

		String tempStr = null;// 临时字符串
		int index = 0;// 分隔符索引号
		int lastIndex = 0;
		int startIndex = 0;// 每个字段开始的索引号
		int flag = 0;// 1：原始数据中有逗号；0：原始数据中无逗号

		// content shrinks after each field while lastIndex counts the characters consumed, so the
		// loop ends through a return once no separator remains. For example, with separator ","
		// the text a,b first gives a, leaving content b and lastIndex 2; then b is added as the
		// last field.
		for (int i = 0; i <= size; i = lastIndex) {

			flag = 0;

			if (content.startsWith("\"")) {
				// 方式一：原始数据中有逗号
				index = content.indexOf("\"" + separator);// 拿到第一个分隔符的位置
				if (-1 == index) {// 如果最后一个字段是双引号结束的
					tempStr = content;
					array.add(tempStr);
					return array;
				}
				flag = 1;
			} else {
				// 方式二：原始数据中无逗号
				index = content.indexOf(separator);// 拿到第一个分隔符的位置
				if (-1 == index) {// 如果为最后一个字段
					tempStr = content;
					array.add(tempStr);
					return array;
				}
			}

			if (1 == flag) {
				// A quoted field keeps both of its quotes. For the text "x,y",z with its leading
				// quote, index is 4 and the field is the first five characters; after the two
				// increments index is 6, so content resumes at z. startIndex stays 0 throughout.
				tempStr = content.substring(startIndex, index + 1);
				index++;
			} else {
				// 截开每个字段的字符串，存放至数组
				tempStr = content.substring(startIndex, index);
			}

			index++;// 传递过来的分隔符索引号比实际的索引号小1
			content = content.substring(index);// 分割完之后，取剩下的内容
			array.add(tempStr);

			index = lastIndex + index;
			lastIndex = index;
		}

		return array;

	}

	/**
	 * 处理一些地址格式化操作
	 * 
	 * @param filterType
	 * @param str
	 * @return
	 */
	public static String changeAddress(String filterType, String str) {
		String reg = null;
		// 省下面的特殊处理的地区
		/*
		 * 1.广西壮族自治区 2.宁夏回族自治区 3.新疆维吾尔自治区
		 */
		String[] specialProvinceArr = { "广西壮族", "宁夏回族", "新疆维吾尔" };
		// 市级别下面的特殊处理的地区
		String[] specialCityArr = { "大理白族", "德宏傣族景颇族", "怒江傈僳族", "文山壮族苗族", "楚雄彝族", "红河哈尼族彝族", "迪庆藏族", "延边朝鲜族", "凉山彝族", "甘孜藏族",
				"阿坝藏族羌族", "伊犁哈萨克", "昌吉回族", "恩施土家族苗族", "湘西土家族苗族", "澳门特别行政区", "临夏回族", "甘南藏族", "黔南布依族苗族", "果洛藏族", "海北藏族", "海南藏族",
				"海西蒙古族藏族", "玉树藏族", "黄南藏族", "香港特别行政区" };
		// A name containing one of the listed stems returns just its first two characters, so
		// 广西壮族自治区 becomes 广西; specialCityArr is handled the same way below.
		if (Constant.FILTER_TYPE_PROVINCE.equals(filterType)) {
			for (int i = 0; i < specialProvinceArr.length; i++) {
				if (str.contains(specialProvinceArr[i])) {
					return str.substring(0, 2);
				}
			}
			if (str.endsWith("自治区") || str.endsWith("特别行政区") || str.endsWith("省")) {
				// Each bracket is a character class, so replaceAll deletes every occurrence of any
				// listed character anywhere in str; for example, 河北省 becomes 河北.
				reg = "[自治区]|[特别行政区]|[省]";
			} else if ("北京市".equals(str) || "天津市".equals(str) || "上海市".equals(str) || "重庆市".equals(str)) {
				reg = "[市]";
			}
		} else if (Constant.FILTER_TYPE_CITY.equals(filterType)) {
			for (int i = 0; i < specialCityArr.length; i++) {
				if (str.contains(specialCityArr[i])) {
					return str.substring(0, 2);
				}
			}
			// Stems whose short form is not two characters long are mapped to fixed names here.
			if (str.contains("西双版纳傣族")) {
				return "西双版纳";
			} else if (str.contains("博尔塔拉蒙古")) {
				return "博尔塔拉";
			} else if (str.contains("巴音郭楞蒙古")) {
				return "巴音郭楞";
			} else if (str.contains("省直辖")) {
				return "省直辖";
			} else if (str.contains("黔东南苗族侗族")) {
				return "黔东南";
			} else if (str.contains("黔西南布依族苗族")) {
				return "黔西南";
			}

			if (str.endsWith("市")) {
				reg = "[市]";
			} else if (str.endsWith("自治州")) {
				reg = "[自治州]";
			} else if (str.endsWith("地区")) {
				reg = "[地区]";
			} else if (str.endsWith("盟")) {
				reg = "[盟]";
			}
		} else if (Constant.FILTER_TYPE_COUNTY.equals(filterType)) {
			if (str.endsWith("区")) {
				reg = "[区]";
			} else if (str.endsWith("市")) {
				reg = "[市]";
			} else if (str.endsWith("自治县")) {
				reg = "[自治县]";
			} else if (str.endsWith("县")) {
				reg = "[县]";
			}
		}

		// 去掉一些关键字符
		if (StringTools.isNotEmpty(reg)) {
			// This step is skipped when no suffix rule matched and reg is still null, so
			// unrecognized names come back unchanged.
			Pattern pattern = Pattern.compile(reg);
			Matcher matcher = pattern.matcher(str);
			str = matcher.replaceAll("");
		}

		return str;
	}

	/**
	 * Prints the formatAttr result for a sample value with filter type C.
	 */
	public static void main(String[] args) {
		String[] dataAttr = new String[3];
		dataAttr[0] = "1";
		dataAttr[1] = "1";
		dataAttr[2] = "C";
		String oldValue = formatAttr(dataAttr, "太仓");
		System.out.println(oldValue);
	}
}
