/*
 * Picks the SQL dialect helper for a database type name and returns a new DBUtil subclass instance
 * for it.
 */
package org.bi.db.util;

import org.bi.util.Constant;

/**
 * 根据不同的数据库类型创建不同的类,获取其对应的子类对象
 */
public class DBFactory {
    /**
     * 根据数据库类型创建对应的DBUtil对象,类型不支持时返回null
     * 
     * @param dbType
     * @return DBUtil
     */
    public static DBUtil getInstance(String dbType) {
        DBUtil dBUtil = null;
        // The comparison ignores case and the first matching branch wins. A null or unlisted type
        // matches nothing, so null is returned and callers must check before use.
        if (Constant.DB_TYPE_POSTGRESQL.equalsIgnoreCase(dbType)) {
            dBUtil = new PostgreSqlUtil();
        } else if (Constant.DB_TYPE_ORACLE.equalsIgnoreCase(dbType)) {
            dBUtil = new OracleUtil();
        } else if (Constant.DB_TYPE_DB2.equalsIgnoreCase(dbType)) {
            dBUtil = new DB2Util();
        } else if (Constant.DB_TYPE_MYSQL.equalsIgnoreCase(dbType)) {
            dBUtil = new MySqlUtil();
        } else if (Constant.DB_TYPE_GBASE.equalsIgnoreCase(dbType)) {
            dBUtil = new GBaseUtil();
        } else if (Constant.DB_TYPE_VERTICA.equalsIgnoreCase(dbType)) {
            dBUtil = new VerticaUtil();
        } else if (Constant.DB_TYPE_SPARK.equalsIgnoreCase(dbType)) {
            dBUtil = new SparkUtil();
        }
        return dBUtil;
    }
}
