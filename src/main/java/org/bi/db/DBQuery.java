/*
 * Runs a SQL query and returns every row as a map from upper-cased column label to the column's
 * JDBC object value, one map per row in result order. The Connection overload opens a Statement,
 * hands it to the Statement overload and closes the Statement afterward, but leaves the Connection
 * open for its caller. The Statement overload does all the reading. Both overloads log a failing
 * SQLException and rethrow it.
 */
package org.bi.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.util.Constant;
import org.bi.util.StringTools;

public class DBQuery {
    private static Logger logger = LogManager.getLogger(DBQuery.class);

    /**
     * 通过数据库连接,获取查询SQL语句的结果,结果数据是Map类型的集合
     * 
     * @param sql
     *            SQL语句
     * @param conn
     *            数据库连接
     * @return List<Map<String, Object>>
     */
    public static List<Map<String, Object>> queryValue(String sql, Connection conn) throws SQLException {
        List<Map<String, Object>> dataList = null;
        Statement stmt = null;
        try {
            stmt = conn.createStatement();
            // Closing this Statement in the finally block also closes the ResultSet the delegate
            // leaves open, since JDBC closes a statement's current result set with it.
            dataList = queryValue(sql, stmt);
        } catch (SQLException e) {
            logger.error("error:", e);
            throw e;
        } finally {
            if (null != stmt) {
                try {
                    stmt.close();
                } catch (Exception e) {
                    logger.error(e.toString());
                }
            }
        }
        return dataList;
    }

    /**
     * 通过Statement,获取查询SQL语句的结果,结果数据是Map类型的集合,键为大写的列标签
     * 
     * @param sql
     *            SQL语句
     * @param stmt
     *            Statement
     * @return List<Map<String, Object>>
     */
    public static List<Map<String, Object>> queryValue(String sql, Statement stmt) throws SQLException {
        // A query that StringTools reports as empty is rejected as an SQLException before the
        // statement is used.
        if (StringTools.isEmpty(sql)) {
            throw new SQLException("Query sql is not correct.");
        }
        List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
        try {
            // A fetch size the caller already set is kept; only a zero or unset value is replaced
            // by the shared default.
            if (stmt.getFetchSize() <= 0) {
                stmt.setFetchSize(Constant.FETCH_SIZE);
            }
            ResultSet set = stmt.executeQuery(sql);
            int colnum = set.getMetaData().getColumnCount();
            // Labels are read once from the metadata and reused for every row; JDBC column indexes
            // start at 1, hence the i - 1 offset into the array.
            String[] labelArray = new String[colnum];
            for (int i = 1; i <= colnum; ++i) {
                labelArray[i - 1] = set.getMetaData().getColumnLabel(i).toUpperCase();
            }
            Map<String, Object> rowMap = null;
            while (set.next()) {
                // Each row gets its own map. If two columns share a label after upper-casing, the
                // later column's value overwrites the earlier one.
                rowMap = new HashMap<String, Object>();
                for (int i = 1; i <= colnum; ++i) {
                    rowMap.put(labelArray[i - 1], set.getObject(i));
                }
                dataList.add(rowMap);
            }
        } catch (SQLException e) {
            logger.error("error:", e);
            throw e;
        }
        return dataList;
    }
}
