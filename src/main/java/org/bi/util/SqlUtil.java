/*
 * Wraps a SQL division expression in a CASE that yields 0 when the divisor is 0, finding the
 * divisor text by string scanning after the first slash.
 */
package org.bi.util;

/**
 * sql工具类
 */
public class SqlUtil {
	public static String verbDivisorZero(String expression){
		String divisor = expression.substring(expression.indexOf("/")+1);
		if(expression.indexOf("round") > -1){
			// For round(x/y,n) the trailing ",n)" is cut at the last comma, so round(a/(b+c),2)
			// leaves (b+c).
			divisor = divisor.substring(0,divisor.lastIndexOf(","));
		}
		if(divisor.startsWith("(")){
			int depth = 1;
			int i = 1;
			// Scans to the matching close parenthesis; i ends one past it, so the substring keeps
			// the ')'.
			for(;depth>0&&i<divisor.length();i++){
				if(divisor.charAt(i) == '(') depth++;
				if(divisor.charAt(i) == ')') depth--;
			}
			divisor = divisor.substring(0,i);
		}else{
			// Only the first of these operators found is used, checked in the order '+', '-', '*',
			// '/'.
			int endIndex = divisor.indexOf("+");
			endIndex = endIndex<0?divisor.indexOf("-"):endIndex;
			endIndex = endIndex<0?divisor.indexOf("*"):endIndex;
			endIndex = endIndex<0?divisor.indexOf("/"):endIndex;
			if(endIndex > -1){
				divisor = divisor.substring(0,endIndex);
			}
			
			int asIndex = divisor.indexOf("as decimal");
			if(asIndex > -1){
				divisor = divisor.substring(0,asIndex);
			}
			
			// More ')' than '(' means the divisor took in the closing parenthesis of an enclosing
			// call, as in sum(a/b) giving "b)", so it is cut at the last ')' to leave "b".
			endIndex = divisor.lastIndexOf(")");
			if(endIndex > -1){
				int depth = 0;
				for(int i = 0; i < divisor.length();i++){
					if(divisor.charAt(i) == ')') depth++;
					if(divisor.charAt(i) == '(') depth--;
				}
				if(depth > 0){
					divisor = divisor.substring(0,endIndex);
				}
			}
			
		}
		// For sum(a)/sum(b) the result is: case when sum(b) = 0 then 0 else sum(a)/sum(b) end.
		expression = new StringBuffer("case when ").append(divisor.trim()).append(" = 0 then 0 else ").append(expression).append(" end").toString();
		return expression;
	}
}
