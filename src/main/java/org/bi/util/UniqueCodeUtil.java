/*
 * Produces string keys of two kinds. Sequence-backed ids read a value for a named database
 * sequence through the BaceMapper.querySequenceValue statement, throw SQLException when the value
 * is missing or not positive, and put a letter prefix in front of the number. Batch variants fetch
 * several values through querySequenceList and prefix each one. Random ids put a prefix in front
 * of a 32-character uppercase UUID and need no database.
 */
package org.bi.util;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.ibatis.session.SqlSession;

/**
 * 生成唯一主键工具类
 */
public class UniqueCodeUtil {
	

	/**
	 * 查询序列值
	 * @param seqName 序列名称
	 * @param dao
	 * @return 序列值，查询不到时返回-1
	 */
	public static long querySeqValue(String seqName, SqlSession dao) throws SQLException{
		
		Long seqValue = dao.selectOne("BaceMapper.querySequenceValue", seqName);
		
		// A null result maps to -1, which each single-id caller in this class rejects with its <=
		// 0 check.
		if (seqValue == null) {
			return -1;
		}
		return seqValue;
	}

	public static List<Long> querySeqValList(String seqName, int seqSize, SqlSession dao) throws SQLException {
		// Both parameters go into one string map, so seqSize is turned into text; the list is
		// returned as is, and callers check it for null or emptiness.
		Map<String,String> paramMap = new HashMap<String,String>();
		paramMap.put("seqName", seqName);
		paramMap.put("seqSize", String.valueOf(seqSize));
		List<Long> seqValList = dao.selectList("BaceMapper.querySequenceList", paramMap);
		return seqValList;
	}
	
	/**
	 * 查询UserId，生成规则：查询用户表主键序列值生成
	 * @return
	 */
	public static String queryUserId(SqlSession dao) throws SQLException{
		
		
		long userId = querySeqValue("SEQ_USER_ID", dao);
		// Zero is rejected together with -1, so only positive sequence values become ids.
		if (userId <= 0) {
			throw new SQLException("Query userId appear exception.");
		}
		
		// For example, a sequence value of 42 gives "U42"; the number is not padded, so id lengths
		// vary.
		return "U" + userId;
	}
	/**
	 * 查询CompanyId，生成规则：查询公司表主键序列值生成
	 * @return
	 */
	public static String queryCompanyId(SqlSession dao) throws SQLException{
		
		long companyId = querySeqValue("SEQ_COMPANY_ID", dao);
		if (companyId <= 0) {
			throw new SQLException("Query companyId appear exception.");
		}
		
		return "C" + companyId;
	}
	/**
	 * 查询DepId，生成规则：查询部门表主键序列值生成
	 * @return
	 */
	public static String queryDepId(SqlSession dao) throws SQLException{
		
		long depId = querySeqValue("SEQ_DEP_ID", dao);
		if (depId <= 0) {
			throw new SQLException("Query depId appear exception.");
		}
		
		return "D" + depId;
	}
	/**
	 * 查询DBId，生成规则：查询数据库连接配置表主键序列值生成
	 * @return
	 */
	public static String queryDBId(SqlSession dao) throws SQLException{
		
		long dbId = querySeqValue("SEQ_DB_ID", dao);
		if (dbId <= 0) {
			throw new SQLException("Query dbId appear exception.");
		}
		
		return "DB" + dbId;
	}
	/**
	 * 查询DataId，生成规则：查询表主键序列值生成
	 * @return
	 */
	public static String queryDataId(SqlSession dao) throws SQLException{
		
		long dataId = querySeqValue("SEQ_DATA_ID", dao);
		if (dataId <= 0) {
			throw new SQLException("Query dataId appear exception.");
		}
		
		return "T" + dataId;
	}
	
	/**
	 * 查询AttrId，生成规则：查询表属性字段序列，生成属性唯一Id
	 * @param dao
	 * @return
	 * @throws SQLException
	 */
	public static String queryAttrId(SqlSession dao) throws SQLException{
		
		long attrId = querySeqValue("SEQ_ATTR_ID", dao);
		if (attrId <= 0) {
			throw new SQLException("Query attrId appear exception.");
		}
		return "A" + attrId;
	}
	
	public static String queryReChargeId(SqlSession dao) throws SQLException{
		
		// Reads the same SEQ_ATTR_ID sequence as queryAttrId and differs from it only in the RE
		// prefix.
		long attrId = querySeqValue("SEQ_ATTR_ID", dao);
		if (attrId <= 0) {
			throw new SQLException("Query attrId appear exception.");
		}
		return "RE" + attrId;
	}

	/**
	 * 批量查询AttrId，生成规则：查询表属性字段序列，生成属性唯一Id
	 * @param dao
	 * @return
	 * @throws SQLException
	 */
	public static List<String> queryAttrIdList(SqlSession dao, int seqSize) throws SQLException {
		List<Long> seqValList = querySeqValList("SEQ_ATTR_ID", seqSize, dao);
		// A null or empty list is an error; otherwise each value is prefixed with A in the order
		// returned, so values 5 and 6 give A5 and A6.
		if (seqValList != null && seqValList.size() > 0) {
			List<String> attrIdList = new ArrayList<String>();
			for (int i =0;i<seqValList.size();i++) {
				attrIdList.add("A" + seqValList.get(i));
			}
			return attrIdList;
		} else {
			throw new SQLException("Batch query attrId appear exception.");
		}
	}

	/**
	 * 查询组id，生成规则：查询组主键序列值生成
	 * @return
	 */
	public static String queryGroupId(SqlSession dao) throws SQLException{
		
		long groupId = querySeqValue("SEQ_GROUP_ID", dao);
		if (groupId <= 0) {
			throw new SQLException("Query groupId appear exception.");
		}
		return "G" + groupId;
	}
	/**
	 * 查询dimId，生成规则：查询  主键序列值生成
	 * @return
	 */
	public static String queryDimId(SqlSession dao) throws SQLException{
		
		long dimId = querySeqValue("SEQ_DIM_ID", dao);
		if (dimId <= 0) {
			throw new SQLException("Query dimId appear exception.");
		}
		return "DIM" + dimId;
	}

	/**
	 * 查询naviId，生成规则：查询  主键序列值生成
	 * @return
	 */
	public static String queryNaviId(SqlSession dao) throws SQLException{
		
		long naviId = querySeqValue("SEQ_NAVI_ID", dao);
		if (naviId <= 0) {
			throw new SQLException("Query groupId appear exception.");
		}
		return "N" + naviId;
	}
	
	/**
	 * 获取32位uuid,系统生成随机数重复概率极低
	 * 
	 * @return
	 */
	public static String getRandomUUID() {
		// UUID.toString has 36 characters including 4 hyphens; removing them and uppercasing
		// leaves 32 hex characters, so getLogId returns 35 characters.
		String uuid = UUID.randomUUID().toString();
		uuid = uuid.replaceAll("-", "").toUpperCase();

		return uuid;
	}
	/**
	 * 获取报表序列
	 * @return
	 */
	public static String getReportMenuId() {
		return "REPMENU" + getRandomUUID();
	}
	/**
	 * 获取日志序列
	 * @return
	 */
	public static String getLogId() {
		return "LOG" + getRandomUUID();
	}

	/**
	 * 获取信息序列
	 * @return
	 */
	public static String getMsgId() {
		return "MSG" + getRandomUUID();
	}

	/**
	 * 获取短信序列
	 * @return
	 */
	public static String getSmsId() {
		// SendSms sets this as the smsId of each new SMS bean before inserting it.
		return "SMS" + getRandomUUID();
	}
	
	/**
	 * 获取报表序列
	 * @return
	 */
	public static String getReportId() {
		return "REP" + getRandomUUID();
	}

	/**
	 * 获取标签序列
	 * @return
	 */
	public static String getLabelId() {
		return "LABEL" + getRandomUUID();
	}

	/**
	 * 获取评论序列
	 * @return
	 */
	public static String getCommentId() {
		return "COMMENT" + getRandomUUID();
	}
	
	/**
	 * 获取喜欢的序列
	 * @return
	 */
	public static String getLikeId() {
		return "LIKE" + getRandomUUID();
	}

	/**
	 * 获取补充材料的序列
	 * @return
	 */
	public static String getAppendId() {
		return "APPEND" + getRandomUUID();
	}
	public static String getOrderId() {
		return "ORDER" + getRandomUUID();
	}
	
	/**
	 * Prints one sample cache id and the current time in milliseconds.
	 */
	public static void main(String[] args){
		System.out.println(getReportCacheId());
		System.out.println(System.currentTimeMillis());
	}
	
	/**
	 * 获取报告模版的序列
	 * @return
	 */
	public static String getTplId() {
		return "MREP" + getRandomUUID();
	}
	
	/**
	 * 获取指标分类id
	 * @param dao
	 * @return
	 * @throws SQLException
	 */
	public static String queryClassifyId(SqlSession dao) throws SQLException{
		
		long classId = querySeqValue("SEQ_CLASSIFY_ID", dao);
		if (classId <= 0) {
			throw new SQLException("Query classifyId appear exception.");
		}
		return "CLASS" + classId;
	}
	
	public static String getApiId() {
		return "API" + getRandomUUID();
	}
	
	public static String getCaliberId() {
		return "CALIBER" + getRandomUUID();
	}
	public static String getReportCacheId() {
		return "CACHE" + getRandomUUID();
	}
	
	public static List<String> queryDataIdList(SqlSession dao, int seqSize) throws SQLException{
		// Works like queryAttrIdList but reads SEQ_DATA_ID and uses the T prefix, matching
		// queryDataId.
		List<Long> seqValList = querySeqValList("SEQ_DATA_ID", seqSize, dao);
		if (seqValList != null && seqValList.size() > 0) {
			List<String> dataIdList = new ArrayList<String>();
			for (int i =0;i<seqValList.size();i++) {
				dataIdList.add("T" + seqValList.get(i));
			}
			return dataIdList;
		} else {
			throw new SQLException("Batch query dataId appear exception.");
		}
	
	}
	
	public static String getViewId() {
		return "VIEW" + getRandomUUID();
	}
}
