/*
 * Serves as the base for the per-database SQL helpers. Subclasses supply dialect-specific SQL text
 * for field queries, paging, ranges, top-N, substring, date formatting and table creation, and the
 * concrete methods here run that text over connections obtained from StorageDBUtil. getQueryField
 * and getMaxTableSplit call the subclass's getQueryFieldSql and getDynamicTableSql, then
 * post-process the rows. Each of these two opens its own connection from the DBInfoBean and closes
 * the result set, statement and connection in its finally block, while isExistTable works on a
 * connection the caller owns and leaves it open. Failures in the methods that open connections are
 * logged and turned into a null return instead of being thrown.
 */
package org.bi.db.util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.bace.DBInfoBean;
import org.bi.bace.FieldBean;
import org.bi.bace.LoadDataBean;
import org.bi.db.StorageDBUtil;
import org.bi.util.Constant;
import org.bi.util.RegexUtil;
import org.bi.util.StringTools;

/**
 * 数据库操作抽象类
 */
public abstract class DBUtil {
    private static Logger logger = LogManager.getLogger(DBUtil.class);

    /**
     * load data 数据到数据库
     * 
     * @param loadDataBean
     * @return int
     */
    public abstract int loadDataToDB(LoadDataBean loadDataBean);

    /**
     * 获取某个表的字段信息 SQL语句
     * 
     * @param owner
     *            用户
     * @param tableName
     *            表名
     * @return String String
     */
    public abstract String getQueryFieldSql(String owner, String tableName);

    /**
     * 根据指定的SQL语句转为分页的SQL语句
     * 
     * @param sql
     *            sql
     * @param page
     *            当前页
     * @param rows
     *            每页显示行数
     * @return String String
     */
    public abstract String getPageSql(String sql, int page, int rows);

    /**
     * 根据指定的SQL语句进行结果集行范围查询
     * 
     * @param sql
     * @param startRowNum
     * @param endRowNum
     * @return String String
     */
    public abstract String getRangeSql(String sql, int startRowNum, int endRowNum);

    /**
     * 分页效果偏移量
     * 
     * @param page
     *            当前页，例如第1页，第2页
     * @param rows
     *            每页显示行数
     * @return int int
     */
    public int getOffectNum(int page, int rows) {
        // Zero-based offset for LIMIT/OFFSET-style paging: page 3 with 10 rows skips 20, and a
        // page below 1 skips nothing. Dialects that number rows from 1 override this.
        if (page >= 1) {
            return (page - 1) * rows;
        }
        return 0;
    }

    /**
     * 查询某个表的查询字段集合
     * 
     * @param owner
     *            用户名
     * @param tableName
     *            表名
     * @param dBInfoBean
     *            数据库关联实体类
     * @return List<FieldBean> FieldBean的List集合
     */
    public List<FieldBean> getQueryField(String owner, String tableName, DBInfoBean dBInfoBean) {
        Connection conn = null;
        Statement stmt = null;
        ResultSet res = null;
        FieldBean fieldBean = null;
        List<FieldBean> listField = new ArrayList<FieldBean>();
        StorageDBUtil storageDBUtil = null;
        try {
            storageDBUtil = StorageDBUtil.getIntance();
            conn = storageDBUtil.getConnection(dBInfoBean);
            stmt = conn.createStatement();
            String fieldSql = getQueryFieldSql(owner, tableName);
            res = stmt.executeQuery(fieldSql);
            if (null == res) {
                logger.error(tableName + "表不存在，跳出");
                return null;
            }
            while (res.next()) {
                fieldBean = new FieldBean();
                // The subclass's field query is read by position: column 1 as name, 2 as length, 3
                // as scale and 6 as comments. Each dialect's getQueryFieldSql must therefore place
                // those values at those positions.
                fieldBean.setColumn_name(res.getString(1));
                fieldBean.setColumn_length(res.getString(2));
                fieldBean.setColumn_scale(res.getString(3));
                fieldBean.setComments(res.getString(6));
                listField.add(fieldBean);
                // 释放掉FieldBean的引用，帮助GC
                fieldBean = null;
            }
            res.close();
            // 查询字段的数据类型
            res = stmt.executeQuery("select * from " + owner + "." + tableName + " where 1=2");
            if (null != res) {
                ResultSetMetaData md = res.getMetaData();
                // colnum is one past the column count, so the loop visits indexes 1 through the
                // count.
                int colnum = md.getColumnCount() + 1;
                String columnType = null;
                String columnName = null;
                for (int i = 1; i < colnum; i++) {
                    columnType = md.getColumnTypeName(i);
                    // 由于元数据的数据类型的特殊关系,设置VARCHAR2,NUMBER,CHARACTER特殊处理
                    columnType = "VARCHAR2".equalsIgnoreCase(columnType) ? "VARCHAR" : columnType;
                    columnType = "NUMBER".equalsIgnoreCase(columnType) ? "DECIMAL" : columnType;
                    columnType = "CHARACTER".equalsIgnoreCase(columnType) ? "CHAR" : columnType; 
                    columnName = md.getColumnName(i);
                    // Metadata columns are matched to fields by name, ignoring case, and only the
                    // first matching field is updated. A field with no metadata match keeps a null
                    // type.
                    for (int j = 0; j < listField.size(); j++) {
                        fieldBean = listField.get(j);
                        if (columnName.equalsIgnoreCase(fieldBean.getColumn_name())) {
                            fieldBean.setColumn_type(columnType);
                            break;
                        }
                    }
                }
            }
            String column_type = null;
            String column_type_full = null;
            String column_length = null;
            String column_scale = null;
            String column_name = null;
            String[] dateTypeArray = { "DATE", "TIMESTMP", "TIMESTAMP", "DA", "TS" };
            int timeFlag = 0;
            String key = null;
            // Builds a full type string for each field from its type, length and scale. For
            // example, length "10" with scale "2" gives decimal(10,2); VARCHAR with length "50"
            // and scale "0" gives VARCHAR(50); INTEGER with length "4" and scale "0" gives
            // integer.
            for (FieldBean tFieldBean : listField) {
                timeFlag = 0;
                column_name = tFieldBean.getColumn_name();
                column_type = tFieldBean.getColumn_type();
                column_length = tFieldBean.getColumn_length();
                column_scale = tFieldBean.getColumn_scale();
                if (null == key) {
                    key = column_name;
                }
                for (String timeType : dateTypeArray) {
                    // Date and timestamp names, including the short DA and TS forms, map to
                    // datetime and skip the length checks. column_type is dereferenced here, so a
                    // field left without a type throws, and the catch then makes the whole method
                    // return null.
                    if (column_type.equalsIgnoreCase(timeType)) {
                        column_type_full = "datetime";
                        timeFlag = 1;
                        break;
                    }
                }
                if (0 == timeFlag) {
                    // A decimal needs both length and scale present and neither equal to "0". A
                    // "0" scale falls through to the length branch.
                    if (null != column_length && !"0".equals(column_length) && null != column_scale && !"0".equals(column_scale)) {
                        column_type_full = "decimal(" + column_length + "," + column_scale + ")";
                    } else if (null != column_length && !"".equals(column_length) && 0 < Integer.valueOf(column_length)) {
                        // Any type whose lower-cased name contains "int", such as BIGINT or
                        // SMALLINT, becomes plain integer and its length is dropped.
                        if (-1 == column_type.toLowerCase().indexOf("int")) {
                            column_type_full = column_type + "(" + column_length + ")";
                        } else {
                            column_type_full = "integer";
                        }
                    } else if ("clob".equalsIgnoreCase(column_type) || "txt".equalsIgnoreCase(column_type)) {
                        column_type_full = "text";
                    } else {
                        column_type_full = column_type;
                    }
                }
                tFieldBean.setColumn_type_full(column_type_full);
            }
        } catch (Exception e) {
            // Any failure discards the partly filled list, so callers see null and never a partial
            // field list. The finally block still runs the closes.
            listField = null;
            logger.error("error:", e);
            return listField;
        } finally {
            // Closes in reverse order of opening: result set, statement, then connection. Each
            // close failure is logged and not rethrown, so the later closes still run.
            if (null != res) {
                try {
                    res.close();
                } catch (Exception e) {
                    logger.error("error:", e);
                }
                res = null;
            }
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
        }
        return listField;
    }

    /**
     * 获取表修改名称SQL
     * 
     * @param owner
     *            用户名
     * @param tableName
     *            表名
     * @param modifiedName
     *            名称
     * @return String
     */
    public String getRenameTableSql(String owner, String tableName, String modifiedName) {
        StringBuilder renameSql = new StringBuilder();
        renameSql.append("alter table ");
        // For example, owner "s", table "t" and new name "u" give "alter table s.t rename to u";
        // all three names are inserted as given.
        renameSql.append(owner).append(".").append(tableName);
        renameSql.append(" rename to ");
        renameSql.append(modifiedName);
        return renameSql.toString();
    }

    /**
     * 获取删除表的SQL
     * 
     * @param owner
     *            用户名
     * @param tableName
     *            表名
     * @return String
     */
    public String getDropTableSql(String owner, String tableName) {
        String sql = "drop table " + owner + "." + tableName;
        return sql;
    }

    /**
     * 动态获取数据库表名称的sql
     * 
     * @param owner
     *            用户名,schema
     * @param tableName
     *            表名，包括拆分标识的表名，例如db2_date_data_ds_test-
     * @param split
     *            拆分标识
     * @return String
     */
    protected String getDynamicTableSql(String owner, String tableName, String split) {
        if (StringTools.isNotEmpty(owner)) {
            owner = owner.toLowerCase();
        }
        if (StringTools.isNotEmpty(tableName)) {
            tableName = tableName.toLowerCase();
        }
        // Every occurrence of split becomes a LIKE wildcard. Values are lower-cased and compared
        // against lower() of the catalog columns, so the match ignores case. Rows come back in
        // descending name order, though getMaxTableSplit sorts them again itself.
        tableName = tableName.replace(split, "%");
        StringBuffer sb = new StringBuffer();
        sb.append("select table_name from information_schema.tables where lower(table_schema)='");
        sb.append(escapeLiteral(owner));
        sb.append("' and lower(table_name) like '");
        sb.append(escapeLiteral(tableName));
        sb.append("' order by table_name desc");
        return sb.toString();
    }

    private static String escapeLiteral(String value) {
        // Doubles single quotes so the value stays within the quoted literal; null is returned as
        // is.
        return null == value ? null : value.replace("'", "''");
    }

    /**
     * 根据表名称和层标识获取某个字段的最大值（最新表的拆分标识）
     * 
     * @param owner
     *            用户名，schema
     * @param tableName
     *            表名，包括拆分标识的表名，例如db2_date_data_ds_test-
     * @param split
     *            拆分标识
     * @param dBInfoBean
     *            数据库关联实体类
     * @param splitType
     *            拆分的数据类型
     * @return String String
     */
    public String getMaxTableSplit(String owner, String tableName, String split, DBInfoBean dBInfoBean, String splitType) {
        // Any missing argument returns null before a connection is opened.
        if (StringTools.isEmpty(owner)) {
            return null;
        }
        if (StringTools.isEmpty(tableName)) {
            return null;
        }
        if (StringTools.isEmpty(split)) {
            return null;
        }
        if (null == dBInfoBean) {
            return null;
        }
        String maxValue = null;
        Connection conn = null;
        String sql = null;
        StorageDBUtil storageDBUtil = null;
        Statement stmt = null;
        ResultSet res = null;
        List<String> listTableSplit = new ArrayList<String>();
        String value = null;
        boolean retVal = false;
        // The split marker is preceded by a backslash so that a single regex metacharacter such as
        // "." or "|" splits literally. Trailing empty pieces are dropped, so "sales-" split on "-"
        // gives just the piece "sales".
        String[] arraySplit = tableName.split("\\" + split);
        // 特殊处理后面可能多余的字符
        String[] specialLetter = { "-", "_", split };
        if (null == arraySplit) {
            return null;
        }
        try {
            // Calls the dialect's override where there is one, for example DB2Util, which queries
            // SYSIBM.SYSTABLES instead of information_schema.
            sql = getDynamicTableSql(owner, tableName, split);
            storageDBUtil = StorageDBUtil.getIntance();
            conn = storageDBUtil.getConnection(dBInfoBean);
            stmt = conn.createStatement();
            res = stmt.executeQuery(sql);
            while (res.next()) {
                retVal = false;
                value = res.getString(1);
                // Each fixed piece of the pattern name is removed wherever it occurs in the
                // lower-cased found name, and then the separators are removed. For example,
                // pattern "sales-" and found table "SALES-12345678" leave "12345678".
                value = value.toLowerCase().trim();
                for (String str : arraySplit) {
                    value = value.replace(str.toLowerCase(), "");
                }
                for (String strSpec : specialLetter) {
                    value = value.replace(strSpec, "");
                }
                // 拆分类型：1 日级拆分 2 月级拆分 3 字母拆分 4 季度拆分
                if ("3".equals(splitType)) {
                    retVal = RegexUtil.checkLetter(value);
                } else {
                    retVal = RegexUtil.checkDigit(value);
                    if (("1".equals(splitType))) {
                        if (retVal && 6 < value.length() && 8 >= value.length()) {
                            retVal = true;
                        } else {
                            retVal = false;
                        }
                    } else if ("4".equals(splitType)) {// 季度拆分
                        if (retVal && 4 < value.length() && 6 >= value.length()) {
                            retVal = true;
                        } else {
                            retVal = false;
                        }
                    }
                }
                if (retVal) {
                    listTableSplit.add(value);
                }
            }
            if (listTableSplit.isEmpty()) {
                // 如果未找到满足条件的数据,返回null
                return null;
            }
            int size = listTableSplit.size();
            // Sorting uses String order, so the last element is the largest as text. For digit
            // strings of equal length this is the numeric maximum, but "999" would sort after
            // "1000".
            Collections.sort(listTableSplit);
            maxValue = listTableSplit.get(size - 1);
        } catch (Exception e) {
            logger.error("error:", e);
            return maxValue;
        } finally {
            if (null != res) {
                try {
                    res.close();
                } catch (Exception e) {
                    logger.error("error:", e);
                }
                res = null;
            }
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
        }
        return maxValue;
    }

    /**
     * 执行sql语句,查询结果保存为数组集合
     * 
     * @param dBInfoBean
     *            数据库实体类
     * @param sql
     *            sql
     * @return List<String[]> List<String[]>，出错时返回null
     */
    public static List<String[]> excuteSqlToArray(DBInfoBean dBInfoBean, String sql) {
        // The result is an empty list when the query yields no rows and null when anything fails,
        // so callers can tell the two apart.
        List<String[]> dataList = new ArrayList<String[]>();
        StorageDBUtil storageDBUtil = null;
        Connection conn = null;
        Statement stmt = null;
        ResultSet result = null;
        try {
            storageDBUtil = StorageDBUtil.getIntance();
            conn = storageDBUtil.getConnection(dBInfoBean);
            stmt = conn.createStatement();
            result = stmt.executeQuery(sql);
            ResultSetMetaData md = result.getMetaData();
            while (result.next()) {
                int columnNum = md.getColumnCount();
                String[] valueArray = new String[columnNum];
                for (int i = 1; i <= columnNum; i++) {
                    Object columnValue = result.getObject(i);
                    // SQL NULL becomes an empty string and other values become trimmed text, so
                    // NULL, empty and blank values look the same in the result.
                    valueArray[i - 1] = (null == columnValue) ? "" : columnValue.toString().trim();
                }
                dataList.add(valueArray);
            }
        } catch (Exception e) {
            logger.error("error:", e);
            return null;
        } finally {
            // Unlike the other methods, close failures here are ignored without logging.
            if (null != result) {
                try {
                    result.close();
                } catch (Exception e) {
                }
                result = null;
            }
            if (null != stmt) {
                try {
                    stmt.close();
                } catch (Exception e) {
                }
                stmt = null;
            }
            if (null != conn) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
                conn = null;
            }
        }
        return dataList;
    }

    /**
     * 获取创建表的SQL
     * 
     * @param listField
     *            字段List集合
     * @param owner
     *            用户名
     * @param tableName
     *            表名
     * @param tableComment 表或者视图说明
     * @param tableSpace
     *            表空间
     * @return List<String>
     */
    public abstract List<String> getCreateTableSql(List<FieldBean> listField, String owner, String tableName, String tableComment, String tableSpace);
    
    /**
     * 创建表
     * 
     * @param listField
     *            字段List集合
     * @param tableName
     *            表名
     * @param tableComment 表或者视图说明
     * @param dBInfoBean
     *            数据库信息实体类
     * @return boolean boolean
     */
    public abstract boolean createTable(List<FieldBean> listField, String tableName, String tableComment, DBInfoBean dBInfoBean);

    /**
     * 判断某张是否存在
     * 
     * @param owner
     *            用户名
     * @param tableName
     *            表名
     * @param dbType
     *            数据库类型
     * @param conn
     *            数据库连接
     * @return boolean boolean
     */
    public boolean isExistTable(String owner, String tableName, String dbType, Connection conn) {
        boolean retVal = false;
        // A null or empty table name returns false without touching the connection.
        if (null == tableName || "".equals(tableName)) {
            return retVal;
        }
        if (StringTools.isEmpty(owner)) {
            // A null schema argument tells JDBC getTables not to filter by schema, so an empty
            // owner searches every schema.
            owner = null;
        } else {
            owner = owner.toUpperCase();
        }
        ResultSet res = null;
        try {
            // postgresql，greenplum 全部是小写的
            if (Constant.DB_TYPE_POSTGRESQL.equalsIgnoreCase(dbType) || Constant.DB_TYPE_GREENPLUM.equalsIgnoreCase(dbType)) {
                if (null != owner) {
                    owner = owner.toLowerCase();
                }
                res = conn.getMetaData().getTables(null, owner, tableName.toLowerCase(), new String[] { "TABLE" });
            } else {
                // 其他数据库表名需要转为大写来进行查询
                res = conn.getMetaData().getTables(null, owner, tableName.toUpperCase(), new String[] { "TABLE" });
            }
            // One matching row is enough. Any exception is logged and reported as false, so false
            // can mean absent or unchecked. The caller's connection is not closed here.
            if (res.next()) {
                retVal = true;
            }
        } catch (Exception e) {
            logger.error("error:", e);
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {
                    logger.error("error:", e);
                }
            }
        }
        return retVal;
    }

    /**
     * 取整操作函数
     * 
     * @param digit
     *            digit
     * @return String[] String[]
     */
    public String[] getRoundFunc(int digit) {
        // Returns the opening and closing halves of a round call: digit 2 gives "round(" and "2)".
        // The caller must place the expression and a comma between them.
        String[] resArray = new String[2];
        resArray[0] = "round(";
        resArray[1] = digit + ")";
        return resArray;
    }

    /**
     * 获取截取字符串语句
     * 
     * @param fieldName
     *            字段名
     * @param startIndex
     *            开始下标
     * @param endIndex
     *            结束下表
     * @return String String
     */
    public abstract String getSubstrFun(String fieldName, int startIndex, int endIndex);

    /**
     * 获取TOP查询
     * 
     * @param sql
     *            sql
     * @param size
     *            size
     * @return String String
     */
    public abstract String getTopSql(String sql, int size);

    /**
     * 格式化日期
     * 
     * @param expression
     *            expression
     * @param fieldName
     *            fieldName
     * @return String String
     */
    public abstract String getFormatDateFun(String expression, String fieldName);

    /**
     * 格式化日期
     * 
     * @param dataColumn 列名
     * @param dataFormat 比如: yyyy-MM-dd
     * @return  String
     */
    public abstract String getDateFormat(String dataColumn, String dataFormat);
}
