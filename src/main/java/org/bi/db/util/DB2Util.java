/*
 * Builds DB2-specific SQL text for the catalog, paging, row-range, top-N, substring and
 * date-format operations that DBUtil and its callers run. Catalog queries read SYSIBM.SYSCOLUMNS
 * and SYSIBM.SYSTABLES, with owner and table values quoted through escapeLiteral. Paging wraps the
 * caller's query in ROWNUMBER() OVER() and filters on the numbered column, which is why this class
 * overrides the offset to start at 1.
 */
package org.bi.db.util;

import java.util.List;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.bace.DBInfoBean;
import org.bi.bace.FieldBean;
import org.bi.bace.LoadDataBean;
import org.bi.util.Constant;
import org.bi.util.StringTools;

public class DB2Util extends DBUtil {
    private static Logger logger = LogManager.getLogger(DB2Util.class);

    @Override
    public int loadDataToDB(LoadDataBean loadDataBean) {
        return 1;
    }

    @Override
    public String getQueryFieldSql(String owner, String tableName) {
        // The catalog comparison uses exact equality, so both names are upper-cased to match DB2's
        // upper-case form of unquoted identifiers.
        if (StringTools.isNotEmpty(owner)) {
            owner = owner.toUpperCase();
        }
        if (StringTools.isNotEmpty(tableName)) {
            tableName = tableName.toUpperCase();
        }
        StringBuffer buf = new StringBuffer();
        buf.append("Select A.NAME column_name, A.coltype data_type, A.LENGTH data_length");
        buf.append(", A.SCALE column_scale, A.NULLS nullable, A.DEFAULT Data_default");
        buf.append(", A.REMARKS comments ");
        buf.append("from SYSIBM.SYSCOLUMNS A ");
        buf.append("where A.TBCREATOR = '");
        buf.append(escapeLiteral(owner)).append("' ");
        buf.append("and A.TBNAME = '");
        buf.append(escapeLiteral(tableName));
        buf.append("'");
        buf.append(" ORDER BY A.COLNO");
        return buf.toString();
    }

    @Override
    public String getPageSql(String sql, int page, int rows) {
        StringBuffer sb = new StringBuffer();
        sb.append("select * from ");
        sb.append(" ( ");
        // Numbers every row of the inner query. The outer filter keeps rows numbered from the
        // page's first position to page * rows, so page 3 with 10 rows keeps numbers 21 through
        // 30.
        sb.append(" select b.*, rownumber() over() as ").append(Constant.SPECIAL_COLUMN);
        sb.append(" from ( ");
        sb.append(sql);
        sb.append(" ) as b");
        sb.append(" ) as a where a.").append(Constant.SPECIAL_COLUMN).append(" >= ");
        sb.append(getOffectNum(page, rows));
        sb.append(" and a.").append(Constant.SPECIAL_COLUMN).append(" <= ");
        sb.append(page * rows);
        return sb.toString();
    }

    @Override
    public int getOffectNum(int page, int rows) {
        if (page >= 1) {
            return (page - 1) * rows + 1;
        }
        return 1;
    }

    @Override
    public String getDynamicTableSql(String owner, String tableName, String split) {
        if (StringTools.isNotEmpty(owner)) {
            owner = owner.toLowerCase();
        }
        if (StringTools.isNotEmpty(tableName)) {
            tableName = tableName.toLowerCase();
        }
        // Every occurrence of the split marker becomes a LIKE wildcard, and both sides are
        // lower-cased so case is ignored. For example, "sales-" with split "-" matches any table
        // whose name starts with "sales".
        tableName = tableName.replace(split, "%");
        StringBuffer sb = new StringBuffer();
        sb.append("select name from sysibm.systables where type='T' and lower(creator)='");
        sb.append(escapeLiteral(owner));
        sb.append("' and lower(name) like '");
        sb.append(escapeLiteral(tableName));
        sb.append("' order by name");
        return sb.toString();
    }

    private static String escapeLiteral(String value) {
        // Doubling each single quote keeps the value inside the SQL string literal it is placed
        // in. Null is passed through, and StringBuffer appends it as the text "null".
        return null == value ? null : value.replace("'", "''");
    }

    @Override
    public List<String> getCreateTableSql(List<FieldBean> listField, String owner, String tableName, String tableComment, String tableSpace) {
        return null;
    }

    @Override
    public boolean createTable(List<FieldBean> listField, String tableName, String tableComment, DBInfoBean dBInfoBean) {
        return true;
    }

    @Override
    public String getSubstrFun(String fieldName, int startIndex, int endIndex) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("substr(").append(fieldName).append(",").append(startIndex).append(",").append(endIndex).append(")");
        return stringBuilder.toString();
    }

    @Override
    public String getRangeSql(String sql, int startRowNum, int endRowNum) {
        StringBuffer sb = new StringBuffer();
        sb.append("select * from ");
        sb.append(" ( ");
        sb.append(" select b.*, rownumber() over() as rn from ");
        sb.append(" ( ");
        sb.append(sql);
        sb.append(" ) as b");
        // Unlike getPageSql, the lower bound here is exclusive: startRowNum 0 and endRowNum 50
        // return rows 1 through 50.
        sb.append(" ) as a where a.rn > ");
        sb.append(startRowNum);
        sb.append(" and a.rn <=");
        sb.append(endRowNum);
        return sb.toString();
    }

    @Override
    public String getTopSql(String sql, int size) {
        // The limit clause goes after the whole query text, so it applies to the full result,
        // including any ORDER BY the query already has.
        StringBuffer sb = new StringBuffer(sql);
        sb.append(" fetch first ");
        sb.append(size);
        sb.append(" row only ");
        return sb.toString();
    }

    @Override
    public String getFormatDateFun(String expression, String fieldName) {
        StringBuffer funBuffer = new StringBuffer();
        // Only these two Java-style patterns are translated to the HH24/mi form; any other
        // expression is put into to_char unchanged.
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
        stringBuilder.append("to_char(").append(dataColumn).append(",'").append(dataFormat).append("')");
        return stringBuilder.toString();
    }
}
