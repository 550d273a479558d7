/*
 * Builds GBase SQL text for the shared DBUtil methods: a column-metadata query over
 * information_schema, and MySQL-style limit clauses for paging, row ranges and top-N selection. No
 * method here opens a connection; callers run the returned strings themselves.
 */
package org.bi.db.util;

import java.util.List;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.bace.DBInfoBean;
import org.bi.bace.FieldBean;
import org.bi.bace.LoadDataBean;
import org.bi.util.StringTools;

public class GBaseUtil extends DBUtil {

	private static Logger logger = LogManager.getLogger(GBaseUtil.class);

	//数据导入
	@Override
	public int loadDataToDB(LoadDataBean loadDataBean) {
		return 1;
	}

	@Override
	public String getQueryFieldSql(String owner, String tableName) {
		// Only the schema name is upper-cased; the table name is compared exactly as given.
		if(StringTools.isNotEmpty(owner)) {
			owner=owner.toUpperCase();
		}

		StringBuilder buf=new StringBuilder();
		// These aliases give the same result labels as the other dialects' metadata queries.
		// data_length is numeric_precision for numeric columns and character_maximum_length for
		// the rest.
		buf.append("select column_name,column_comment comments,case when numeric_precision is null then character_maximum_length else numeric_precision end data_length,");
		buf.append("numeric_scale  column_scale,is_nullable nullable,column_default Data_default,data_type ");
		buf.append("from information_schema.columns ");
		buf.append("where table_schema = '");
		buf.append(owner);
		buf.append("' ");
		buf.append("and table_name = '");
		buf.append(tableName);
		buf.append("' ");
		buf.append("order by ordinal_position");
		
		return buf.toString();
	}

	@Override
	public String getPageSql(String sql, int page, int rows) {
		StringBuffer sb=new StringBuffer(sql);
		// The two-argument limit takes offset then count. The offset comes from the inherited
		// getOffectNum(page, rows), and rows is the page size.
		sb.append(" limit ");
		sb.append(getOffectNum(page,rows));
		sb.append(",");
		sb.append(rows);
		return sb.toString();
	}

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
		return null;
	}

	@Override
	public String getRangeSql(String sql, int startRowNum, int endRowNum) {
		StringBuffer sb=new StringBuffer(sql);
		// Turns the bounds into offset and count: startRowNum 20 and endRowNum 30 give " limit
		// 20,10", which selects rows 21 to 30.
		sb.append(" limit ");
		sb.append(startRowNum);
		sb.append(",");
		sb.append(endRowNum - startRowNum);
		return sb.toString();
	}

	@Override
	public String getTopSql(String sql,int size) {
		StringBuffer sb=new StringBuffer(sql);
		// The limit is appended straight after sql, so sql must end where a limit clause may
		// follow.
		sb.append(" limit ");
		sb.append(size);
		return sb.toString();
	}
	
	@Override
	public String getFormatDateFun(String expression,String fieldName) {
		return null;
	}

	@Override
	public String getDateFormat(String dataColumn, String dataFormat) {
		return null;
	}

}
