/*
 * Regex validators that all go through check, which compiles the pattern and applies
 * Matcher.matches. Each pattern must therefore match the whole string, so the ^ and $ anchors add
 * nothing. A null checkValue makes matcher throw a NullPointerException.
 */
package org.bi.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * <p>标题: RegexUtil.java</p>
 * <p>描述: 验证通用方法</p>
 *
 */
public class RegexUtil {
	/**
	 * 验证通用方法
	 * @param checkValue
	 * @param regExpression
	 * @return
	 */
	private static boolean check(String checkValue,String regExpression){
		// The pattern is compiled again on every call.
		Pattern p = Pattern.compile(regExpression); //正则表达式
		Matcher m = p.matcher(checkValue); //操作的字符串
		boolean retVal = m.matches();
		return retVal;
	}
	
	/**
	 * 验证数字
	 * @param checkValue
	 * @return
	 */
	public static boolean checkDigit(String checkValue){
		// Accepts one or more ASCII digits with leading zeros allowed, so "007" passes. An empty
		// string fails.
		String expression="^[0-9]\\d*$";
		return check(checkValue, expression);
	}
	
	/**
	 * 验证纯字母
	 * @param checkValue
	 * @return
	 */
	public static boolean checkLetter(String checkValue){
		String expression="^[A-Za-z]+$";
		return check(checkValue, expression);
	}
	
	/**
	 * 验证只由字母或数字组成
	 * @param checkValue
	 * @return
	 */
	public static boolean checkLetterAndDigit(String checkValue){
		// One or more ASCII letters or digits. The empty string fails.
		String expression="[A-Za-z0-9]+";
		return check(checkValue, expression);
	}
	
	/**
	 * 验证输入网址
	 * @param checkValue
	 * @return
	 */
	public static boolean checkURL(String checkValue){
		// Requires the text to start with an http or https scheme followed by "://" and then
		// contain no whitespace.
		String expression="^(https|http)+://[^\\s]*"; 
		return check(checkValue, expression);
	}
	
	/**
	 * 验证输入邮箱
	 * @param checkValue
	 * @return
	 */
	public static  boolean checkEmail(String checkValue){
		String expression="\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*"; 
		return check(checkValue, expression);
	}
	
	/**
	 * 验证输入邮编
	 * @param checkValue
	 * @return
	 */
	public static  boolean checkPostcode(String checkValue){
		// Because matches covers the whole string, this requires exactly six digits with a
		// non-zero first digit. "210000" passes, while "21151" and "012345" fail.
		String expression="[1-9]\\d{5}(?!\\d)"; 
		return check(checkValue, expression);
	}
	
	/**
	 * 验证单个中文字
	 * @param checkValue
	 * @return
	 */
	public static  boolean checkChinese(String checkValue){
		String expression="[\u4e00-\u9fa5]"; 
		return check(checkValue, expression);
	}
	
	/**
	 * 验证身份证号
	 * @param checkValue
	 * @return
	 */
	public static  boolean checkIdentityCard(String checkValue){
		// Accepts 15 digits, 18 digits, or 17 digits followed by X or x. No check digit is
		// verified.
		String expression="^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$"; 
		return check(checkValue, expression);
	}
	
	

	/**
	 * Prints the result of each validator for one sample input, to be checked by eye.
	 */
	public static void main(String[] args) {
		System.out.println(RegexUtil.checkLetterAndDigit("123"));
		System.out.println(RegexUtil.checkURL("httpsa://www.jb51.net"));
		System.out.println(RegexUtil.checkEmail("@sampleuser@1.c"));
		System.out.println(RegexUtil.checkPostcode("21151"));
		System.out.println(RegexUtil.checkChinese("吗"));
		System.out.println(RegexUtil.checkIdentityCard("123456789012345"));
	}
}
