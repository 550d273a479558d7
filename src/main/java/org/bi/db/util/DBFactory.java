package org.bi.db.util;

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
        if ("postgresql".equalsIgnoreCase(dbType)) {
            dBUtil = new PostgreSqlUtil();
        } else if ("oracle".equalsIgnoreCase(dbType)) {
            dBUtil = new OracleUtil();
        } else if ("db2".equalsIgnoreCase(dbType)) {
            dBUtil = new DB2Util();
        } else if ("mysql".equalsIgnoreCase(dbType)) {
            dBUtil = new MySqlUtil();
        } else if ("gbase".equalsIgnoreCase(dbType)) {
            dBUtil = new GBaseUtil();
        } else if ("vertica".equalsIgnoreCase(dbType)) {
            dBUtil = new VerticaUtil();
        } else if ("spark".equalsIgnoreCase(dbType)) {
            dBUtil = new SparkUtil();
        }
        return dBUtil;
    }
}
