/*
 * Checks the SQL text produced by each DBUtil dialect from DBFactory. The test is table-driven:
 * CASES holds one row per database type, with the expected class name and outputs in a fixed
 * column order. eachDialectBuildsItsSql builds a matching array from the dialect calls and
 * compares the two. The second test checks PostgreSqlUtil's create-table statements under both
 * values of the global Constant.STORAGE_DB_TYPE and restores it afterwards.
 */
package org.bi.db.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bi.bace.FieldBean;
import org.bi.util.Constant;
import org.junit.Test;

/**
 * 各数据库方言生成的SQL
 */
public class DialectTest {

	private static final String SQL = "select * from t";

	/**
	 * Expected for several dialects: "RPT_*" with wildcard "*" becomes like 'rpt_%', and names are
	 * lower-cased.
	 */
	private static final String BASE_DYN = "select table_name from information_schema.tables where lower(table_schema)='bi' and lower(table_name) like 'rpt_%' order by table_name desc";

	private static final String TO_CHAR = "to_char(c,'yyyy-MM-dd HH24:mi:ss')";

	/** 类型, 类名, page(2,10), range(10,20), top(5), substr, 日期函数, 日期分组, 字段查询片段, 动态表, 删表, 偏移 */
	private static final String[][] CASES = {
			{ "postgresql", "PostgreSqlUtil", SQL + " limit 10 offset 10", SQL + " limit 10 offset 10", SQL + " limit 5",
					"substr(c,1,4)", TO_CHAR, "to_char(c,'YYYY-MM')", "where table_name = 't1' and table_schema = 'bi'",
					BASE_DYN, "drop table bi.t", "10" },
			{ "Oracle", "OracleUtil",
					"select * from ( select rownum as biselfcolumn, t.* from ( " + SQL + " ) t where rownum <= 20 ) tt where tt.biselfcolumn > 10",
					"select * from ( select rownum as rownum_, t.* from ( " + SQL + " ) t where rownum <= 20 ) tt where tt.rownum_ > 10",
					"select * from (" + SQL + ") where rownum <= 5", "substr(c,1,4)", TO_CHAR, "to_char(c,'YYYY-MM')",
					"UPPER(B.TABLE_NAME)='T1' AND UPPER(B.OWNER)='BI'",
					"select table_name from all_tab_comments where lower(owner)='bi' and lower(table_name) like 'rpt_%' order by table_name",
					"drop table bi.t", "10" },
			{ "db2", "DB2Util",
					"select * from ( select b.*, rownumber() over() as biselfcolumn from ( " + SQL + " ) as b ) as a where a.biselfcolumn >= 11 and a.biselfcolumn <= 20",
					"select * from ( select b.*, rownumber() over() as rn from ( " + SQL + " ) as b ) as a where a.rn > 10 and a.rn <=20",
					SQL + " fetch first 5 row only", "substr(c,1,4)", TO_CHAR, "to_char(c,'YYYY-MM')",
					"where A.TBCREATOR = 'BI' and A.TBNAME = 'T1'",
					"select name from sysibm.systables where type='T' and lower(creator)='bi' and lower(name) like 'rpt_%' order by name",
					"drop table bi.t", "11" },
			{ "mysql", "MySqlUtil", SQL + " limit 10,10", SQL + " limit 10,10", SQL + " limit 5", "substr(c,1,4)",
					"date_format(c,'%Y-%m-%d %H:%i:%s')", "date_format(c,'%Y-%m')", "where table_schema = 'BI' and table_name = 'T1'",
					BASE_DYN, "drop table bi.t", "10" },
			{ "gbase", "GBaseUtil", SQL + " limit 10,10", SQL + " limit 10,10", SQL + " limit 5", null, null, null,
					"where table_schema = 'BI' and table_name = 'T1'", BASE_DYN, "drop table bi.t", "10" },
			{ "vertica", "VerticaUtil", SQL + " limit 10 offset 10", SQL + " limit 10 offset 10", SQL + " limit 5", null, null,
					null, "where UPPER(a.table_name)='T1' and UPPER(a.table_schema)='BI'",
					"select table_name from tables where lower(table_schema)='bi' and lower(table_name) like 'rpt_%' order by table_name",
					"drop table bi.t cascade", "10" },
			{ "spark", "SparkUtil", SQL + " limit 10", SQL + " limit 20", SQL + " limit 5", "substring(c,1,4)",
					"concat(substring(c,0,4),'-',substring(c,6,2),'-',substring(c,9,2),' ',rpad(substring(c,12,2),2,'00'),':',rpad(substring(c,15,2),2,'00'),':',rpad(substring(c,18,2),2,'00'))",
					"substring(c,1,7)", "describe BI.T1", BASE_DYN, "drop table bi.t", "10" } };

	private static String norm(String sql) {
		// Collapses whitespace runs to one space and trims, so multi-line SQL compares equal. Null
		// passes through for dialects that return null.
		return null == sql ? null : sql.replaceAll("\\s+", " ").trim();
	}

	@Test
	public void eachDialectBuildsItsSql() {
		for (String[] c : CASES) {
			DBUtil db = DBFactory.getInstance(c[0]);
			// Built in the same order as CASES columns 1 to 11. Slot 7 is a placeholder filled
			// below.
			String[] got = { db.getClass().getSimpleName(), norm(db.getPageSql(SQL, 2, 10)), norm(db.getRangeSql(SQL, 10, 20)),
					norm(db.getTopSql(SQL, 5)), db.getSubstrFun("c", 1, 4), norm(db.getFormatDateFun("yyyy-MM-dd HH:mm:ss", "c")),
					db.getDateFormat("c", "YYYY-MM"), null, norm(db.getDynamicTableSql("BI", "RPT_*", "*")),
					db.getDropTableSql("bi", "t"), String.valueOf(db.getOffectNum(2, 10)) };
			String queryField = norm(db.getQueryFieldSql("BI", "T1"));
			// The query-field SQL only has to contain the expected fragment. If it does, the
			// fragment is stored so the arrays match; otherwise the full SQL is kept so the
			// failure shows it.
			got[7] = queryField.contains(c[8]) ? c[8] : queryField;
			// The type is used as the message, and copyOfRange drops the type column from the
			// expected row.
			assertArrayEquals(c[0], Arrays.copyOfRange(c, 1, c.length), got);
			// Rename and round are expected to be identical across all dialects.
			assertEquals("alter table bi.t rename to t2", db.getRenameTableSql("bi", "t", "t2"));
			assertArrayEquals(new String[] { "round(", "2)" }, db.getRoundFunc(2));
		}
		assertNull(DBFactory.getInstance("sqlserver"));
		assertNull(DBFactory.getInstance(null));
		// Page 0 of size 10 gives offset 1 for DB2 but 0 for PostgreSQL. Likewise page 2 gives 11
		// versus 10 in CASES.
		assertEquals(1, DBFactory.getInstance("db2").getOffectNum(0, 10));
		assertEquals(0, DBFactory.getInstance("postgresql").getOffectNum(0, 10));
		// Spark 的日期分组不分大小写
		assertEquals("substring(c,1,7)", DBFactory.getInstance("spark").getDateFormat("c", "yyyy-mm"));
	}

	@Test
	public void postgreSqlCreateTableSql() {
		List<FieldBean> listField = new ArrayList<FieldBean>();
		// "a'b" checks quote doubling. The null comment on memo produces no comment statement.
		String[][] fields = { { "id", "integer", "编号" }, { "name", "varchar(10)", "a'b" }, { "memo", "text", null } };
		for (String[] f : fields) {
			FieldBean bean = new FieldBean();
			bean.setColumn_name(f[0]);
			bean.setColumn_type_full(f[1]);
			bean.setComments(f[2]);
			// Only id is marked as the hash column.
			bean.setHashColumn("id".equals(f[0]));
			listField.add(bean);
		}
		// Schema and table names come out lower-cased from "BI" and "T1".
		String create = "create table bi.t1(id integer,name varchar(10),memo text) tablespace ts1";
		List<String> expected = Arrays.asList(create, "comment on table bi.t1 is 'tab''le'",
				"comment on column bi.t1.id is '编号'", "comment on column bi.t1.name is 'a''b'");
		// Saved and restored in finally, because STORAGE_DB_TYPE is global state other tests read.
		String old = Constant.STORAGE_DB_TYPE;
		try {
			// With "1", no distribute clause is added. With "0", "distribute by hash (id)" is
			// appended.
			Constant.STORAGE_DB_TYPE = "1";
			List<String> sqls = new PostgreSqlUtil().getCreateTableSql(listField, "BI", "T1", "tab'le", "ts1");
			assertEquals(expected, trimAll(sqls));
			Constant.STORAGE_DB_TYPE = "0";
			sqls = new PostgreSqlUtil().getCreateTableSql(listField, "BI", "T1", "tab'le", "ts1");
			// The first statement is compared untrimmed, so it must match exactly.
			assertEquals(create + " distribute by hash (id)", sqls.get(0));
			assertEquals(expected.subList(1, 4), trimAll(sqls.subList(1, 4)));
			// 没有分布键的字段时不追加分布子句
			listField.get(0).setHashColumn(false);
			assertEquals(create, new PostgreSqlUtil().getCreateTableSql(listField, "BI", "T1", "tab'le", "ts1").get(0));
		} finally {
			Constant.STORAGE_DB_TYPE = old;
		}
	}

	/**
	 * Trims each statement, so the other statements are compared without leading or trailing
	 * whitespace.
	 */
	private static List<String> trimAll(List<String> sqls) {
		List<String> retVal = new ArrayList<String>();
		for (String sql : sqls) {
			retVal.add(sql.trim());
		}
		return retVal;
	}
}
