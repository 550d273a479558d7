/*
 * Answers SQL queries from a Redis cache and falls back to the database through a JDBC Connection
 * supplied by the caller. The cache key comes from ByteUtil.getSqlUUI over the SQL text joined
 * with each bound parameter text by "##". pagerCache returns one page plus the total row count and
 * caches a wider window of rows around that page, so nearby pages can be cut from the window.
 * dataCache caches a whole result, capped at a row limit. Both methods bind WhereTextBean values
 * by position, store results through RedisManage.setex with 600, and close their statements and
 * result sets but not the Connection.
 */
package org.bi.util;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.bace.MapBean;
import org.bi.bace.PagerCacheBean;
import org.bi.bace.ResultBean;
import org.bi.bace.WhereTextBean;
import org.bi.db.util.DBFactory;
import org.bi.redis.RedisManage;

/**
 * redis缓存工具类
 *
 */
public class DBQueryCacheUtil {

    private static Logger logger = LogManager.getLogger(DBQueryCacheUtil.class);

    /*
    * 分页结果集缓存
    * */
    public static PagerCacheBean pagerCache(String sql, int pageNumInt, int pageSizeInt, String dbType,Connection conn,List<WhereTextBean> whereList) throws SQLException{
        // Page numbers are 1-based. The sql must have exactly one placeholder per whereList entry,
        // because both the count query and the range query bind entry i at index i+1.
        PreparedStatement cntSt = null;
        PreparedStatement st = null;
        ResultSet cntRs = null;
        ResultSet rs = null;
        String cntNum = "0";
        PagerCacheBean resBean = new PagerCacheBean();
        try {
            StringBuilder sqlSb = new StringBuilder(sql);
            if (null != whereList) {
                for (int i = 0; i < whereList.size(); i++) {
                    WhereTextBean textBean = whereList.get(i);
                    String whereText = textBean.getWhereText();
                    // Only the parameter texts go into the key, not their where types, so two
                    // calls that differ only in type share one cache entry.
                    sqlSb.append("##").append(whereText);
                }
            }
            String sqlKey = ByteUtil.getSqlUUI(sqlSb.toString());
            List<PagerCacheBean> resList = RedisManage.getList(sqlKey,PagerCacheBean.class);
            logger.info("resList:"+resList);
            // A page number of 0 or less counts as page 1. For example, page 3 with size 20 gives
            // startNum 40 and endNum 60, and page 0 gives 0 and 20.
            int startNum = (pageNumInt>0?pageNumInt-1:0)*pageSizeInt;
            int endNum=(pageNumInt<=0?1:pageNumInt)*pageSizeInt;
            if (null!=resList && resList.size() > 0) {
                PagerCacheBean pageBean = resList.get(0);
                int startIndex = pageBean.getStartIndex();
                int endIndex = pageBean.getEndIndex();
                // The cached total is reused, so a hit that falls outside the window skips the
                // count query and only refetches rows below.
                resBean.setCntNum(pageBean.getCntNum());
                // For spark, the cached list is cut with absolute row positions instead of offsets
                // from startIndex, and only the upper bound is checked.
                if (Constant.DB_TYPE_SPARK.equals(dbType) && endNum<=endIndex) {//spark 通用上诉逻辑
                    if(endNum>pageBean.getCntNum()){
                        endNum = pageBean.getCntNum();
                    }
                    List<List<MapBean>> dataList = pageBean.getDataList().subList(startNum, endNum);
                    resBean.setDataList(dataList);
                    return resBean;
                }
                // A non-spark hit needs the whole requested range to lie inside the cached window.
                // With a window from 0 to 420, rows 40 to 60 come from list positions 40 to 60.
                if (startNum >= startIndex && endNum <= endIndex) {
                    int sNum=startNum-startIndex;
                    int eNum=sNum+pageSizeInt;
                    // On the last page, with 45 rows in total and a window starting at 0, rows 40
                    // to 60 shrink to positions 40 to 45.
                    if(endNum>pageBean.getCntNum()){
                        eNum=pageBean.getCntNum()-startIndex;
                    }
                    List<List<MapBean>> dataList = pageBean.getDataList().subList(sNum, eNum);
                    resBean.setDataList(dataList);
                    return resBean;
                }
            } else {
                StringBuilder cntSql = new StringBuilder();
                // Counting over the query as a subquery keeps its placeholders, so the same
                // bindings apply.
                cntSql.append("select count(*) from (").append(sql).append(") t");
                cntSt = conn.prepareStatement(cntSql.toString());
                if (null != whereList) {
                    for (int i = 0; i < whereList.size(); i++) {
                        WhereTextBean textBean = whereList.get(i);
                        if ("1".equals(textBean.getWhereType())) {
                            // Where type "1" binds as a number. Text that is not numeric makes new
                            // BigDecimal throw NumberFormatException, which the SQLException
                            // handler does not catch.
                            cntSt.setBigDecimal(i + 1, new BigDecimal(textBean.getWhereText()));
                        } else {
                            cntSt.setString(i + 1, textBean.getWhereText());
                        }
                    }
                }
                cntRs = cntSt.executeQuery();
                if (cntRs.next()) {
                    cntNum = cntRs.getString(1);
                }
                resBean.setCntNum(StringTools.convertIntoInt(cntNum, 0));
            }
            PagerCacheBean pageBean = new PagerCacheBean();
            pageBean.setCntNum(resBean.getCntNum());
            // The window reaches ten pages before and after the request. For page 3 of size 20,
            // the start is 40-200 = -160, so the end moves to 60+200+160 = 420 and the start to 0.
            // With 300 rows in total, the end is then cut to 300.
            int stepSize = pageSizeInt * 10;//每次往前往后多取
            int tmpStartNum = startNum - stepSize;
            int tmpEndNum = endNum + stepSize;
            if (tmpStartNum < 0) {
                tmpEndNum = tmpEndNum - tmpStartNum;//向后继续多取
                tmpStartNum = 0;
            }
            if (tmpEndNum > resBean.getCntNum()) {
                tmpEndNum = resBean.getCntNum();
                // If the start lies past the total, start and end become equal and the window is
                // empty.
                tmpStartNum = Math.min(tmpStartNum, tmpEndNum);//起始行超过总行数时取空
            }
            pageBean.setStartIndex(tmpStartNum);
            pageBean.setEndIndex(tmpEndNum);
            // The dialect for dbType builds the range SQL from the original sql, which is then
            // bound with the same parameters as the count query.
            String pageSql = DBFactory.getInstance(dbType).getRangeSql(sql, tmpStartNum, tmpEndNum);
            logger.info("-------------------------pageSql------------------:" + pageSql);
            st = conn.prepareStatement(pageSql);
            if (null != whereList) {
                for (int i = 0; i < whereList.size(); i++) {
                    WhereTextBean textBean = whereList.get(i);
                    if ("1".equals(textBean.getWhereType())) {
                        st.setBigDecimal(i + 1, new BigDecimal(textBean.getWhereText()));
                    } else {
                        st.setString(i + 1, textBean.getWhereText());
                    }
                }
            }
            rs = st.executeQuery();
            List<List<MapBean>> dataList = new ArrayList<List<MapBean>>();
            ResultSetMetaData md = rs.getMetaData(); // 得到结果集(rs)的结构信息，比如字段数、字段名等
            int columnCnt = md.getColumnCount(); // 返回此 ResultSet 对象中的列数
            while (rs.next()) {
                List<MapBean> colList = new ArrayList<MapBean>();
                for (int i = 1; i <= columnCnt; i++) {
                    String column = md.getColumnLabel(i);
                    //此处冗余的重复的行列
                    if(("rn").equalsIgnoreCase(column) || ("rownum_").equalsIgnoreCase(column)){
                        continue;
                    }

                    String value = rs.getString(i);
                    MapBean mpBean = new MapBean();
                    mpBean.setMapKey(column.toLowerCase());
                    mpBean.setMapValue(value);
                    colList.add(mpBean);
                }
                dataList.add(colList);
            }
            pageBean.setDataList(dataList);
            List<PagerCacheBean> cacheList = new ArrayList<PagerCacheBean>();
            // The entry holds a single window bean and replaces any older window stored under this
            // key.
            cacheList.add(pageBean);
            logger.info("************set********:" + sqlKey);
            boolean res = RedisManage.setex(sqlKey,600, cacheList);
            logger.info("res:" + res);
            if (Constant.DB_TYPE_SPARK.equals(dbType)) { //spark 通用上诉逻辑
                if(endNum>pageBean.getCntNum()){
                    endNum = pageBean.getCntNum();
                }
                // Math.min keeps the start from passing the end, which gives an empty page when
                // the request lies past the last row.
                resBean.setDataList(dataList.subList(Math.min(startNum, endNum), endNum));
            } else {
                // Offset of the request inside the fresh window. With the window starting at 0, 45
                // rows in total and page 3 of size 20, sNum is 40 and eNum is cut to 45, giving
                // five rows.
                int sNum = startNum - tmpStartNum;
                int eNum = sNum + pageSizeInt;
                if ((startNum + pageSizeInt) > pageBean.getCntNum()) {
                    eNum = pageBean.getCntNum() - tmpStartNum;
                    sNum = Math.min(sNum, eNum);//起始行超过总行数时返回空页
                }
                resBean.setDataList(dataList.subList(sNum, eNum));
            }
        }catch(SQLException e){
            logger.error("error:", e);
            // The exception is logged and rethrown, and finally still closes both result sets and
            // statements while ignoring close errors.
            throw e;
        }finally{
            if (null != cntRs) {
                try {
                    cntRs.close();
                }catch (SQLException e){}
            }
            if (null != rs) {
                try {
                    rs.close();
                }catch (SQLException e){}
            }
            if (null != cntSt) {
                try {
                    cntSt.close();
                }catch (SQLException e){}
            }
            if (null != st) {
                try {
                    st.close();
                }catch (SQLException e){}
            }
        }
        return resBean;
    }

    /**
     * Returns up to limitNum rows, or every row when limitNum is 0 or less, with each row as pairs
     * of lowercased column name and text value. The limit is part of the cache key, so the same
     * SQL with another limit is a separate entry.
     */
    public static List<List<ResultBean>> dataCache(String sql, List<WhereTextBean> whereList, Connection conn, int limitNum, int muTabNum) throws SQLException {
        ResultSet rs = null;
        PreparedStatement st = null;
        try{
            StringBuilder sqlSb = new StringBuilder(sql);
            if (null != whereList) {
                for (int i = 0; i < whereList.size(); i++) {
                    WhereTextBean textBean = whereList.get(i);
                    String whereText = textBean.getWhereText();
                    sqlSb.append("##").append(whereText);
                }
            }
            sqlSb.append("##").append(limitNum);
            String sqlKey = ByteUtil.getSqlUUI(sqlSb.toString());
            logger.info("sqlKey:"+sqlKey);
            List<List<ResultBean>> resList = RedisManage.get2List(sqlKey,ResultBean.class);
            // Only a null from the cache triggers the query; a cached empty list is returned as it
            // is.
            if(null==resList){
                logger.info("===缓存中不存在在数据库中检索!==");
                resList = new ArrayList<List<ResultBean>>();
                st = conn.prepareStatement(sql);
                if (null != whereList) {
                    // whereList is bound muTabNum times in a row, for SQL that repeats the same
                    // conditions, and values below 1 count as 1. With two parameters and muTabNum
                    // 3, positions 1 to 6 receive p1, p2, p1, p2, p1, p2.
                    if(muTabNum<1){
                        muTabNum=1;
                    }
                    for(int m=0;m<muTabNum;m++) {
                        for (int i = 0; i < whereList.size(); i++) {
                            WhereTextBean textBean = whereList.get(i);
                            if ("1".equals(textBean.getWhereType())) {
                                st.setBigDecimal((m*whereList.size()) + i + 1, new BigDecimal(textBean.getWhereText()));
                            } else {
                                st.setString((m*whereList.size()) +i + 1, textBean.getWhereText());
                            }
                        }
                    }
                }
                rs = st.executeQuery();
                ResultSetMetaData md = rs.getMetaData(); // 得到结果集(rs)的结构信息，比如字段数、字段名等
                int columnCnt = md.getColumnCount(); // 返回此 ResultSet 对象中的列数
                int num=0;
                while (rs.next()) {
                    List<ResultBean> colList = new ArrayList<ResultBean>();
                    for (int i = 1; i <= columnCnt; i++) {
                        String column = md.getColumnLabel(i);
                        String value = rs.getString(i);
                        ResultBean rsBean=new ResultBean();
                        rsBean.setColumnName(column.toLowerCase());
                        rsBean.setColumnValue(value);
                        colList.add(rsBean);
                    }
                    resList.add(colList);
                    num++;
                    // Reading stops as soon as limitNum rows are collected.
                    if(limitNum>0 && num>=limitNum){
                        break;
                    }
                }
                logger.info("**********put***********:" + sqlKey);
                // The result is cached even when it is empty.
                boolean res = RedisManage.setex(sqlKey,600, resList);
                logger.info("res:" + res);
            }
            return resList;
        }catch(SQLException e){
            logger.error("error:", e);
            throw e;
        }finally{
            if (null != rs) {
                try {
                    rs.close();
                }catch (Exception e){}
            }
            if (null != st) {
                try {
                    st.close();
                }catch (Exception e){}
            }
        }
    }


}
