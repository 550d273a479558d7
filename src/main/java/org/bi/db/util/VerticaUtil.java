/*
 * Generates Vertica SQL text: a catalog query listing a table's columns with type, length, scale,
 * nullability, default and comment, a table-name lookup by like pattern, drop statements, and
 * limit/offset paging. Names placed inside quoted literals go through escapeLiteral first, so
 * embedded single quotes stay inside the literal. The table-creation, substring and date-format
 * methods return fixed true or null. Nothing is executed or kept between calls.
 */
package org.bi.db.util;

import java.util.List;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.bace.DBInfoBean;
import org.bi.bace.FieldBean;
import org.bi.bace.LoadDataBean;
import org.bi.util.StringTools;

/**
 * vertica数据库工具类
 * 
 */
public class VerticaUtil extends DBUtil {
	/**
	 * 定义log4j用于记录日志
	 */
	private static Logger logger = LogManager.getLogger(VerticaUtil.class);

	public int loadDataToDB(LoadDataBean loadDataBean){
		return 1;
	}
	
	/**
	 * Only owner is null-checked. tableName is uppercased unconditionally, so a null tableName
	 * throws NullPointerException. The table and schema columns are wrapped in UPPER(), so both
	 * matches ignore stored case.
	 */
	public String getQueryFieldSql(String owner,String tableName) {
		if(StringTools.isNotEmpty(owner)) {
			owner = owner.toUpperCase();
		}
		StringBuilder buf = new StringBuilder();
		// data_length takes numeric_precision for numeric columns and falls back to
		// data_type_length when precision is null, as it is for character types.
		buf.append("select a.column_name, b.table_column_name, a.numeric_scale column_scale, a.is_nullable nullable, a.column_default Data_default, b.table_column_comments comments, a.ordinal_position,");
		buf.append("case when a.numeric_precision is null then a.data_type_length else a.numeric_precision end data_length,");
		buf.append("UPPER(a.data_type) data_type ");
		// Column comments are keyed by projection.column. The subquery splits object_name at the
		// first dot and joins projection_columns to map each comment back to table_column_name.
		// The outer left join keeps columns that have no comment.
		buf.append("from columns a left join (select table_id, table_column_name, b.comment as table_column_comments from projection_columns a join ");
		buf.append(" (select object_schema, SUBSTR(object_name, 1, POSITION('.' IN object_name) - 1) as projection_name, substr(object_name, POSITION('.' IN object_name) + 1) as projection_column_name, comment from comments where object_type = 'COLUMN') b");
		buf.append(" on a.projection_name = b.projection_name and a.table_schema = b.object_schema and a.projection_column_name = b.projection_column_name) b on a.table_id = b.table_id and a.column_name = b.table_column_name");
		buf.append(" where UPPER(a.table_name)='");
		buf.append(escapeLiteral(tableName.toUpperCase()));
		buf.append("' and UPPER(a.table_schema)='");
		buf.append(escapeLiteral(owner)).append("' ");
		return buf.toString();
	}

	/**
	 * 转义字符串常量中的单引号
	 */
	private static String escapeLiteral(String value) {
		// Doubles every single quote, so a'b becomes a''b. Null stays null, and the caller's
		// append then writes the text null.
		return value == null ? null : value.replace("'", "''");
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
		StringBuffer sb = new StringBuffer(sql);
		sb.append(" limit ");
		sb.append(rows);
		sb.append(" offset ");
		sb.append(getOffectNum(page, rows));
		return sb.toString();
	}
	
	/**
	 * 删除表
	 * 
	 * @param owner
	 * @param tableName
	 * @return
	 */
	public String getDropTableSql(String owner, String tableName) {
		// cascade also drops objects that depend on the table, such as its projections.
		String sql = "drop table " + owner + "." + tableName+" cascade";
		return sql;
	}
	
	/**
	 * 得到多个表
	 * 
	 * @param owner
	 * @param tableName
	 * @param split     分隔符
	 * @return
	 */
	public String getDynamicTableSql(String owner, String tableName, String split) {
		// tableName and split must be non-null because replace is called on both. For example,
		// owner Sales, tableName RPT_* and split * give lower(table_schema)='sales' and
		// lower(table_name) like 'rpt_%'.
		if(StringTools.isNotEmpty(owner)) {
			owner = owner.toLowerCase();
		}
		if(StringTools.isNotEmpty(tableName)) {
			tableName = tableName.toLowerCase();
		}
		// 将分隔符替换为like通配符
		tableName = tableName.replace(split,"%");
		StringBuffer sb = new StringBuffer();
		sb.append("select table_name from tables where lower(table_schema)='");
		sb.append(escapeLiteral(owner));
		sb.append("' and lower(table_name) like '");
		sb.append(escapeLiteral(tableName));
		sb.append("' order by table_name");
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
		// Reports success without creating anything or reading its arguments.
		boolean success=true;
		return success;
	}

	/**
	 * 返回截取字符串的函数方式
	 */
	@Override
	public String getSubstrFun(String fieldName, int startIndex, int endIndex) {
		return null;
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
		// The limit is the span between the two bounds and the offset is startRowNum. (sql, 20,
		// 30) gives "sql limit 10 offset 20", and equal bounds give limit 0.
		StringBuffer sb = new StringBuffer(sql);
		sb.append(" limit ");
		sb.append((endRowNum - startRowNum));
		sb.append(" offset ");
		sb.append(startRowNum);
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
		StringBuffer sb = new StringBuffer(sql);
		sb.append(" limit ");
		sb.append(size);
		return sb.toString();
	}

	@Override
	public String getFormatDateFun(String expression, String fieldName) {
		return null;
	}

	/**
	 * 日期字符串 分组
	 * @param dataColumn
	 * @param dataFormat
	 * @return
	 */
	@Override
	public String getDateFormat(String dataColumn, String dataFormat) {
		return null;
	}
}
