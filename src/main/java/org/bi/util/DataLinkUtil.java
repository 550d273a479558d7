/*
 * Builds SQL text that joins several tables in schema bi, optionally filters the rows, and can
 * wrap the query in an insert into a target table. Callers set the four lists through the setters,
 * then call one of the generateDataLinkSql methods. Either method returns null when isLegal finds
 * an empty list. commonGenerate copies attribute types onto the relations. analyzeRelation then
 * merges relations that share a table pair and writes the from/join clause through formatAttrType,
 * and the where clause is built with dimWhereSql and sectionWhereSql. The relation beans are
 * changed in place along the way: their types, delete flags and sub-lists.
 */
package org.bi.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.bace.AttrConfigBean;
import org.bi.bace.FieldBean;
import org.bi.bace.LinkRelationBean;
import org.bi.bace.LinkWhereBean;

public class DataLinkUtil
{
    private Logger logger = LogManager.getLogger(DataLinkUtil.class);

    /**
     * Schema prefix for every joined table, every where column and the insert target, so table T1
     * becomes bi.T1.
     */
    private static final String CREATE_SCHEMA_NAME = "bi";

    private final String EXCLUDE_YES = "1";// where条件-排除

    private final String NULL_YES = "1";// where条件-是空

    /**
     * Every known attribute; commonGenerate looks up each relation's left and right attribute
     * types here by attr id.
     */
    private List<AttrConfigBean> listAllAttr;

    /**
     * Join relations in caller order; that order decides which table opens the from clause.
     */
    private List<LinkRelationBean> listRelation;

    /**
     * Optional filters; null or empty means no where clause is written.
     */
    private List<LinkWhereBean> listDataLinkWhere;

    /**
     * Output columns, written as bare attr ids in list order.
     */
    private List<AttrConfigBean> listSelect;

    public List<AttrConfigBean> getListAllAttr()
    {
        return listAllAttr;
    }

    public void setListAllAttr(List<AttrConfigBean> listAllAttr)
    {
        this.listAllAttr = listAllAttr;
    }

    public List<LinkRelationBean> getListRelation()
    {
        return listRelation;
    }

    public void setListRelation(List<LinkRelationBean> listRelation)
    {
        this.listRelation = listRelation;
    }

    public List<LinkWhereBean> getListDataLinkWhere()
    {
        return listDataLinkWhere;
    }

    public void setListDataLinkWhere(List<LinkWhereBean> listDataLinkWhere)
    {
        this.listDataLinkWhere = listDataLinkWhere;
    }

    public List<AttrConfigBean> getListSelect()
    {
        return listSelect;
    }

    public void setListSelect(List<AttrConfigBean> listSelect)
    {
        this.listSelect = listSelect;
    }

    // 生成关联条件 on (...)，类型不同时转为varchar比较
    private String formatAttrType(LinkRelationBean linkRelationBean, Map<String, String> mapTableAttr)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(" on ( ");

        List<LinkRelationBean> sublistRelation = linkRelationBean.getSubListRelation();

        // size is the index of the last condition, so " and " goes only between conditions. Two
        // same-typed pairs A1/A2 and A3/A4 on bi.T1 and bi.T2 give " on ( bi.T1.A1=bi.T2.A2 and
        // bi.T1.A3=bi.T2.A4 )".
        int size = sublistRelation.size() - 1;

        int index = 0;

        for (LinkRelationBean subLinkRelation : sublistRelation)
        {
            String leftAttrId = subLinkRelation.getLeftAttrId();
            String leftAttrType = subLinkRelation.getLeftAttrType();

            String rightAttrId = subLinkRelation.getRightAttrId();
            String rightAttrType = subLinkRelation.getRightAttrType();

            // leftAttrType must be non-null here, since equals is called on it.
            if (leftAttrType.equals(rightAttrType))
            {
                sb.append(mapTableAttr.get(leftAttrId) + "." + leftAttrId + "="
                        + mapTableAttr.get(rightAttrId) + "." + rightAttrId);
            }
            else
            {
                // Only a side whose type is not the char type is wrapped in a cast to varchar; a
                // side already of the char type is written as the bare attr id.
                if (!Constant.ATTR_TYPE_CHAR.equals(leftAttrType))
                {
                    leftAttrId = "cast (" + mapTableAttr.get(leftAttrId) + "." + leftAttrId
                            + " as varchar)";
                }
                if (!Constant.ATTR_TYPE_CHAR.equals(rightAttrType))
                {
                    rightAttrId = "cast (" + mapTableAttr.get(rightAttrId) + "." + rightAttrId
                            + " as varchar)";
                }
                sb.append(leftAttrId + "=" + rightAttrId);
            }

            if (index < size)
            {
                sb.append(" and ");
            }

            index++;
        }

        sb.append(" )");
        return sb.toString();
    }

    // 合并左右表相同的关联关系
    private List<LinkRelationBean> mergerRelation(List<LinkRelationBean> listRelation)
    {
        // Returns one bean per distinct (left data id, right data id) pair, keeping the first
        // occurrence. Each kept bean's sub-list receives the bean itself, then the other beans
        // with the same pair, so formatAttrType can emit one combined on clause.
        List<LinkRelationBean> tlistRelation = new ArrayList<LinkRelationBean>();
        
        int size = listRelation.size();
        String leftDataId = null;
        String rightDataId = null;
        LinkRelationBean linkRelationBean = null;
        LinkRelationBean linkRelationBeanNext = null;
        List<LinkRelationBean> subListRelation = null;
        for (int i = 0; i < size; i++)
        {
            linkRelationBean = listRelation.get(i);
            // delFlag 1 marks a bean already consumed, either as a group head or as a merged
            // member; the flags stay set on the caller's beans.
            if (1 == linkRelationBean.getDelFlag())
            {
                continue;
            }

            leftDataId = linkRelationBean.getLeftDataId();
            rightDataId = linkRelationBean.getRightDataId();

            tlistRelation.add(linkRelationBean);
            subListRelation = linkRelationBean.getSubListRelation();
            // The head adds itself to its own sub-list so its own condition is included;
            // getSubListRelation must not return null.
            subListRelation.add(linkRelationBean);

            linkRelationBean.setDelFlag(1);

            for (int j = 1; j < size; j++)
            {
                linkRelationBeanNext = listRelation.get(j);
                if (1 == linkRelationBeanNext.getDelFlag())
                {
                    continue;
                }

                // Matching is directional, so T1→T2 and T2→T1 stay separate groups;
                // analyzeRelation folds the second into the earlier join instead.
                if (leftDataId.equals(linkRelationBeanNext.getLeftDataId())
                        && rightDataId.equals(linkRelationBeanNext.getRightDataId()))
                {
                    linkRelationBeanNext.setDelFlag(1);
                    subListRelation.add(linkRelationBeanNext);
                }
            }

        }

        return tlistRelation;
    }

    /**
     * Keeps the first table seen for an attribute id, so later relations cannot remap it.
     */
    private void addKey(Map<String, String> mapTableAttr, String key, String value)
    {
        boolean existFlag = mapTableAttr.containsKey(key);
        if (!existFlag)
        {
            mapTableAttr.put(key, value);
        }

    }

    /**
     * Produces " from <first table>" followed by one join per merged relation, each with its on
     * clause, using owner as the schema prefix.
     */
    private String analyzeRelation(List<LinkRelationBean> listRelation, String owner)
    {
        String leftDataId = null;
        String leftTable = null;
        String rightDataId = null;
        String rightTable = null;
        String formatAttrTypeSql = null;

        boolean exist = false;

        int index = 0;

        StringBuffer joinSql = new StringBuffer();
        joinSql.append(" from ");

        // The attr-to-table map is filled from the unmerged list, so every attribute of every
        // sub-relation can be qualified later by formatAttrType.
        Map<String, String> mapTableAttr = new HashMap<String, String>();
        for (LinkRelationBean linkRelationBean : listRelation)
        {
            addKey(mapTableAttr, linkRelationBean.getLeftAttrId(),
                    owner + "." + linkRelationBean.getLeftDataId());
            addKey(mapTableAttr, linkRelationBean.getRightAttrId(),
                    owner + "." + linkRelationBean.getRightDataId());
        }

        listRelation = mergerRelation(listRelation);

        String linkType = " left join ";

        // Tables already written into the from clause; a table may be added more than once, but
        // only membership is checked.
        Queue<String> queueExistTable = new LinkedList<String>();
        for (LinkRelationBean linkRelationBean : listRelation)
        {
            linkType = " left join ";
            leftDataId = linkRelationBean.getLeftDataId();
            leftTable = owner + "." + leftDataId;
            rightDataId = linkRelationBean.getRightDataId();
            rightTable = owner + "." + rightDataId;
            // Computed before this relation's tables are recorded, so it is true only when earlier
            // relations already placed both tables.
            boolean linked = queueExistTable.contains(leftTable) && queueExistTable.contains(rightTable);

            // Each relation picks its own join type: the default is left join, and the equal link
            // type turns it into inner join.
            if (Constant.LINK_TYPE_EQUAL.equals(linkRelationBean.getLinkType()))
            {
                linkType = " inner join ";
            }

            exist = queueExistTable.contains(leftTable);
            if (!exist)
            {
                // index rises twice per relation, so only the very first table goes without a join
                // keyword. For T1-T2 then T1-T3 the result is " from bi.T1 left join bi.T2 on
                // (...) left join bi.T3 on (...)", and the second relation skips T1 because it is
                // already queued.
                if (0 < index)
                {
                    joinSql.append(linkType);
                }
                joinSql.append(leftTable);
            }

            index++;

            exist = queueExistTable.contains(rightTable);
            if (!exist)
            {
                if (0 < index)
                {
                    joinSql.append(linkType);
                }
                joinSql.append(rightTable);
            }

            queueExistTable.add(leftTable);
            queueExistTable.add(rightTable);

            formatAttrTypeSql = formatAttrType(linkRelationBean, mapTableAttr);
            if (linked)
            {
                // 左右表都已连接（成环或反向关联）：条件并入上一个 on
                formatAttrTypeSql = formatAttrTypeSql.replaceFirst(" on ", " and ");
            }
            joinSql.append(formatAttrTypeSql);

            index++;
        }

        return joinSql.toString();
    }

    /**
     * Turns a comma-separated list into quoted SQL literals with single quotes doubled, so the
     * input a,b'c becomes 'a','b''c'. An empty value gives a single empty literal.
     */
    private String dimWhereSql(String whereValue)
    {
        StringBuffer sb = new StringBuffer();
        String[] dimArray = whereValue.split("\\,");
        for (String dimValue : dimArray)
        {
            sb.append("'").append(dimValue.replace("'", "''")).append("'");
            sb.append(",");
        }
        // Drops the trailing comma left by the loop.
        if (0 < sb.length())
        {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    /**
     * Builds range conditions from comma-separated parts. For example, >=10,<20 gives attr >= '10'
     * and attr < '20'. A value with no comma becomes an equality, so 5 gives attr='5'.
     */
    private String sectionWhereSql(String whereValue, String attrId)
    {
        StringBuffer sb = new StringBuffer();
        int symbolFlag = 0;
        int flag = 0;

        // The two-character operators come first so that >=10 is not matched by > alone. The first
        // operator found in a part wins, and the text after it is the value.
        String[] symbolArray =
                { ">=", "<=", ">", "<" };
        String[] valueArray = null;

        String[] arrayWhereValue = whereValue.split("\\,");
        if (null == arrayWhereValue)
        {
            return null;
        }
        // 如果只有一个值
        if (1 == arrayWhereValue.length)
        {
            return attrId + "='" + arrayWhereValue[0].replace("'", "''") + "'";
        }

        for (String str : arrayWhereValue)
        {
            for (String symbol : symbolArray)
            {
                // A part containing none of the operators adds nothing to the result.
                flag = str.indexOf(symbol);

                if (-1 < flag)
                {
                    valueArray = str.split("\\" + symbol);
                    if (null == valueArray || 0 == valueArray.length)
                    {
                        break;
                    }
                    // symbolFlag counts the conditions already written, so " and " only separates
                    // them.
                    if (0 < symbolFlag)
                    {
                        sb.append(" and ");
                    }

                    sb.append(attrId);
                    sb.append(" ").append(symbol).append(" ");
                    sb.append("'").append(valueArray[1].replace("'", "''")).append("'");
                    symbolFlag++;
                    break;
                }
            }
        }

        return sb.toString();
    }

    /**
     * Fills in the relation attribute types, builds the from/join clause, then appends a where
     * clause whose filters are joined with " and ".
     */
    private String commonGenerate(String owner)
    {
        String attrType = null;
        String attrId = null;

        String dataLinkSql = null;
        // Types come from listAllAttr by attr id; a relation attribute missing from listAllAttr
        // keeps whatever type it already had.
        for (LinkRelationBean linkRelationBean : listRelation)
        {
            for (AttrConfigBean attrConfigBean : listAllAttr)
            {
                attrId = attrConfigBean.getAttrId();
                attrType = attrConfigBean.getAttrType();
                if (linkRelationBean.getLeftAttrId().equals(attrId))
                {
                    linkRelationBean.setLeftAttrType(attrType);
                }

                if (linkRelationBean.getRightAttrId().equals(attrId))
                {
                    linkRelationBean.setRightAttrType(attrType);
                }
            }
        }

        String joinSql = analyzeRelation(listRelation, owner);
        logger.info("joinSql:" + joinSql);
        // where生成
        StringBuffer whereSql = new StringBuffer();
        if (null != listDataLinkWhere && !listDataLinkWhere.isEmpty())
        {
            whereSql.append(" where ");
            String whereValue = null;
            String filterType = null;
            String isExclude = null;

            int whereIndex = 0;

            String whereStr = null;
            for (LinkWhereBean linkWhereBean : listDataLinkWhere)
            {
                isExclude = linkWhereBean.getIsExclude();
                // Where columns are fully qualified, for example bi.T10032.A1, unlike the select
                // columns.
                attrId = CREATE_SCHEMA_NAME + "." + linkWhereBean.getDataId() + "."
                        + linkWhereBean.getAttrId();
                filterType = linkWhereBean.getFilterType();
                // getWhereValue must not be null; trim removes only the outer spaces, not those
                // around commas.
                whereValue = linkWhereBean.getWhereValue().trim();

                if (0 < whereIndex)
                {
                    whereSql.append(" and ");
                }

                // Dimension filters are always written as IN lists, and isExclude is ignored for
                // them and for null-check filters.
                if (filterType.equals(Constant.FILTER_TYPE_DIM))
                {
                    whereSql.append(attrId);
                    whereSql.append(" in ");
                    whereSql.append("(");
                    whereSql.append(dimWhereSql(whereValue));
                    whereSql.append(")");
                }
                else if (filterType.equals(Constant.FILTER_TYPE_NULL))
                {
                    whereSql.append(attrId);
                    // 1:为空；其他：非空
                    if (NULL_YES.equals(whereValue))
                    {
                        whereSql.append(" is null ");
                    }
                    else
                    {
                        whereSql.append(" is not null ");
                    }
                }
                else if (filterType.equals(Constant.FILTER_TYPE_FUZZY))
                {
                    // Fuzzy filters match anywhere in the value, so abc becomes '%abc%'.
                    whereValue = "'%" + whereValue.replace("'", "''") + "%'";
                    whereSql.append(attrId);
                    if (EXCLUDE_YES.equals(isExclude))
                    {
                        whereSql.append(" not like ");
                    }
                    else
                    {
                        whereSql.append(" like ");
                    }
                    whereSql.append(whereValue);
                }
                else if (filterType.equals(Constant.FILTER_TYPE_PRECISE))
                {
                    whereSql.append(attrId);
                    if (EXCLUDE_YES.equals(isExclude))
                    {
                        whereSql.append(" not in ");
                    }
                    else
                    {
                        whereSql.append(" in ");
                    }
                    whereSql.append("(");
                    whereSql.append(dimWhereSql(whereValue));
                    whereSql.append(")");
                }
                else
                {
                    // Any other filter type, including codes not listed above, is treated as a
                    // range through sectionWhereSql; exclusion wraps the range in not ( ... ).
                    if (EXCLUDE_YES.equals(isExclude))
                    {
                        whereSql.append(" not ");
                        whereSql.append("( ");
                        whereStr = sectionWhereSql(whereValue, attrId);
                        whereSql.append(whereStr);
                        whereSql.append(" ) ");
                    }
                    else
                    {
                        whereStr = sectionWhereSql(whereValue, attrId);
                        whereSql.append(whereStr);
                    }
                }

                whereIndex++;
            }

            dataLinkSql = joinSql + whereSql.toString();

            // Once a where clause is built, the select, relation and where lists are cleared. A
            // second generate call on this instance then returns null from isLegal until the
            // setters are called again; without filters, nothing is cleared.
            this.listSelect = null;
            this.listRelation = null;
            this.listDataLinkWhere = null;

            joinSql = null;
            whereSql = null;

            return dataLinkSql;
        }
        else
        {
            dataLinkSql = joinSql.toString();
            return dataLinkSql;
        }

    }

    /**
     * The where list is not checked, since commonGenerate treats it as optional.
     */
    private boolean isLegal()
    {
        if (null == listAllAttr || listAllAttr.isEmpty())
        {
            logger.info("listAllAttr is null");
            return false;
        }

        if (null == listRelation || listRelation.isEmpty())
        {
            logger.info("listRelation is null");
            return false;
        }

        if (null == listSelect || listSelect.isEmpty())
        {
            logger.info("listSelect is null");
            return false;
        }

        return true;
    }

    /**
     * Returns " select <attr ids>" followed by the from/join and where text, or null when isLegal
     * fails.
     */
    public String generateDataLinkSql()
    {
        boolean retVal = isLegal();
        if (!retVal)
        {
            return null;
        }

        String attrId = null;

        StringBuffer selectSql = new StringBuffer();

        selectSql.append(" select ");
        for (AttrConfigBean attrConfigBean : listSelect)
        {
            attrId = attrConfigBean.getAttrId();
            selectSql.append(attrId);
            selectSql.append(",");
        }

        // The buffer always holds " select ", so this check always passes; since listSelect is
        // non-empty, the character removed is the trailing comma.
        if (0 < selectSql.length())
        {
            selectSql.deleteCharAt(selectSql.length() - 1);
        }

        String dataLinkSql = selectSql.toString() + commonGenerate(CREATE_SCHEMA_NAME);

        return dataLinkSql;
    }

    /**
     * Builds "insert into bi.<dataId>(row_num,cols) select ROW_NUMBER() OVER() as row_num,cols"
     * followed by the join and where text. It also appends matching column descriptions to
     * listField, which must be mutable. For select S2,S1 and dataId D: insert into
     * bi.D(row_num,S2,S1) select ROW_NUMBER() OVER() as row_num,S2,S1 from ...
     */
    public String generateDataLinkSql(List<FieldBean> listField, String dataId)
    {
        boolean retVal = isLegal();
        if (!retVal)
        {
            return null;
        }

        String attrId = null;

        String dataLinkSql = null;

        // 字段信息
        FieldBean fieldBean = null;

        // 生成sql用
        StringBuffer insertSql = new StringBuffer();
        StringBuffer selectSql = new StringBuffer();

        insertSql.append("insert into ");
        insertSql.append(CREATE_SCHEMA_NAME);
        insertSql.append(".");
        insertSql.append(dataId);
        insertSql.append("(row_num,");
        selectSql.append(" select ROW_NUMBER() OVER() as row_num,");

        // The row-number column comes first in listField and in both column lists, typed integer,
        // with its hash-column flag set.
        fieldBean = new FieldBean();
        fieldBean.setColumn_type_full("integer");
        fieldBean.setColumn_name("row_num");
        fieldBean.setHashColumn(true);
        fieldBean.setComments("行号");

        listField.add(fieldBean);

        // listField, the insert columns and the select columns all follow listSelect order, which
        // keeps insert and select positions aligned.
        for (AttrConfigBean attrConfigBean : listSelect)
        {
            attrId = attrConfigBean.getAttrId();
            fieldBean = new FieldBean();
            fieldBean.setColumn_type_full(attrConfigBean.getColumnType());
            fieldBean.setColumn_name(attrId);
            fieldBean.setComments(attrConfigBean.getAttrName());

            listField.add(fieldBean);

            insertSql.append(attrId);
            insertSql.append(",");

            selectSql.append(attrId);
            selectSql.append(",");

            fieldBean = null;
        }

        // Removes the trailing comma after the last selected attr id, before the closing
        // parenthesis is added.
        if (0 < insertSql.length())
        {
            insertSql.deleteCharAt(insertSql.length() - 1);
        }

        insertSql.append(")");

        if (0 < selectSql.length())
        {
            selectSql.deleteCharAt(selectSql.length() - 1);
        }

        dataLinkSql = insertSql.toString() + selectSql.toString()
                + commonGenerate(CREATE_SCHEMA_NAME);

        return dataLinkSql;
    }

    /**
     * Sample run: it sets the four lists, generates the select form and prints it to standard
     * output.
     */
    public static void main(String[] args)
    {
        List<LinkRelationBean> listRelation = new ArrayList<LinkRelationBean>();

        LinkRelationBean linkRelationBean = null;

        // Both relations start from T10032 but end at different tables, so mergerRelation keeps
        // them as two separate joins.
        linkRelationBean = new LinkRelationBean();
        linkRelationBean.setLeftDataId("T10032");
        linkRelationBean.setLeftAttrType("1");
        linkRelationBean.setLeftAttrId("A1");

        linkRelationBean.setRightAttrType("1");
        linkRelationBean.setRightDataId("T10035");
        linkRelationBean.setRightAttrId("A2");
        linkRelationBean.setLinkType("2");

        listRelation.add(linkRelationBean);

        linkRelationBean = new LinkRelationBean();

        linkRelationBean.setLeftDataId("T10032");
        linkRelationBean.setLeftAttrType("1");
        linkRelationBean.setLeftAttrId("A3");

        linkRelationBean.setRightAttrType("1");
        linkRelationBean.setRightDataId("T10034");
        linkRelationBean.setRightAttrId("A4");
        linkRelationBean.setLinkType("2");

        listRelation.add(linkRelationBean);

        AttrConfigBean attrConfigBean = null;

        // listAllAttr covers only A1 and A2, so A3 and A4 keep the types set directly on the
        // second relation.
        List<AttrConfigBean> listAllAttr = new ArrayList<AttrConfigBean>();

        attrConfigBean = new AttrConfigBean();
        attrConfigBean.setAttrType("1");
        attrConfigBean.setAttrId("A1");
        attrConfigBean.setIsUsed("1");
        listAllAttr.add(attrConfigBean);

        attrConfigBean = new AttrConfigBean();
        attrConfigBean.setAttrType("1");
        attrConfigBean.setAttrId("A2");
        attrConfigBean.setIsUsed("1");
        listAllAttr.add(attrConfigBean);

        List<AttrConfigBean> listSelect = new ArrayList<AttrConfigBean>();

        attrConfigBean = new AttrConfigBean();
        attrConfigBean.setAttrType("1");
        attrConfigBean.setAttrId("S2");
        attrConfigBean.setAttrName("结果2");
        attrConfigBean.setFieldName("field2");
        attrConfigBean.setColumnType("varchar(10)");
        attrConfigBean.setIsCustom("0");
        attrConfigBean.setIsUsed("1");
        listSelect.add(attrConfigBean);

        attrConfigBean = new AttrConfigBean();
        attrConfigBean.setAttrType("1");
        attrConfigBean.setAttrId("S1");
        attrConfigBean.setAttrName("结果1");
        attrConfigBean.setFieldName("field1");
        attrConfigBean.setColumnType("varchar(20)");
        attrConfigBean.setIsCustom("0");
        attrConfigBean.setIsUsed("1");
        listSelect.add(attrConfigBean);

        // A single filter on T10032.A1 with value 111; a value with no comma turns into an
        // equality if it reaches the range branch.
        List<LinkWhereBean> listDataLinkWhere = new ArrayList<LinkWhereBean>();
        LinkWhereBean linkWhereBean = new LinkWhereBean();
        linkWhereBean.setDataId("T10032");
        linkWhereBean.setAttrType("1");
        linkWhereBean.setAttrId("A1");
        linkWhereBean.setFilterType("9");

        linkWhereBean.setWhereValue("111");
        linkWhereBean.setWhereText("2222");
        listDataLinkWhere.add(linkWhereBean);

        // The setters must run before generateDataLinkSql, because isLegal rejects any empty list.
        DataLinkUtil dataLinkUtil = new DataLinkUtil();
        dataLinkUtil.setListAllAttr(listAllAttr);
        dataLinkUtil.setListDataLinkWhere(listDataLinkWhere);
        dataLinkUtil.setListRelation(listRelation);
        dataLinkUtil.setListSelect(listSelect);

        String dataLinkSql = dataLinkUtil.generateDataLinkSql();

        System.out.println("dataLinkSql1:" + dataLinkSql);

    }

}
