package org.bi.db;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.ibatis.session.SqlSession;

public class MybatisUtil {

    /**
     * 获取数据库连接Connection
     * 
     * @param dao
     *            SqlSession,通过工具类获取
     * @return 数据库连接Connection
     * @throws SQLException
     *             SQLException
     */
    public static Connection getConnection(SqlSession dao) throws SQLException {
        Connection conn = dao.getConfiguration().getEnvironment().getDataSource()
                .getConnection();
        return conn;
    }

    /**
     * 获取数据库连接的类型
     * 
     * @param dao
     *            SqlSession,通过工具类获取
     * @return 数据库连接的类型
     * @throws SQLException
     *             SQLException
     */
    public static String getDbType(SqlSession dao) throws SQLException {
        Object dbType = dao.getConfiguration().getVariables().get("db_type");
        if (null != dbType) {
            return dbType.toString();
        }
        return null;
    }

    /**
     * 获取创建表或者视图的模式
     * 
     * @param dao
     *            SqlSession,通过工具类获取
     * @return String String
     * @throws SQLException
     *             SQLException
     * 
     */
    public static String getDbSchema(SqlSession dao) throws SQLException {
        Object schemaValue = dao.getConfiguration().getVariables().get("web_schema");
        if (null != schemaValue) {
            String webSchema = schemaValue.toString();
            return webSchema.substring(0, webSchema.indexOf("."));
        }
        return null;
    }

    /**
     * 获取创建表或者视图的表空间
     * 
     * @param dao
     *            SqlSession,通过工具类获取
     * @return String String
     * @throws SQLException
     *             SQLException
     * 
     */
    public static String getDbTableSpace(SqlSession dao) throws SQLException {
        Object tableSpace = dao.getConfiguration().getVariables().get("table_space");
        if (null != tableSpace) {
            return tableSpace.toString();
        }
        return null;
    }
}
