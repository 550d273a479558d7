/*
 * Generates Spark SQL text for the DBUtil operations: describe statements for column lookup, limit
 * clauses for paging and top-N, and substring/concat/rpad expressions that cut date-like text
 * columns into formatted strings. Each method only assembles and returns a String. None of them
 * runs the SQL or keeps state between calls. Operations without a Spark form return fixed values
 * (1, false or null), so callers going through DBUtil still get an answer.
 */
package org.bi.db.util;

import java.util.List;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.bace.DBInfoBean;
import org.bi.bace.FieldBean;
import org.bi.bace.LoadDataBean;
import org.bi.util.StringTools;

public class SparkUtil extends DBUtil {
	/**
	 * 定义log4j用于记录日志
	 */
	private static Logger logger = LogManager.getLogger(SparkUtil.class);

	/**
	 * Returns 1 whatever the bean holds, and nothing is loaded here.
	 */
	public int loadDataToDB(LoadDataBean loadDataBean){
		return 1;
	}
	
	/**
	 * Builds "describe OWNER.TABLE", uppercasing each name only when it is non-empty. A null name
	 * is appended as the text null by StringBuffer, so (null, "t") gives "describe null.T".
	 */
	public String getQueryFieldSql(String owner,String tableName) {
		if(StringTools.isNotEmpty(owner)) {
			owner = owner.toUpperCase();
		}
		if(StringTools.isNotEmpty(tableName)) {
			tableName = tableName.toUpperCase();
		}
		StringBuffer buf = new StringBuffer();
		buf.append("describe ");
		buf.append(owner).append(".");
		buf.append(tableName);
		return buf.toString();
	}
	
	/**
	 * 根据sql和分页页数和每页行数获得分页sql
	 * 
	 * @param sql  sql语句
	 * @param page 页数
	 * @param rows 行数
	 * @return 分页sql
	 */
	public String getPageSql(String sql, int page, int rows) {
		// The result depends on sql and rows alone: ("select * from t", 3, 50) gives "select *
		// from t limit 50".
		StringBuffer sb = new StringBuffer(sql);
		sb.append(" limit ");
		sb.append(rows);
		return sb.toString();
	}
	
	/**
	 * 分页查询,起始行数和和结束行数
	 * 
	 * @param sql         sql语句
	 * @param startRowNum 起始行数
	 * @param endRowNum   结束行数,
	 * @return 分页sql
	 */
	public String getRangeSql(String sql, int startRowNum, int endRowNum) {
		// endRowNum becomes the row cap: ("select * from t", 10, 20) gives "select * from t limit
		// 20".
		StringBuffer sb = new StringBuffer(sql);
		sb.append(" limit ");
		sb.append(endRowNum);
		return sb.toString();
	}
	
	/**
	 * 得到前多少条记录
	 * 
	 * @param sql
	 * @param size
	 * @return
	 */
	public String getTopSql(String sql, int size) {
		// size is written as given, so zero produces "limit 0".
		StringBuffer sb = new StringBuffer(sql);
		sb.append(" limit ");
		sb.append(size);
		return sb.toString();
	}

	/**
	 * 得到建表的sql，此处不支持，返回null
	 * 
	 * @param listField    字段列表
	 * @param owner        拥有者
	 * @param tableName    表名
	 * @param tableComment 表备注
	 * @param tableSpace   表空间
	 * @return null
	 */
	public List<String> getCreateTableSql(List<FieldBean> listField, String owner, String tableName, String tableComment,
			String tableSpace) {
		return null;
	}



	@Override
	public boolean createTable(List<FieldBean> listField, String tableName, String tableComment, DBInfoBean dBInfoBean) {
		// Reports false without reading any argument.
		return false;
	}
	/**
	 * 返回截取字符串的函数方式
	 */
	@Override
	public String getSubstrFun(String fieldName, int startIndex, int endIndex) {
		// endIndex is emitted as the third substring argument, which Spark treats as a length, so
		// (name, 2, 3) gives substring(name,2,3).
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("substring(").append(fieldName).append(",").append(startIndex).append(",").append(endIndex).append(")");
		return stringBuilder.toString();
	}

	/**
	 * 按指定日期格式拼接字段的函数方式，格式为空时直接返回字段名
	 * @param expression 日期格式
	 * @param fieldName 字段名
	 */
	public String getFormatDateFun(String expression, String fieldName){
		// Each branch reads fixed character positions that match a source laid out as yyyy-MM-dd
		// HH:mm:ss: year from the start, then two characters each for month at 6, day at 9, hour
		// at 12, minute at 15 and second at 18. It rebuilds these parts with the separators the
		// target format needs.
		StringBuffer funBuffer = new StringBuffer();
		// An empty or null expression returns fieldName unchanged. A non-empty expression that
		// matches none of the six branches gives concat(fieldName), the column's value as it is.
		if(StringTools.isNotEmpty(expression)){
			funBuffer.append("concat(");
			// For yyyy-MM on column d the result is concat(substring(d,0,4),'-',substring(d,6,2)).
			if("yyyy-MM".equals(expression)){//yyyy-MM
				funBuffer.append("substring(");
				funBuffer.append(fieldName);
				funBuffer.append(",");
				funBuffer.append("0,4),");
				funBuffer.append("\'-\',");
				funBuffer.append("substring(");
				funBuffer.append(fieldName);
				funBuffer.append(",");
				funBuffer.append("6,2)");
			}else if("yyyyMM".equals(expression)){//yyyyMM
				funBuffer.append("substring(");
				funBuffer.append(fieldName);
				funBuffer.append(",");
				funBuffer.append("0,4),");
				funBuffer.append("substring(");
				funBuffer.append(fieldName);
				funBuffer.append(",");
				funBuffer.append("6,2)");
			}else if("yyyy-MM-dd".equals(expression)){//yyyy-MM-dd
				funBuffer.append("substring(");
				funBuffer.append(fieldName);
				funBuffer.append(",");
				funBuffer.append("0,4),");
				funBuffer.append("\'-\',");
				funBuffer.append("substring(");
				funBuffer.append(fieldName);
				funBuffer.append(",");
				funBuffer.append("6,2),");
				funBuffer.append("\'-\',");
				funBuffer.append("substring(");
				funBuffer.append(fieldName);
				funBuffer.append(",");
				funBuffer.append("9,2)");
			}else if("yyyyMMdd".equals(expression)){//yyyyMMdd
				funBuffer.append("substring(");
				funBuffer.append(fieldName);
				funBuffer.append(",");
				funBuffer.append("0,4),");
				funBuffer.append("substring(");
				funBuffer.append(fieldName);
				funBuffer.append(",");
				funBuffer.append("6,2),");
				funBuffer.append("substring(");
				funBuffer.append(fieldName);
				funBuffer.append(",");
				funBuffer.append("9,2)");
			}else if("yyyy-MM-dd HH:mm:ss".equals(expression)){//yyyy-MM-dd HH:mm:ss
				funBuffer.append("substring(");
				funBuffer.append(fieldName);
				funBuffer.append(",");
				funBuffer.append("0,4),");
				funBuffer.append("\'-\',");
				funBuffer.append("substring(");
				funBuffer.append(fieldName);
				funBuffer.append(",");
				funBuffer.append("6,2),");
				funBuffer.append("\'-\',");
				funBuffer.append("substring(");
				funBuffer.append(fieldName);
				funBuffer.append(",");
				funBuffer.append("9,2),");
				funBuffer.append("\' \',");
				// rpad(...,2,'00') forces each time part to two characters. A source that stops
				// after the date therefore yields 00 for hour, minute and second instead of an
				// empty piece.
				funBuffer.append("rpad(substring(");
				funBuffer.append(fieldName);
				funBuffer.append(",");
				funBuffer.append("12,2),2,\'00\'),");
				funBuffer.append("\':\',");
				funBuffer.append("rpad(substring(");
				funBuffer.append(fieldName);
				funBuffer.append(",");
				funBuffer.append("15,2),2,\'00\'),");
				funBuffer.append("\':\',");
				funBuffer.append("rpad(substring(");
				funBuffer.append(fieldName);
				funBuffer.append(",");
				funBuffer.append("18,2),2,\'00\')");
			}else if("yyyyMMddHHmmss".equals(expression)){//yyyyMMddHHmmss
				// Uses the same positions as the previous branch but no separators, giving a
				// 14-character digit string when the source is fully populated.
				funBuffer.append("substring(");
				funBuffer.append(fieldName);
				funBuffer.append(",");
				funBuffer.append("0,4),");
				funBuffer.append("substring(");
				funBuffer.append(fieldName);
				funBuffer.append(",");
				funBuffer.append("6,2),");
				funBuffer.append("substring(");
				funBuffer.append(fieldName);
				funBuffer.append(",");
				funBuffer.append("9,2),");
				funBuffer.append("rpad(substring(");
				funBuffer.append(fieldName);
				funBuffer.append(",");
				funBuffer.append("12,2),2,\'00\'),");
				funBuffer.append("rpad(substring(");
				funBuffer.append(fieldName);
				funBuffer.append(",");
				funBuffer.append("15,2),2,\'00\'),");
				funBuffer.append("rpad(substring(");
				funBuffer.append(fieldName);
				funBuffer.append(",");
				funBuffer.append("18,2),2,\'00\')");
			}else{
				funBuffer.append(fieldName);
			}
			funBuffer.append(")");
		}else{
			funBuffer.append(fieldName);
		}
		return funBuffer.toString();
	}

	/**
	 * 日期字符串 分组
	 * @param dataColumn
	 * @param dataFormat
	 * @return
	 */
	@Override
	public String getDateFormat(String dataColumn, String dataFormat) {
		// Keeps a leading prefix of dataColumn whose length matches the pattern: 10 characters for
		// YYYY-MM-DD, 7 for YYYY-MM and 4 for YYYY, so YYYY-MM gives substring(c,1,7). The
		// comparison ignores case, and any other pattern keeps the 10-character date part.
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("substring(");
		stringBuilder.append(dataColumn);
		stringBuilder.append(",");
		if ("YYYY-MM-DD".equalsIgnoreCase(dataFormat)) {
			stringBuilder.append("1,10)");
		} else if ("YYYY-MM".equalsIgnoreCase(dataFormat)) {
			stringBuilder.append("1,7)");
		} else if ("YYYY".equalsIgnoreCase(dataFormat)) {
			stringBuilder.append("1,4)");
		} else {
			stringBuilder.append("1,10)");
		}
		return stringBuilder.toString();
	}

	
}
