/*
 * Builds PostgreSQL SQL text and also runs two operations itself. loadDataToDB streams each queued
 * delimited file into schema.table with the driver's CopyManager, sums the reported row counts,
 * then deletes the files and records their size. createTable drops an existing table, then
 * executes the list from getCreateTableSql: the create statement first, then the comment
 * statements. When the configured storage type equals the PGXL constant, a hash distribution
 * clause is added. Paging uses limit and offset.
 */
package org.bi.db.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.bace.DBInfoBean;
import org.bi.bace.FieldBean;
import org.bi.bace.LoadDataBean;
import org.bi.db.StorageDBUtil;
import org.bi.util.Constant;
import org.bi.util.StringTools;
import org.postgresql.copy.CopyManager;
import org.postgresql.core.BaseConnection;

public class PostgreSqlUtil extends DBUtil {

	private static Logger logger = LogManager.getLogger(PostgreSqlUtil.class);

	// 导入数据到目标数据库
	@Override
	public int loadDataToDB(LoadDataBean loadDataBean) {
		BufferedReader bufferedReader = null;
		StorageDBUtil storageDBUtil = null;
		CopyManager copyManager = null;
		Connection conn = null;

		StringBuffer shellBuffer = null;
		ConcurrentLinkedQueue<String> fileQueue = null;

		String copySql = null;
		int totalNum = 0;
		int size = 0;
		String tableName = null;

		try {
			// The destination settings supply the schema. The qualified name is lower-cased
			// because PostgreSQL folds unquoted identifiers to lower case, and COPY would
			// otherwise miss the table.
			DBInfoBean dBInfoBean = loadDataBean.getdBInfoDes();
			// copy 表名需要小写
			tableName = dBInfoBean.getDbSchema() + "." + loadDataBean.getTableNameDes();
			tableName = tableName.toLowerCase();

			storageDBUtil = StorageDBUtil.getIntance();
			conn = storageDBUtil.getLoadConnection(dBInfoBean);
			// The cast requires the load connection to be a PostgreSQL driver connection.
			// Otherwise the ClassCastException goes to the catch, and the method returns 0.
			copyManager = new CopyManager((BaseConnection) conn);
			// 执行copy命令
			shellBuffer = new StringBuffer();
			// 从标准输入导入数据
			// 不指定分隔符，默认是tab，copy.TSV 不指定空值表达式，默认是 \N ，copy.TSV
			shellBuffer.append("COPY ");
			shellBuffer.append(tableName);
			shellBuffer.append(" FROM STDIN DELIMITER '");
			// The file separator goes inside single quotes as the COPY delimiter, so it must be a
			// single character that COPY accepts.
			shellBuffer.append(loadDataBean.getFileSeparator());
			// 将空白列插入为null
			shellBuffer.append("' NULL AS ''");

			fileQueue = loadDataBean.getFileQueue();

			// Iterating does not remove entries, so the same queue is walked again in finally to
			// delete the files.
			for (String fileName : fileQueue) {
				if (StringTools.isEmpty(fileName)) {
					logger.error("获取postgresql导入文件失败，请核查！");
					continue;
				}
				copySql = shellBuffer.toString();
				logger.info("copy命令：" + copySql);
				bufferedReader = new BufferedReader(new FileReader(fileName));
				// copyIn reports the rows copied as a long; the value is narrowed to int and added
				// to totalNum.
				size = (int) copyManager.copyIn(copySql, bufferedReader);

				logger.info("postgresql导入数据表[" + tableName + "]文件成功！文件名称：" + fileName + "，数据条数：" + size);

				totalNum += size;
				// Closing each reader here keeps only one file open at a time. Nulling it stops
				// finally from closing it a second time.
				if (null != bufferedReader) {
					bufferedReader.close();
				}
				bufferedReader = null;
			}

		} catch (Exception e) {
			// A failure on any file resets the result to 0, discarding the counts from files
			// loaded before it.
			totalNum = 0;
			logger.error("postgresql导入数据表[" + tableName + "]文件出现异常：", e);
		} finally {
			copyManager = null;
			if (null != bufferedReader) {
				try {
					bufferedReader.close();
				} catch (Exception e) {
					logger.error("error:", e);
				}
			}
			if (null != conn) {
				try {
					conn.close();
				} catch (Exception e) {
					logger.error("error:", e);
				}
				conn = null;
			}

			if (null != fileQueue) {
				File file = null;
				long storageSpace = 0;
				// This runs on success and failure alike, so every queued file that exists is
				// deleted once the load ends.
				for (String fileName : fileQueue) {
					file = new File(fileName);
					if (file.exists()) {
						// Size is counted in whole kilobytes by integer division; for example, a
						// 5,000-byte file adds 4.
						long fileSize = file.length() / 1024;
						// 获取四舍五入的整数
						BigDecimal bg = new BigDecimal(fileSize);
						fileSize = bg.setScale(2, BigDecimal.ROUND_HALF_UP).longValue();
						storageSpace+=fileSize;
						file.delete();
					}
					// This is called after each file with the running total, so the stored value
					// ends as the sum over all existing files. An empty queue leaves it unset.
					loadDataBean.setStorageSpace(storageSpace);
				}
			}
		}
		return totalNum;
	}

	//获取字段SQL
	@Override
	public String getQueryFieldSql(String owner, String tableName) {
		// owner is upper-cased here, but it is lower-cased again where it is appended, so both
		// names reach the query in lower case.
		if (StringTools.isNotEmpty(owner)) {
			owner = owner.toUpperCase();
		}
		StringBuffer buf = new StringBuffer();
		buf.append(
				"select t1.column_name COLUMN_NAME, case when t1.numeric_precision is null then t1.character_maximum_length else t1.numeric_precision end  DATA_LENGTH, t1.numeric_scale column_scale, ");
		buf.append(
				"t1.is_nullable NULLABLE,t1.column_default DATA_DEFAULT, t2.description as COMMENTS, t1.ordinal_position, UPPER(t1.data_type) DATA_TYPE ");
		buf.append("from (select * from information_schema.columns where table_name = '");
		buf.append(tableName.toLowerCase());
		buf.append("' and table_schema = '");
		buf.append(owner.toLowerCase());
		buf.append("') t1 ");
		// pg_description rows for the table's relid carry objsubid equal to a column number, with
		// 0 for the table's own comment. Joining on ordinal_position therefore attaches each
		// column's comment. The left join keeps uncommented columns, with COMMENTS null.
		buf.append(
				"left join (select * from pg_description where objoid in (select relid from pg_stat_user_tables where relname = '");
		buf.append(tableName.toLowerCase());
		buf.append("' and schemaname = '");
		buf.append(owner.toLowerCase());
		buf.append("')) t2 ");
		buf.append("on t1.ordinal_position = t2.objsubid ");
		buf.append("order by t1.ordinal_position");
		return buf.toString();
	}

	@Override
	public String getPageSql(String sql, int page, int rows) {
		// PostgreSQL takes count and offset separately. For page 2 with rows 10, this appends "
		// limit 10 offset " followed by getOffectNum(2, 10).
		StringBuffer sb = new StringBuffer(sql);
		sb.append(" limit ");
		sb.append(rows);
		sb.append(" offset ");
		sb.append(getOffectNum(page, rows));
		return sb.toString();
	}

	@Override
	public List<String> getCreateTableSql(List<FieldBean> listField, String owner, String tableName,
			String tableComment, String tableSpace) {
		if (StringTools.isNotEmpty(owner)) {
			owner = owner.toLowerCase();
		}
		if (StringTools.isNotEmpty(tableName)) {
			tableName = tableName.toLowerCase();
		}
		List<String> sqlList = new ArrayList<String>();
		// The schema and table names, both already lower-cased, form the qualified name used in
		// the create and comment statements.
		tableName = owner + "." + tableName;
		StringBuffer createSql = new StringBuffer();
		createSql.append("create table ");
		createSql.append(tableName);
		createSql.append("(");

		StringBuffer hashColumnSql = new StringBuffer();
		hashColumnSql.append(" distribute by hash ");
		hashColumnSql.append("(");

		String column_name = null;
		String comments = null;
		// 表的备注
		String commentSql = " comment on table " + tableName + " is '" + escapeLiteral(tableComment) + "'";
		sqlList.add(commentSql);
		for (FieldBean fieldBean : listField) {
			column_name = fieldBean.getColumn_name();
			comments = fieldBean.getComments();
			// Each column becomes "name type,", with getColumn_type_full supplying the full type
			// text, such as varchar(20).
			createSql.append(column_name).append(" ").append(fieldBean.getColumn_type_full()).append(",");
			if (fieldBean.isHashColumn()) {
				hashColumnSql.append(column_name).append(",");
			}
			if (StringTools.isNotEmpty(comments)) {
				commentSql = " comment on column " + tableName + "." + column_name + " is '" + escapeLiteral(comments) + "'";
				sqlList.add(commentSql);
			}
		}
		if (0 < createSql.length()) {
			// This removes the comma after the last column before the tablespace clause closes the
			// column list.
			createSql.deleteCharAt(createSql.length() - 1);
			createSql.append(") tablespace ").append(tableSpace);
		}

		// hasHashColumn is true only if some column was flagged. In either case, the final
		// character (a comma, or the "(" when none was flagged) is dropped before ")" is added,
		// and the clause is used only when flagged.
		boolean hasHashColumn = hashColumnSql.toString().endsWith(",");
		hashColumnSql.deleteCharAt(hashColumnSql.length() - 1);
		hashColumnSql.append(")");

		// 存储库类型为0且有分布键时追加分布键
		if (Constant.STORAGE_DB_TYPE.equals(Constant.STORAGE_DB_PGXL) && hasHashColumn) {
			createSql.append(hashColumnSql.toString());
		}

		// Inserting at index 0 puts the create statement ahead of the comments, which is the order
		// createTable relies on. Example: columns id int4 (hash) and name varchar(20) in schema s
		// with tablespace ts under PGXL give "create table s.t(id int4,name varchar(20))
		// tablespace ts distribute by hash (id)".
		sqlList.add(0, createSql.toString());
		return sqlList;
	}

	// 转义字符串常量中的单引号
	private static String escapeLiteral(String value) {
		// Doubling each single quote keeps text such as it's inside the '...' literal as it''s. A
		// null value passes through unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public boolean createTable(List<FieldBean> listField, String tableName, String tableComment,
			DBInfoBean dBInfoBean) {
		boolean retVal = false;
		Connection conn = null;
		Statement stmt = null;
		StorageDBUtil storageDBUtil = null;
		List<String> arraySql = null;
		try {
			String owner = dBInfoBean.getDbSchema();
			storageDBUtil = StorageDBUtil.getIntance();
			// This uses getConnection, not the load connection that loadDataToDB uses.
			conn = storageDBUtil.getConnection(dBInfoBean);
			stmt = conn.createStatement();
			// retVal first holds whether the table exists, and is later overwritten with the
			// overall result.
			retVal = isExistTable(owner, tableName, dBInfoBean.getDbType(), conn);

			if (retVal) {
				// 表已存在需要删除旧表
				String dropSql = null;
				dropSql = getDropTableSql(owner, tableName);

				logger.info("dropSql:" + dropSql);
				stmt.executeUpdate(dropSql);
			}
			String tableSpace = dBInfoBean.getDbTableSpace();
			arraySql = getCreateTableSql(listField, owner, tableName, tableComment, tableSpace);

			// An empty or null list returns false before anything is created; finally still closes
			// the statement and connection.
			if (null == arraySql || arraySql.isEmpty()) {
				return false;
			}

			String createSql = arraySql.get(0);
			logger.info("createSql:" + createSql);
			stmt.executeUpdate(createSql);

			// 创建备注
			String commentSql = null;
			// Index 0 is the create statement, so the loop starts at 1: the table comment, then
			// the column comments.
			for (int i = 1; i < arraySql.size(); i++) {
				commentSql = arraySql.get(i);
				logger.info("commentSql:" + commentSql);
				stmt.executeUpdate(commentSql);
			}
			// success
			retVal = true;
		} catch (Exception e) {
			// Any exception from the existence check, drop, create or comment steps is logged and
			// yields false.
			logger.error("error:", e);
			retVal = false;
		} finally {
			if (null != stmt) {
				try {
					stmt.close();
				} catch (Exception e) {
					logger.error("error:", e);
				}
				stmt = null;
			}

			if (null != conn) {
				try {
					conn.close();
				} catch (Exception e) {
					logger.error("error:", e);
				}
				conn = null;
			}
			arraySql = null;
			storageDBUtil = null;
		}
		return retVal;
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

		StringBuffer sb = new StringBuffer(sql);
		// Worked case: startRowNum 20 and endRowNum 30 give " limit 10 offset 20", which returns
		// rows 21 to 30.
		sb.append(" limit ");
		sb.append(endRowNum - startRowNum);// 计算limit的条数
		sb.append(" offset ");
		sb.append(startRowNum);// 计算offect的条数
		return sb.toString();

	}

	@Override
	public String getTopSql(String sql, int size) {
		StringBuffer sb = new StringBuffer(sql);
		// The limit is appended directly after sql, so sql must end where a limit clause may
		// follow.
		sb.append(" limit ");
		sb.append(size);
		return sb.toString();
	}

	@Override
	public String getFormatDateFun(String expression, String fieldName) {
		StringBuffer funBuffer = new StringBuffer();

		// Only these two patterns are rewritten to PostgreSQL's HH24 and mi. Other patterns reach
		// to_char unchanged.
		if ("yyyy-MM-dd HH:mm:ss".equals(expression)) {
			expression = "yyyy-MM-dd HH24:mi:ss";
		} else if ("yyyyMMddHHmmss".equals(expression)) {
			expression = "yyyyMMddHH24miss";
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
		// dataFormat is used verbatim as the to_char template.
		stringBuilder.append("to_char(");
		stringBuilder.append(dataColumn);
		stringBuilder.append(",'");
		stringBuilder.append(dataFormat);
		stringBuilder.append("')");
		return stringBuilder.toString();
	}

}
