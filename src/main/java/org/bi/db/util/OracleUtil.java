/*
 * Builds Oracle SQL text for the shared DBUtil methods. Column metadata comes from joining
 * ALL_TAB_COLUMNS with ALL_COL_COMMENTS. Paging, ranges and top-N wrap the caller's query in
 * subqueries that filter on ROWNUM. getDynamicTableSql turns a table-name pattern into a LIKE
 * search over ALL_TAB_COMMENTS, and the date helpers emit to_char calls.
 */
package org.bi.db.util;

import java.util.List;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.bace.DBInfoBean;
import org.bi.bace.FieldBean;
import org.bi.bace.LoadDataBean;
import org.bi.util.Constant;
import org.bi.util.StringTools;

public class OracleUtil extends DBUtil {

	private static Logger logger = LogManager.getLogger(OracleUtil.class);

	//数据导入
	@Override
	public int loadDataToDB(LoadDataBean loadDataBean) {
		return 1;
	}

	//获取查询字段sql
	@Override
	public String getQueryFieldSql(String owner, String tableName) {
		// Both names are upper-cased, and the query also compares UPPER(...). This lines them up
		// with the upper-case names that Oracle's dictionary stores for unquoted identifiers.
		if(StringTools.isNotEmpty(owner)) {
			owner=owner.toUpperCase();
		}
		if(StringTools.isNotEmpty(tableName)) {
			tableName=tableName.toUpperCase();
		}
		StringBuffer buf = new StringBuffer();
		buf.append("SELECT A.COLUMN_NAME, A.DATA_TYPE, case when A.DATA_PRECISION is null then A.DATA_LENGTH else A.DATA_PRECISION end DATA_LENGTH, A.NULLABLE, A.data_scale column_scale,A.DATA_DEFAULT, B.COMMENTS");
		buf.append(" FROM ALL_TAB_COLUMNS A,ALL_COL_COMMENTS B ");
		// Joining on table, column and owner pairs each column with its own comment row.
		// DATA_LENGTH is DATA_PRECISION when that is present and the raw DATA_LENGTH otherwise.
		buf.append(" WHERE A.TABLE_NAME = B.TABLE_NAME AND A.COLUMN_NAME = B.COLUMN_NAME AND A.OWNER=B.OWNER");
		buf.append(" AND UPPER(B.TABLE_NAME)='");
		buf.append(tableName);
		buf.append("'");
		buf.append(" AND UPPER(B.OWNER)='");
		buf.append(owner);
		buf.append("'");
		buf.append(" ORDER BY A.COLUMN_ID");
		
		return buf.toString();
	}

	/**
	 * 数据库查询分页
	 * 
	 * @param sql 查询SQL
	 * @param page 页码
	 * @param rows 数据量
	 * @return 分页SQL
	 */
	@Override
	public String getPageSql(String sql, int page, int rows) {
		// ROWNUM is numbered as rows are produced, so a direct "rownum > n" test matches nothing.
		// Instead, the inner query caps the rows at page*rows and exposes ROWNUM under
		// Constant.SPECIAL_COLUMN. The outer query then drops rows up to getOffectNum(page, rows).
		// For page 3 with rows 10, the inner cap is 30.
		StringBuffer sb = new StringBuffer();
		sb.append(" select * ");
		sb.append(" from ");
		sb.append(" ( ");
		sb.append(" select ");
		sb.append(" rownum as ");
		sb.append(Constant.SPECIAL_COLUMN);
		sb.append(", t.*  ");
		sb.append(" from ");
		sb.append(" ( ");
		sb.append(sql);
		sb.append(" ) t ");
		sb.append(" where ");
		sb.append(" rownum <= ");
		sb.append((page * rows));
		sb.append(" ) tt ");
		sb.append(" where tt.");
		sb.append(Constant.SPECIAL_COLUMN);
		sb.append(" > ");
		sb.append(getOffectNum(page, rows));
		return sb.toString();
	}
	
	/**
	 * 获取动态表sql
	 * @param owner 用户名称
	 * @param tableName 表名称
	 * @param split 动态符号
	 * @return 动态表查询SQL
	 */
	@Override
	public String getDynamicTableSql(String owner,String tableName,String split) {
		if (StringTools.isNotEmpty(owner)) {
			owner = owner.toLowerCase();
		}
		if (StringTools.isNotEmpty(tableName)) {
			tableName = tableName.toLowerCase();
		}
		// Every occurrence of the split marker becomes the LIKE wildcard: "sales_${x}" with split
		// "${x}" becomes "sales_%", which matches sales_east and sales_west.
		tableName=tableName.replace(split, "%");
		StringBuffer sb=new StringBuffer();
		// Both sides of each comparison are lower-cased, so owner and table name match whatever
		// case the caller used.
		sb.append("select table_name from all_tab_comments where lower(owner)='");
		sb.append(owner);
		sb.append("' and lower(table_name) like '");
		sb.append(tableName);
		sb.append("' order by table_name");
		return sb.toString();
	}

	//获取创建表sql
	@Override
	public List<String> getCreateTableSql(List<FieldBean> listField, String owner, String tableName, String tableComment,String tableSpace) {
		return null;
		
	}

	@Override
	public boolean createTable(List<FieldBean> listField, String tableName, String tableComment, DBInfoBean dBInfoBean) {
		return true;
	}

	@Override
	public String getSubstrFun(String fieldName, int startIndex, int endIndex) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("substr(").append(fieldName).append(",").append(startIndex).append(",").append(endIndex)
				.append(")");
		return stringBuilder.toString();
	}

	@Override
	public String getRangeSql(String sql, int startRowNum, int endRowNum) {
		// This uses the same nesting as getPageSql, but with the fixed alias rownum_ and explicit
		// bounds. startRowNum 20 and endRowNum 30 keep rownum_ 21 through 30.
		StringBuffer sb = new StringBuffer();
		sb.append(" select * ");
		sb.append(" from ");
		sb.append(" ( ");
		sb.append(" select ");
		sb.append(" rownum as rownum_, t.*  ");
		sb.append(" from ");
		sb.append(" ( ");
		sb.append(sql);
		sb.append(" ) t ");
		sb.append(" where ");
		sb.append(" rownum <= ");
		sb.append(endRowNum);
		sb.append(" ) tt ");
		sb.append(" where ");
		sb.append(" tt.rownum_ > ");
		sb.append(startRowNum);
		return sb.toString();
	}

	@Override
	public String getTopSql(String sql,int size) {
		StringBuffer sb=new StringBuffer();
		// Wrapping the query lets ROWNUM count rows after any ORDER BY inside sql, so the first
		// size rows of the sorted result are kept.
		sb.append(" select * from (");
		sb.append(sql);
		sb.append(")");
		sb.append(" where rownum <= ");
		sb.append(size);
		return sb.toString();
	}
	
	@Override
	public String getFormatDateFun(String expression,String fieldName) {
		StringBuffer funBuffer = new StringBuffer();
		
		// Only these two patterns are rewritten, turning Java's HH and mm into Oracle's HH24 and
		// mi. Others, such as "yyyy-MM-dd", go into to_char as given.
		if("yyyy-MM-dd HH:mm:ss".equals(expression)) {
			expression="yyyy-MM-dd HH24:mi:ss";
		}else if("yyyyMMddHHmmss".equals(expression)){
			expression="yyyyMMddHH24miss";
		}
		
		funBuffer.append(" to_char(");
		funBuffer.append(fieldName);
		funBuffer.append(",'");
		funBuffer.append(expression);
		funBuffer.append("')");
		
		return funBuffer.toString();
	}

	@Override
	public String getDateFormat(String dataColumn, String dataFormat) {
		StringBuilder stringBuilder = new StringBuilder();
		// dataFormat is used verbatim as the Oracle format model, with no translation.
		stringBuilder.append("to_char(");
		stringBuilder.append(dataColumn);
		stringBuilder.append(",'");
		stringBuilder.append(dataFormat);
		stringBuilder.append("')");
		return stringBuilder.toString();
	}

}
