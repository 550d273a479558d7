/*
 * Builds a mydbcp session and points it at a PostgreSQL database taken from system properties. It
 * wraps a query with a #{} placeholder in page SQL for page 1 of 3 rows and runs it with one Table
 * bean as the parameter and Table as the row type. It then prints each row and exits the session.
 */
import java.util.List;

import org.bi.db.util.DBFactory;
import org.bi.mydbcp.config.JdbcParam;
import org.bi.mydbcp.session.SqlSessionFactoryBuilder;
import org.bi.mydbcp.session.iface.SqlSession;

/**
 * 用法示例：mydbcp 会话按 #{} 参数查询到 Bean，并生成 PostgreSQL 的分页 SQL。
 * 连接参数取系统属性 pg.url / pg.user / pg.password，缺省为本机的 bitest 库。
 */
public class Example {
	/** 结果 Bean：列名与字段名对应（不分大小写），字段也可作 #{} 参数 */
	public static class Table {
		private String table_schema;
		private String table_name;

		@Override
		public String toString() {
			return table_schema + "." + table_name;
		}
	}

	public static void main(String[] args) {
		// The factory is built before a session is opened from it, and the calls keep that order.
		SqlSessionFactoryBuilder.build();
		SqlSession session = SqlSessionFactoryBuilder.openSession();

		JdbcParam jdbcParam = new JdbcParam();
		jdbcParam.setDriver("org.postgresql.Driver");
		jdbcParam.setUrl(System.getProperty("pg.url", "jdbc:postgresql://127.0.0.1:5432/bitest"));
		jdbcParam.setUserName(System.getProperty("pg.user", "postgres"));
		jdbcParam.setPassWord(System.getProperty("pg.password", "postgres"));
		// The session gets its connection parameters before any query runs on it.
		session.useDB(jdbcParam);

		Table param = new Table();
		// Only table_schema is set because it alone feeds #{table_schema}; table_name stays null
		// in the parameter bean.
		param.table_schema = "pg_catalog";
		String sql = "select schemaname as table_schema, tablename as table_name from pg_tables"
				+ " where schemaname = #{table_schema} order by tablename";
		// 第1页，每页3行
		String pageSql = DBFactory.getInstance("postgresql").getPageSql(sql, 1, 3);
		System.out.println(pageSql);
		// Runs the paged SQL rather than the raw one, with param supplying the placeholder and
		// each row mapped onto a new Table.
		List<Table> rows = session.selectList(pageSql, param, Table.class);
		for (Table row : rows) {
			System.out.println(row);
		}
		// Exit comes only after every row has been printed.
		session.exit();
	}
}
