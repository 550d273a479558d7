/*
 * Checks SQL text generation and parsing. DataLinkUtil turns a fixed set of table relations and
 * filter rows into select and insert statements. SqlUtil.verbDivisorZero wraps a division so that
 * a zero divisor yields 0. SqlAnalysis replaces #{name} placeholders with ? and records the names,
 * and FieldUtil maps those names onto the fields of a plain class by reflection. Generated SQL is
 * compared only after norm collapses its whitespace, so only the tokens and their order matter.
 */
package org.bi.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.bi.bace.AttrConfigBean;
import org.bi.bace.FieldBean;
import org.bi.bace.LinkRelationBean;
import org.bi.bace.LinkWhereBean;
import org.bi.mydbcp.dispose.sql.FieldType;
import org.bi.mydbcp.dispose.sql.FieldUtil;
import org.bi.mydbcp.dispose.sql.SqlAnalysis;
import org.junit.Test;

/**
 * DataLinkUtil、SqlUtil、SqlAnalysis与FieldUtil
 */
public class SqlTextTest {

	/**
	 * Expected from clause for dataLink(). The two T1-T2 relations (link type 1) share one inner
	 * join, with their conditions joined by and; T1-T3 (type 2) becomes a left join. Only A1=A2,
	 * whose attributes differ in type (1 and 3), has a cast and an unprefixed right side.
	 */
	private static final String JOIN = " from bi.T1 inner join bi.T2 on ( cast (bi.T1.A1 as varchar)=A2 and bi.T1.A5=bi.T2.A6 )"
			+ " left join bi.T3 on ( bi.T1.A3=bi.T3.A4 )";

	/**
	 * Every attribute gets column type varchar(10) and the name 名 plus its id; the insert test
	 * reads that name back as the column comment.
	 */
	private static AttrConfigBean attr(String attrId, String attrType) {
		AttrConfigBean bean = new AttrConfigBean();
		bean.setAttrId(attrId);
		bean.setAttrType(attrType);
		bean.setAttrName("名" + attrId);
		bean.setColumnType("varchar(10)");
		return bean;
	}

	/** 关联：T1-T2 内连接（两个条件合并），T1-T3 左连接；where为{表,属性,过滤类型,值,是否排除} */
	private static DataLinkUtil dataLink(String[]... wheres) {
		List<LinkRelationBean> listRelation = new ArrayList<LinkRelationBean>();
		// Each row is {left table, left attribute, right table, right attribute, link type}.
		String[][] relations = { { "T1", "A1", "T2", "A2", "1" }, { "T1", "A3", "T3", "A4", "2" }, { "T1", "A5", "T2", "A6", "1" } };
		for (String[] r : relations) {
			LinkRelationBean bean = new LinkRelationBean();
			bean.setLeftDataId(r[0]);
			bean.setLeftAttrId(r[1]);
			bean.setRightDataId(r[2]);
			bean.setRightAttrId(r[3]);
			bean.setLinkType(r[4]);
			listRelation.add(bean);
		}
		List<LinkWhereBean> listWhere = new ArrayList<LinkWhereBean>();
		for (String[] w : wheres) {
			LinkWhereBean bean = new LinkWhereBean();
			bean.setDataId(w[0]);
			bean.setAttrId(w[1]);
			bean.setFilterType(w[2]);
			bean.setWhereValue(w[3]);
			bean.setIsExclude(w[4]);
			listWhere.add(bean);
		}
		DataLinkUtil util = new DataLinkUtil();
		util.setListAllAttr(Arrays.asList(attr("A1", "1"), attr("A2", "3"), attr("A3", "1"), attr("A4", "1"),
				attr("A5", "1"), attr("A6", "1")));
		util.setListRelation(listRelation);
		util.setListDataLinkWhere(listWhere);
		// S1 and S2 are the selected columns, and they keep this order in every generated select
		// list.
		util.setListSelect(Arrays.asList(attr("S1", "3"), attr("S2", "3")));
		return util;
	}

	/**
	 * Turns each run of whitespace into one space and trims, so "  select\n  S1 " becomes "select
	 * S1".
	 */
	private static String norm(String sql) {
		return sql.replaceAll("\\s+", " ").trim();
	}

	@Test
	public void dataLinkSqlMixesInnerAndLeftJoins() {
		assertEquals(norm(" select S1,S2" + JOIN), norm(dataLink().generateDataLinkSql()));
		// T3 反过来再连 T1：两表都已连上，条件并入上一个 on
		DataLinkUtil back = dataLink();
		LinkRelationBean r = new LinkRelationBean();
		r.setLeftDataId("T3");
		r.setLeftAttrId("A4");
		r.setRightDataId("T1");
		r.setRightAttrId("A5");
		r.setLinkType("2");
		back.getListRelation().add(r);
		// The extra condition is added as and ( ... ) after the last on clause, the T3 one, rather
		// than as a new join.
		assertEquals(norm(" select S1,S2" + JOIN + " and ( bi.T3.A4=bi.T1.A5 )"), norm(back.generateDataLinkSql()));
		DataLinkUtil empty = dataLink();
		empty.setListSelect(new ArrayList<AttrConfigBean>());
		// With no selected columns the generator returns null instead of SQL.
		assertNull(empty.generateDataLinkSql());
	}

	@Test
	public void dataLinkInsertSqlWithEachFilterType() {
		// Filter types as the expected where shows them. Type 1 is an in-list: the value is split
		// at commas and quotes are doubled. Type 8 is a null test, where 1 means is null and 0
		// means is not null. Type 9 is like '%...%' on the trimmed value. Type 3 is an in-list
		// again. Type 2 is a range split at commas into comparisons. Type 4 is equality. An
		// exclude flag of 1 gives not like, not in, or not ( ... ) around the range.
		DataLinkUtil util = dataLink(new String[] { "T1", "A1", "1", "a,b'c", "0" }, new String[] { "T2", "A2", "8", "1", "0" },
				new String[] { "T2", "A6", "8", "0", "0" }, new String[] { "T3", "A4", "9", " x'y ", "1" },
				new String[] { "T1", "A3", "9", "z", "0" }, new String[] { "T1", "A5", "3", "p,q", "1" },
				new String[] { "T1", "A5", "3", "r", "0" }, new String[] { "T1", "A1", "2", ">=1,<10", "1" },
				new String[] { "T1", "A1", "2", ">1,<=9", "0" }, new String[] { "T1", "A1", "4", "5", "0" });
		List<FieldBean> listField = new ArrayList<FieldBean>();
		// Passing a target table makes an insert into bi.T9 that leads with a row_num column from
		// ROW_NUMBER() OVER(). It also fills listField with one FieldBean per inserted column.
		String sql = util.generateDataLinkSql(listField, "T9");
		String where = " where bi.T1.A1 in ('a','b''c') and bi.T2.A2 is null and bi.T2.A6 is not null"
				+ " and bi.T3.A4 not like '%x''y%' and bi.T1.A3 like '%z%' and bi.T1.A5 not in ('p','q')"
				+ " and bi.T1.A5 in ('r') and not ( bi.T1.A1 >= '1' and bi.T1.A1 < '10' )"
				+ " and bi.T1.A1 > '1' and bi.T1.A1 <= '9' and bi.T1.A1='5'";
		assertEquals(norm("insert into bi.T9(row_num,S1,S2) select ROW_NUMBER() OVER() as row_num,S1,S2" + JOIN + where), norm(sql));
		// Three fields: row_num, then S1 and S2.
		assertEquals(3, listField.size());
		FieldBean rowNum = listField.get(0);
		// row_num is typed integer and flagged as the hash column.
		assertEquals("row_num integer true", rowNum.getColumn_name() + " " + rowNum.getColumn_type_full() + " " + rowNum.isHashColumn());
		assertEquals("S2 varchar(10) 名S2", listField.get(2).getColumn_name() + " " + listField.get(2).getColumn_type_full() + " "
				+ listField.get(2).getComments());
	}

	@Test
	public void verbDivisorZeroGuardsTheDivisor() {
		// The divisor is what follows the slash: a name, a call with its parentheses, or a
		// parenthesised group. It ends at a space, a comma, the closing parenthesis of an
		// enclosing call, or an operator such as - or *, and the whole expression is wrapped in
		// the case.
		assertEquals("case when b = 0 then 0 else a/b end", SqlUtil.verbDivisorZero("a/b"));
		String[][] cases = { { "sum(a)/sum(b)", "sum(b)" }, { "round(sum(a)/sum(b),2)", "sum(b)" }, { "a/(b+c)*100", "(b+c)" },
				{ "(a/b)", "b" }, { "a/b-c", "b" }, { "cast(sum(a)/sum(b) as decimal(10,2))", "sum(b)" } };
		for (String[] c : cases) {
			assertEquals("case when " + c[1] + " = 0 then 0 else " + c[0] + " end", SqlUtil.verbDivisorZero(c[0]));
		}
	}

	/**
	 * FieldUtil reads and sets these package-private fields by reflection; birth is a
	 * java.sql.Date and updTime a String, so both date forms are covered.
	 */
	public static class Person {
		String name;
		int age;
		double score;
		java.sql.Date birth;
		String updTime;
	}

	@Test
	public void sqlAnalysisAndFieldUtil() {
		SqlAnalysis analysis = new SqlAnalysis();
		assertEquals(true, analysis.analysis("select * from t where age=#{age} and name=#{name} or nick=#{name}"));
		assertEquals("select * from t where age=? and name=? or nick=?", analysis.getSql());
		// Names are kept in placeholder order with repeats, one per ?.
		assertEquals(Arrays.asList("age", "name", "name"), analysis.getListParamIn());

		Person p = new Person();
		p.name = "tom";
		p.age = 30;
		Field[] fields = FieldUtil.getFields(p);
		// One type per parameter name, in order: age gives int and name gives string twice.
		assertArrayEquals(new FieldType[] { FieldType.FIELD_INT, FieldType.FIELD_STRING, FieldType.FIELD_STRING },
				FieldUtil.getFieldType(fields, analysis.getListParamIn()));
		// The int field comes back as text.
		assertEquals("30", FieldUtil.getFieldValue(p, fields, "age"));
		assertEquals("tom", FieldUtil.getFieldValue(p, fields, "name"));
		// A null name yields null rather than an exception.
		assertNull(FieldUtil.getFieldValue(p, fields, null));

		// Column names match fields regardless of case (NAME, updtime), and each string value is
		// converted to its field's type.
		LinkedList<String> columns = new LinkedList<String>(Arrays.asList("NAME", "age", "score", "birth", "updtime"));
		Person q = FieldUtil.setFieldValue(Person.class, columns,
				new String[] { "jerry", "7", "1.5", "2020-01-05", "2020-01-05 10:20:30.0" });
		// The timestamp text set into the String field loses its trailing .0.
		assertEquals("jerry 7 1.5 2020-01-05 2020-01-05 10:20:30", q.name + " " + q.age + " " + q.score + " " + q.birth + " " + q.updTime);
	}
}
