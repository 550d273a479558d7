/*
 * Provisions, removes and merges per-company PostgreSQL databases on a shared storage server, and
 * keeps their metadata through a MyBatis SqlSession. createCompanyDB prepares a tablespace
 * directory over SSH, creates the tablespace, owner role, database and schema, and records the
 * result. dropCompanyDB drops the database, role and tablespace. transferCompanyData moves one
 * company's schema into another with pg_dump and pg_restore over SSH, merges a dimension table and
 * refreshes the recorded space. Pooled connections come from the static pooledDataSource, so
 * initMyDBCP must run before any method that calls getConnection.
 */
package org.bi.db;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.apache.ibatis.session.SqlSession;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.bace.DBInfoBean;
import org.bi.mydbcp.core.pooled.PooledDataSource;
import org.bi.mydbcp.session.SqlSessionFactoryBuilder;
import org.bi.util.Constant;
import org.bi.util.DateUtil;
import org.bi.util.MultiServerSSHExecute;
import org.bi.util.SSHUtil;
import org.bi.util.SparkAuth;
import org.bi.util.StringTools;
import org.bi.util.UniqueCodeUtil;

/**
 * Instances have no fields; every method works only from its arguments and the static pool, so any
 * instance from getIntance serves equally.
 */
public class StorageDBUtil
{
    private static Logger logger = LogManager.getLogger(StorageDBUtil.class);

    /**
     * Schema created in each new company database and stored as its dbSchema; it is placed into
     * SQL unquoted.
     */
    private static final String CREATE_SCHEMA_NAME = "bi";

    /**
     * Shared pool behind getConnection; it stays null until an initMyDBCP overload runs, and until
     * then getConnection logs an error and returns null.
     */
    public static PooledDataSource pooledDataSource = null;

    // 构造方法
    private StorageDBUtil()
    {}

    /**
     * 初始化数据库连接池
     */
    public static void initMyDBCP()
    {
        // Replaces any earlier pool with a default-constructed one.
        pooledDataSource = new PooledDataSource();
    }

    // 初始化数据库连接池
    public static void initMyDBCP(PooledDataSource dataSource)
    {
        // Installs a pool built elsewhere, as main does with the one from
        // SqlSessionFactoryBuilder.
        pooledDataSource = dataSource;
    }

    // 获取实例化对象
    public static StorageDBUtil getIntance()
    {
        // Returns a new instance per call; with no instance state, callers may keep or discard it
        // freely.
        StorageDBUtil util = new StorageDBUtil();
        return util;
    }

    /**
     * 生成企业库
     * 
     * param companyId String
     * param adminId String
     * param dao SqlSession
     */
    public boolean createCompanyDB(String companyId, String adminId, SqlSession dao)
    {
        // Stays false on every early return and on any exception; it becomes true only after the
        // metadata row is inserted.
        boolean isSucc = false;

        // 查询存储库的基本信息
        DBInfoBean storageBean = dao.selectOne("BaceMapper.queryMinUsedStorage");

        // When the mapper finds no storage entry, nothing has been created yet, so no rollback is
        // needed.
        if (null == storageBean)
        {
            logger.error("没有可供使用的物理存储库。");
            return isSucc;
        }

        // 服务器信息字符串
        JSONArray serverArray = JSONArray.parseArray(storageBean.getServerInfo());
        // serverInfo is a JSON array of objects with ipAddress, userName and passwd; the three
        // arrays stay index-aligned, so entry i of each describes the same server for the SSH
        // executor.
        String[] ipAddressArray = new String[serverArray.size()];
        String[] userNameArray = new String[serverArray.size()];
        String[] passwdArray = new String[serverArray.size()];

        for (int i = 0; i < serverArray.size(); i++)
        {
            JSONObject serverBean = serverArray.getJSONObject(i);
            ipAddressArray[i] = serverBean.getString("ipAddress");
            userNameArray[i] = serverBean.getString("userName");
            passwdArray[i] = serverBean.getString("passwd");
        }

        // 表空间名称也是数据库名称、数据库用户名，其名称为企业编码的小写形式
        String tableSpaceName = companyId.toLowerCase();

        // The lower-cased code becomes a directory name under spaceCatalog, so values that would
        // name the catalog itself, its parent or a nested path are refused. For example, 'A/B' or
        // '..' returns false before any SSH call. A null companyId throws before the try and is
        // not caught here.
        if (tableSpaceName.isEmpty() || tableSpaceName.contains("/") || ".".equals(tableSpaceName)
            || "..".equals(tableSpaceName))
        {
            logger.error("企业编码不能作为表空间目录名称：" + companyId);
            return isSucc;
        }

        String dbName = tableSpaceName;
        String dbUser = tableSpaceName;
        // The new role's password is a random UUID; it reaches the metadata only through the
        // DBInfoBean inserted at the end.
        String dbPwd = UniqueCodeUtil.getRandomUUID();

        // 表空间存储路径
        String spaceCatalog = storageBean.getSpaceCatalog() + "/" + tableSpaceName;

        // 生成企业库的创建语句
        String createTableSpaceSql =
                "create tablespace " + quoteIdent(tableSpaceName) + " location " + quoteLiteral(spaceCatalog);
        String dropTableSpaceSql = "drop tablespace if exists " + quoteIdent(tableSpaceName);
        String createUserSql = "create user " + quoteIdent(dbUser) + " with password " + quoteLiteral(dbPwd);
        String dropUserSql = "drop user if exists " + quoteIdent(dbUser);
        String createDBSql = "create database " + quoteIdent(dbName) + " with encoding='UTF8' owner="
                + quoteIdent(dbUser) + " tablespace=" + quoteIdent(tableSpaceName);
        String dropDBSql = "drop database if exists " + quoteIdent(dbName);
        String createSchemaSql = "create schema " + CREATE_SCHEMA_NAME + " authorization " + quoteIdent(dbUser);
        String queryTableSpace = "select pg_size_pretty(pg_tablespace_size(" + quoteLiteral(tableSpaceName) + "))";
        // Only the company part is quoted for the shell, while the configured base is used as
        // written; for example, base /data/ts and code ab give /data/ts/'ab'.
        String shellSpaceCatalog = storageBean.getSpaceCatalog() + "/" + quoteShellArg(tableSpaceName);

        Connection conn1 = null;
        Statement stmt1 = null;
        Connection conn2 = null;
        Statement stmt2 = null;
        MultiServerSSHExecute sshExecute = null;

        try
        {
            // 在各服务器上重新创建表空间目录
            sshExecute = new MultiServerSSHExecute();
            // rm -rf clears any directory already at that path, and mkdir then recreates it empty;
            // mkdir without -p needs the base catalog to exist already.
            String[] commandArray = new String[2];
            commandArray[0] = "rm -rf " + shellSpaceCatalog;
            commandArray[1] = "mkdir " + shellSpaceCatalog;
            // The SQL steps run only when the SSH executor returns true; a false result goes to
            // the else branch, whose exception starts the rollback.
            boolean exeFlag = sshExecute.multiExeCommands(ipAddressArray, userNameArray, passwdArray, commandArray);

            if (exeFlag)
            {
                // A null connection makes createStatement throw, which enters the rollback with
                // stmt1 still null, so no drop statements run there.
                conn1 = getConnection(storageBean);
                stmt1 = conn1.createStatement();
                // The database names both the role as owner and the tablespace, so both must exist
                // before create database runs.
                stmt1.execute(createTableSpaceSql);
                stmt1.execute(createUserSql);
                stmt1.execute(createDBSql);

                // 连接新建的企业库，创建schema
                String dbUrl = storageBean.getDbUrl();
                DBInfoBean companyDBBean = new DBInfoBean();
                companyDBBean.setDbId(storageBean.getDbId());
                companyDBBean.setDbDriver(storageBean.getDbDriver());
                companyDBBean.setDbName(dbName);
                companyDBBean.setDbUrl(dbUrl.substring(0, dbUrl.lastIndexOf("/") + 1) + dbName);
                companyDBBean.setDbUser(dbUser);
                companyDBBean.setDbPassword(dbPwd);
                companyDBBean.setDbSchema(CREATE_SCHEMA_NAME);
                companyDBBean.setDbTableSpace(tableSpaceName);

                conn2 = getLoadConnection(companyDBBean); // 不进连接池：出错回滚时要删库，库上不能留连接
                stmt2 = conn2.createStatement();
                stmt2.execute(createSchemaSql);

                // 计算表空间实际占用的大小
                int initSpace = 0;
                // The size is read through conn1 because a tablespace belongs to the whole
                // PostgreSQL cluster. If no row comes back, usedSpace stays unset and the insert
                // still proceeds.
                ResultSet set = stmt1.executeQuery(queryTableSpace);
                if (set.next())
                {
                    String spaceStr = set.getString(1);
                    initSpace = calcSpace(spaceStr);
                    companyDBBean.setUsedSpace(initSpace);
                }

                companyDBBean.setCompanyId(companyId);
                companyDBBean.setAdminId(adminId);
                companyDBBean.setAdminTime(DateUtil.getToday("yyyy-MM-dd HH:mm:ss"));
                // The metadata insert is the last step, so a failure here still rolls back every
                // object created above.
                dao.insert("BaceMapper.insertCompanyDB", companyDBBean);

                isSucc = true;
            }
            else
            {
                throw new Exception("在服务器上创建目录" + spaceCatalog + "时出现异常！");
            }
        }
        catch (Exception e)
        {
            // The rollback closes the company-database session first, then drops the database,
            // role and tablespace, then removes the directories. A failing drop skips the
            // remaining drops and the directory removal, and that failure is only logged.
            logger.error("给企业[" + companyId + "]创建数据库时出现异常：", e);
            try
            {
                if (null != stmt2)
                {
                    try
                    {
                        // Closing here, before the drops, means no session is open on the new
                        // database when drop database runs.
                        stmt2.close();
                    }
                    catch (Exception e2)
                    {
                        logger.error(e2.toString());
                    }
                }

                if (null != conn2)
                {
                    try
                    {
                        conn2.close();
                    }
                    catch (Exception e2)
                    {
                        logger.error(e2.toString());
                    }
                }

                // 删除创建的数据
                if (null != stmt1)
                {
                    // These run in reverse order of creation: the database must go before its
                    // owner role, and the tablespace can be dropped only once no database uses it.
                    // The 'if exists' clause lets each drop pass when its create never ran.
                    stmt1.execute(dropDBSql);
                    stmt1.execute(dropUserSql);
                    stmt1.execute(dropTableSpaceSql);
                }

                String command = "rm -rf " + shellSpaceCatalog;
                // This runs even when stmt1 is null, since the directories may exist from the SSH
                // step alone.
                sshExecute.multiExeCommand(ipAddressArray, userNameArray, passwdArray, command);
            }
            catch (Exception e1)
            {
                logger.error("删除给企业[" + companyId + "]创建的数据库信息时出现异常：", e1);
            }
        }
        finally
        {
            // 关闭连接
            if (null != stmt1)
            {
                // Each close has its own try, so one failure does not keep the others open. stmt2
                // and conn2 may already be closed by the rollback, and JDBC close has no effect on
                // an already closed object.
                try
                {
                    stmt1.close();
                }
                catch (Exception e)
                {
                    logger.error(e.toString());
                }
            }

            if (null != conn1)
            {
                try
                {
                    conn1.close();
                }
                catch (Exception e)
                {
                    logger.error(e.toString());
                }
            }

            if (null != stmt2)
            {
                try
                {
                    stmt2.close();
                }
                catch (Exception e)
                {
                    logger.error(e.toString());
                }
            }

            if (null != conn2)
            {
                try
                {
                    conn2.close();
                }
                catch (Exception e)
                {
                    logger.error(e.toString());
                }
            }
        }

        return isSucc;
    }

    /**
     * 删除企业库
     *
     * params companyId String
     * params dao SqlSession
     */
    public boolean dropCompanyDB(String companyId, SqlSession dao)
    {
        // Returns false on missing storage or any exception. Returns true both after a successful
        // drop and when the company has no database record.
        boolean isSucc = false;

        Connection conn = null;
        Statement stmt = null;
        try
        {
            // 查询存储库的基本信息
            DBInfoBean storageBean = dao.selectOne("BaceMapper.queryCompanyStorage", companyId);

            if (null == storageBean)
            {
                logger.error("没有可供使用的物理存储库，企业编码：" + companyId);
                return isSucc;
            }

            // 查询企业分配的数据库信息
            DBInfoBean companyDBBean = dao.selectOne("BaceMapper.queryCompanyDbInfo", companyId);

            if (null == companyDBBean)
            {
                logger.error("该企业[" + companyId + "]没有创建存储数据库信息。");
                // No record means nothing was provisioned, so the method reports success without
                // touching the server.
                return true;
            }

            // The names come from the stored record rather than from companyId, so they match the
            // lower-cased names createCompanyDB used.
            String dropTableSpaceSql = "drop tablespace if exists " + quoteIdent(companyDBBean.getDbTableSpace());
            String dropUserSql = "drop user if exists " + quoteIdent(companyDBBean.getDbUser());
            String dropDBSql = "drop database if exists " + quoteIdent(companyDBBean.getDbName());

            // The drops need administrative rights, so the admin credentials replace the bean's
            // user and password before getConnection reads them.
            storageBean.setDbUser(storageBean.getDbAdminUser());
            storageBean.setDbPassword(storageBean.getDbAdminPwd());

            // The metadata row is deleted through the session before the server objects are
            // dropped; if a drop then fails, the method returns false after that delete.
            dao.delete("BaceMapper.deleteCompanyDB", companyId);

            conn = getConnection(storageBean);
            stmt = conn.createStatement();
            // Same order as the rollback in createCompanyDB: the database, then its owner role,
            // then the emptied tablespace. The tablespace directory on disk is not removed here.
            stmt.execute(dropDBSql);
            stmt.execute(dropUserSql);
            stmt.execute(dropTableSpaceSql);

            isSucc = true;
        }
        catch (Exception e)
        {
            logger.error("删除给企业[" + companyId + "]创建的数据库信息时出现异常：", e);
        }
        finally
        {
            // 关闭连接
            if (null != stmt)
            {
                try
                {
                    stmt.close();
                }
                catch (Exception e)
                {
                    logger.error(e.toString());
                }
            }

            if (null != conn)
            {
                try
                {
                    conn.close();
                }
                catch (Exception e)
                {
                    logger.error(e.toString());
                }
            }
        }

        return isSucc;
    }

    /**
     * 将一个企业的数据库数据转移到另一个企业实现数据合并
     * 
     * param srcCompanyId String
     * param toCompanyId String
     * param adminId String
     * param dao SqlSession
     */
    public boolean transferCompanyData(String srcCompanyId, String toCompanyId, String adminId, SqlSession dao)
    {
        // Becomes true once both dump and restore succeed; the dimension merge, file removal and
        // space update that follow only log their failures.
        boolean isSucc = false;

        // 查询存储库的基本信息
        DBInfoBean srcStorageBean = dao.selectOne("BaceMapper.queryCompanyStorage", srcCompanyId);

        if (null == srcStorageBean)
        {
            logger.error("迁移源企业没有可供使用的物理存储库，企业 编码：" + srcCompanyId);
            return isSucc;
        }

        // 服务器信息字符串
        JSONArray srcServerArray = JSONArray.parseArray(srcStorageBean.getServerInfo());
        // Only the first server of the source storage entry is used, and both the dump and the
        // restore run on it over SSH.
        JSONObject srcServerBean = srcServerArray.getJSONObject(0);

        // 导出数据库的Shell命令
        String ipAddress = srcServerBean.getString("ipAddress");
        String userName = srcServerBean.getString("userName");
        String passwd = srcServerBean.getString("passwd");

        // The dump connects to the host and port parsed from the source storage URL. -w forbids a
        // password prompt, -F c writes the custom archive pg_restore reads, -b includes large
        // objects, and -n limits the dump to the company schema.
        StringBuffer dumpShell = new StringBuffer();
        dumpShell.append(srcServerBean.getString("shellPath")).append("/pg_dump");
        dumpShell.append(" -h ").append(StringTools.getDBUrlIp(srcStorageBean.getDbUrl()));
        dumpShell.append(" -p ").append(StringTools.getDBUrlPort(srcStorageBean.getDbUrl()));
        dumpShell.append(" -U ").append(srcStorageBean.getDbUser());
        dumpShell.append(" ").append(quoteShellArg(srcStorageBean.getCompanyDBName()));
        dumpShell.append(" -n ").append(srcStorageBean.getCompanyDBSchema());
        // The directory is closed in its own quotes and the quoted file name follows directly, so
        // the shell joins them into one word; for example, '/data/ts/''acme.backup' becomes
        // /data/ts/acme.backup.
        dumpShell.append(" -w -F c -b -v -f '").append(srcStorageBean.getSpaceCatalog()).append("/'");
        dumpShell.append(quoteShellArg(srcStorageBean.getCompanyDBName() + ".backup"));

        // 查询存储库的基本信息
        DBInfoBean toStorageBean = dao.selectOne("BaceMapper.queryCompanyStorage", toCompanyId);

        if (null == toStorageBean)
        {
            logger.error("迁移目标企业没有可供使用的物理存储库，企业 编码：" + toCompanyId);
            return isSucc;
        }

        // 导入数据库的Shell命令
        StringBuffer restoreShell = new StringBuffer();
        // The restore also runs on the source server with the source shellPath and reads the file
        // the dump wrote there, but it connects to the target's host, port and company database.
        // -e stops at the first error, and -O skips ownership commands, so restored objects belong
        // to the connecting user.
        restoreShell.append(srcServerBean.getString("shellPath")).append("/pg_restore");
        restoreShell.append(" -h ").append(StringTools.getDBUrlIp(toStorageBean.getDbUrl()));
        restoreShell.append(" -p ").append(StringTools.getDBUrlPort(toStorageBean.getDbUrl()));
        restoreShell.append(" -U ").append(toStorageBean.getDbUser());
        restoreShell.append(" -d ").append(quoteShellArg(toStorageBean.getCompanyDBName()));
        restoreShell.append(" -n ").append(toStorageBean.getCompanyDBSchema());
        restoreShell.append(" -e -O -w -v '").append(srcStorageBean.getSpaceCatalog()).append("/'");
        restoreShell.append(quoteShellArg(srcStorageBean.getCompanyDBName() + ".backup"));

        // 每次执行命令前先用“source .bash_profile”加载环境变量
        String[] shellArray = new String[2];
        shellArray[0] = "source .bash_profile";
        shellArray[1] = dumpShell.toString();
        // Slot 0 always loads the profile, while slot 1 is swapped between the dump and restore
        // commands, so each SSH call loads the profile before its command.
        boolean exeFlag = SSHUtil.exeLinuxCommands(ipAddress, userName, passwd, shellArray);

        // These early returns skip every later step, including removal of the backup file.
        if (!exeFlag)
        {
            logger.error("在服务器[" + ipAddress + "]上执行数据导出命令时失败！");
            return isSucc;
        }

        shellArray[1] = restoreShell.toString();
        exeFlag = SSHUtil.exeLinuxCommands(ipAddress, userName, passwd, shellArray);

        if (!exeFlag)
        {
            logger.error("在服务器[" + ipAddress + "]上执行数据导入命令时失败！");
            return isSucc;
        }

        isSucc = true;

        // 将新加入用户的维度数据重新插入到当前企业数据库中，并删除重复的表
        String dimTable = "DIM_" + srcStorageBean.getCompanyDBName();
        // 将当前的企业dbUrl改变
        String dbUrl = toStorageBean.getDbUrl();
        // Points the target bean at the company's own database, named by the lower-cased company
        // code as createCompanyDB names it. The original URL is restored afterwards because the
        // space query below uses the storage URL.
        String companyDbUrl = dbUrl.substring(0, dbUrl.lastIndexOf('/') + 1) + toStorageBean.getCompanyId().toLowerCase();
        toStorageBean.setDbUrl(companyDbUrl);
        // The source's dimension table arrives through the restore and is merged only when
        // present; isexistTable adjusts its name's case to the database type.
        boolean isexistTable = isexistTable(toStorageBean, dimTable);

        if (isexistTable)
        {
            // 导入该用户的维度数据
            boolean restoreSucc = restoreDimData(toStorageBean, dimTable);
            if (!restoreSucc)
            {
                logger.error("将新加入用户的维度数据导入到当前企业数据库时出现错误！");
            }
        }
        // 将企业的dbUrl重置
        toStorageBean.setDbUrl(dbUrl);

        // 删除导出的数据库源文件
        StringBuffer delDumpbuf = new StringBuffer();
        // This removal runs whatever the merge result was, and its quoting mirrors the dump path.
        delDumpbuf.append("rm -f ");
        delDumpbuf.append(srcStorageBean.getSpaceCatalog()).append("/");
        delDumpbuf.append(quoteShellArg(srcStorageBean.getCompanyDBName() + ".backup"));
        exeFlag = SSHUtil.exeLinuxCommand(ipAddress, userName, passwd, delDumpbuf.toString());

        if (!exeFlag)
        {
            logger.error("在服务器[" + ipAddress + "]上删除导出数据时出现异常！");
        }

        // 重新计算企业已用空间大小
        toStorageBean.setDbUser(toStorageBean.getDbAdminUser());
        toStorageBean.setDbPassword(toStorageBean.getDbAdminPwd());
        int companyUsedSpace = queryCompanyDBSpace(toStorageBean);

        // Zero means the query failed or the unit was not recognised, so the stored size is left
        // as it was rather than reset.
        if (companyUsedSpace > 0)
        {
            toStorageBean.setUsedSpace(companyUsedSpace);
            toStorageBean.setAdminId(adminId);
            toStorageBean.setAdminTime(DateUtil.getToday("yyyy-MM-dd HH:mm:ss"));

            try
            {
                dao.update("BaceMapper.updateCompanyUsedSpace", toStorageBean);
            }
            catch (Exception e)
            {
                logger.error("更新企业的已用空间大小时出现异常：", e);
            }
        }

        return isSucc;
    }

    /**
     * 查询某一个企业的数据库表空间所占的存储空间大小
     *
     * @param storageBean DBInfoBean
     * @return int
     */
    public int queryCompanyDBSpace(DBInfoBean storageBean)
    {
        // Returns the tablespace size in whole megabytes through calcSpace, or 0 when the
        // connection, query or parsing fails; the bean must name its tablespace in dbTableSpace.
        int companyDBSpace = 0;
        Connection conn = null;
        Statement stmt = null;

        try
        {
            conn = getConnection(storageBean);
            stmt = conn.createStatement();
            ResultSet set = stmt.executeQuery(
                    "select pg_size_pretty(pg_tablespace_size(" + quoteLiteral(storageBean.getDbTableSpace()) + "))");
            if (set.next())
            {
                String spaceStr = set.getString(1);
                companyDBSpace = calcSpace(spaceStr);
            }
        }
        catch (Exception e)
        {
            logger.error("查询企业的存储数据库表空间大小时出现异常：", e);
        }
        finally
        {
            // 关闭连接
            if (null != stmt)
            {
                try
                {
                    stmt.close();
                }
                catch (Exception e)
                {
                    logger.error(e.toString());
                }
            }

            if (null != conn)
            {
                try
                {
                    conn.close();
                }
                catch (Exception e)
                {
                    logger.error(e.toString());
                }
            }
        }

        return companyDBSpace;
    }

    // 根据企业编码查询企业使用的数据库信息
    public DBInfoBean queryCompanyDbInfo(SqlSession dao, String companyId)
    {
        DBInfoBean dbInfo = null;

        String dbName = null;
        String dbUrl = null;

        // selectList is used because MyBatis selectOne throws when several rows match. Only the
        // first row is used, and null is returned when there are none.
        List<DBInfoBean> dbInfoList = dao.selectList("BaceMapper.queryCompanyDbInfo", companyId);

        if (null != dbInfoList && dbInfoList.size() > 0)
        {
            dbInfo = dbInfoList.get(0);
            dbName = dbInfo.getDbName();
            dbUrl = dbInfo.getDbUrl();
            dbUrl = dbUrl.substring(0, dbUrl.lastIndexOf('/') + 1) + dbName;
            dbInfo.setDbUrl(dbUrl);
        }

        return dbInfo;
    }

    /**
     * 获取数据库连接
     *
     * @param dbInfoBean DBInfoBean
     * @return Connection
     */
    public Connection getLoadConnection(DBInfoBean dbInfoBean)
    {
        // Opens a direct DriverManager connection outside the pool and returns null, after
        // logging, when the bean is null, lacks driver, URL, user or password, or the connect
        // fails. The caller owns the connection and must close it.
        Connection conn = null;
        if (null == dbInfoBean)
        {
            logger.error("传入的数据库连接配置信息为空！");
        }
        else if (null == dbInfoBean.getDbDriver() || null == dbInfoBean.getDbUrl() ||
                 null == dbInfoBean.getDbUser() || null == dbInfoBean.getDbPassword())
        {
            logger.error("传入的数据库连接配置信息不正确：" + dbInfoBean.toString());
        }
        else
        {
            try
            {
                // Loading the class by name lets a driver that registers itself become known to
                // DriverManager.
                Class.forName(dbInfoBean.getDbDriver());
                conn = DriverManager.getConnection(dbInfoBean.getDbUrl(), dbInfoBean.getDbUser(), dbInfoBean.getDbPassword());
            }
            catch (Exception e)
            {
                logger.error("获取数据库的连接信息时出现错误！错误信息:" + e.toString() + ";" + dbInfoBean.toString());
            }
        }

        return conn;
    }

    /**
     * 获取数据库连接
     *
     * @param dbInfoBean DBInfoBean
     * @return Connection
     */
    public Connection getConnection(DBInfoBean dbInfoBean)
    {
        // Validates the bean the same way as getLoadConnection, but draws the connection from the
        // shared pool. Every failure is logged and returns null, which callers then meet as a
        // NullPointerException at createStatement or getMetaData.
        Connection conn = null;
        if (null == dbInfoBean)
        {
            logger.error("传入的数据库连接配置信息为空！");
        }
        else if (null == dbInfoBean.getDbDriver() || null == dbInfoBean.getDbUrl() ||
                 null == dbInfoBean.getDbUser() || null == dbInfoBean.getDbPassword())
        {
            logger.error("传入的数据库连接配置信息不正确：" + dbInfoBean.toString());
        }
        else
        {
            try
            {
                boolean retVal = true;
                // 通过修改IS_AUTH的值，来判断是否进行spark的认证
                if (1 == Constant.IS_AUTH && Constant.DB_TYPE_SPARK.equals(dbInfoBean.getDbType()))
                {
                    SparkAuth sparkAuth = new SparkAuth();
                    retVal = sparkAuth.intiSpark(Constant.AUTH_PATH, dbInfoBean.getDbUser());
                }
                // 认证成功或者不需要认证的场合
                if (retVal)
                {
                	conn = pooledDataSource.getConnection(dbInfoBean.getDbDriver(), dbInfoBean.getDbUrl(), dbInfoBean.getDbUser(), dbInfoBean.getDbPassword());
                    // Auto-commit is forced on, so each statement takes effect by itself;
                    // PostgreSQL cannot run create database inside a transaction block in any
                    // case.
                    conn.setAutoCommit(true);
                }
                else
                {
                    logger.error("hive认证失败");
                }
            }
            catch (Exception e)
            {
                logger.error("获取数据库的连接信息时出现错误！错误信息:" + e.toString() + ";" + dbInfoBean.toString());
            }
        }

        return conn;
    }

    /**
     * 判断某个表是否存在 true：存在 false：不存在
     * 
     * param dbInfoBean DBInfoBean
     * param tableName String
     * return boolean
     */
    public boolean isexistTable(DBInfoBean dbInfoBean, String tableName)
    {
        // dbType and companyDBSchema are read before the try, so the bean must carry both; the
        // lookup uses the bean's URL as given, which is why transferCompanyData repoints it first.
        boolean ifexist = false;

        // 对数据库表名进行大小写转换
        String dbType = dbInfoBean.getDbType().toUpperCase();
        String schema = dbInfoBean.getCompanyDBSchema();

        // This tests whether dbType is contained in either name, so POSTGRESQL, GREENPLUM or a
        // part such as POSTGRES selects lower case, while for example ORACLE selects upper case,
        // matching how those systems fold unquoted names.
        if ("POSTGRESQL".indexOf(dbType) > -1 || "GREENPLUM".indexOf(dbType) > -1)
        {
            schema = schema.toLowerCase();
            tableName = tableName.toLowerCase();
        }
        else
        {
            schema = schema.toUpperCase();
            tableName = tableName.toUpperCase();
        }

        Connection conn = null;

        try
        {
            conn = getConnection(dbInfoBean);
            // Any TABLE row returned counts as existence, and a null catalog leaves the search
            // unnarrowed by catalog.
            ResultSet res = conn.getMetaData().getTables(null, schema, tableName, new String[] {"TABLE"});
            if (res.next())
            {
                ifexist = true;
            }
        }
        catch (Exception ex)
        {
            logger.error(ex.toString());
        }
        finally
        {
            if (null != conn)
            {
                try
                {
                    conn.close();
                }
                catch (Exception e)
                {
                    logger.error(e.toString());
                }
            }
        }

        return ifexist;
    }

    // 以双引号包裹数据库标识符
    private static String quoteIdent(String name)
    {
        // Doubles embedded double quotes inside the delimiters, so a"b becomes "a""b"; a quoted
        // identifier keeps its exact case.
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    // 以单引号包裹SQL字符串常量
    private static String quoteLiteral(String value)
    {
        // Doubles embedded single quotes, so it's becomes 'it''s'.
        return "'" + value.replace("'", "''") + "'";
    }

    // 以单引号包裹Shell命令参数
    private static String quoteShellArg(String value)
    {
        // Closes the quote, adds an escaped quote and reopens it, so a'b becomes 'a'\''b', which
        // the shell reads back as a'b with nothing expanded.
        return "'" + value.replace("'", "'\\''") + "'";
    }

    // 计算表空间的实际占用空间大小（单位MB）
    private int calcSpace(String spaceStr)
    {
        // Parses pg_size_pretty output of the form 'number unit' into whole megabytes with integer
        // arithmetic: '1536 kB' gives 1, '512 kB' gives 0 and '3 GB' gives 3072. Sizes in bytes,
        // unknown units, or text that does not split into exactly two words stay 0.
        int dbSpace = 0;
        String[] spaceArray = spaceStr.split(" ");

        if (spaceArray.length == 2)
        {
            // Only kB is compared ignoring case; MB, GB and TB must match exactly.
            if ("kB".equalsIgnoreCase(spaceArray[1]))
            {
                dbSpace = StringTools.convertIntoInt(spaceArray[0], 0) / 1024;
            }
            else if ("MB".equals(spaceArray[1]))
            {
                dbSpace = StringTools.convertIntoInt(spaceArray[0], 0);
            }
            else if ("GB".equals(spaceArray[1]))
            {
                dbSpace = StringTools.convertIntoInt(spaceArray[0], 0) * 1024;
            }
            else if ("TB".equals(spaceArray[1]))
            {
                // TB is scaled by 1024 twice, so '2 TB' gives 2097152.
                dbSpace = StringTools.convertIntoInt(spaceArray[0], 0) * 1024 * 1024;
            }
        }

        return dbSpace;
    }

    // 将新加入用户的维度数据导入到当前企业数据库中，并删除重复的表
    private boolean restoreDimData(DBInfoBean dbInfoBean, String fromDimTable)
    {
        // Copies the six listed columns from the imported table into the target company's own dim
        // table, then drops the imported table; a failed insert skips the drop.
        boolean isSucc = false;

        // 插入目前企业维度的Sql语句
        StringBuffer insertSqlBuf = new StringBuffer();
        insertSqlBuf.append("insert into ");
        // The target is dim_ plus the bean's companyDBName in the bean's schema; the names are
        // appended unquoted, so the database folds their case.
        insertSqlBuf.append(dbInfoBean.getCompanyDBSchema()).append(".dim_").append(dbInfoBean.getCompanyDBName());
        insertSqlBuf.append("(dim_id, code_value, label_value, order_value, parent_code_value, create_time) ");
        insertSqlBuf.append("select dim_id, code_value, label_value, order_value, parent_code_value, create_time from ");
        insertSqlBuf.append(dbInfoBean.getCompanyDBSchema()).append(".").append(fromDimTable);

        // 删除从其他库中导入的维度表
        StringBuffer dropSqlBuf = new StringBuffer();
        dropSqlBuf.append("drop table ").append(dbInfoBean.getCompanyDBSchema()).append(".").append(fromDimTable);

        Connection conn = null;
        Statement stmt = null;

        try
        {
            // With auto-commit on, the insert is permanent before the drop runs, so a failed drop
            // leaves both the copied rows and the imported table in place.
            conn = getConnection(dbInfoBean);
            stmt = conn.createStatement();
            stmt.execute(insertSqlBuf.toString());
            stmt.execute(dropSqlBuf.toString());

            isSucc = true;
        }
        catch (Exception ex)
        {
            logger.error(ex.toString());
        }
        finally
        {
            if (null != stmt)
            {
                try
                {
                    stmt.close();
                }
                catch (Exception e)
                {
                    logger.error(e.toString());
                }
            }

            if (null != conn)
            {
                try
                {
                    conn.close();
                }
                catch (Exception e)
                {
                    logger.error(e.toString());
                }
            }
        }

        return isSucc;
    }

    // 测试方法
    public static void main(String[] args)
    {
        // 配置数据库连接池的基本信息
        SqlSessionFactoryBuilder.build();
        // Installs the pool built by SqlSessionFactoryBuilder; without this step getConnection
        // would only log an error and return null.
        StorageDBUtil.initMyDBCP(SqlSessionFactoryBuilder.getPooledDataSource());

        DBInfoBean dbInfoBean = new DBInfoBean();
        dbInfoBean.setDbUrl("jdbc:db2://192.168.11.5:50000/db2bi");
        dbInfoBean.setDbDriver("com.ibm.db2.jcc.DB2Driver");
        dbInfoBean.setDbUser("demo_user");
        dbInfoBean.setDbPassword("<password>");

        // The returned connection is not kept, so the log is the only output of this check.
        StorageDBUtil.getIntance().getConnection(dbInfoBean);
    }

}
