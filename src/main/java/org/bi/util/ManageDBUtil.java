/*
 * Static helpers that run BaceMapper statements through a MyBatis SqlSession supplied by the
 * caller, for the management back office. They find a company's admin users, refresh its
 * used-storage figure, compute the integral points it has left on a given day, and mark a report
 * deleted along with its dependent rows. Every method borrows the session and never commits or
 * closes it, so the caller owns the transaction.
 */
package org.bi.util;

import java.math.BigDecimal;
import java.util.List;

import org.apache.ibatis.session.SqlSession;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.bace.CompanyOrderServiceBean;
import org.bi.bace.DBInfoBean;
import org.bi.bace.UserBaceBean;
import org.bi.db.StorageDBUtil;

/**
 * 
 * <p>标题: ManageDBUtil.java</p>
 * <p>描述: 管理后台相关数据库公用类</p>
 *
 */
public class ManageDBUtil {
	
	private static Logger logger = LogManager.getLogger(ManageDBUtil.class);
	
	/**
	 * 查询某企业的管理员信息
	 * @param companyId
	 * @param dao
	 * @return
	 */
	public static List<UserBaceBean> queryCompanyAdmin(String companyId,SqlSession dao){
		// The bean only carries filter values for the mapper statement: the given companyId and
		// the fixed job id "A".
		UserBaceBean userBean=new UserBaceBean();
		userBean.setCompanyId(companyId);
		userBean.setJobId(Constant.JOBID_SUPER_MANAGER);
		List<UserBaceBean> adminList=dao.selectList("BaceMapper.queryCompanyAdmin", userBean);
		return adminList;
	}
	
	
	/**
	 * 更新企业的已用存储空间
	 * @param companyId
	 * @param dao
	 * @return
	 */
	public static int updateCompanyUsedSpace(String companyId,SqlSession dao){
		StorageDBUtil storageDBUtil=null;
		DBInfoBean dBInfoBeanDes=null;
		int usedSpace=0;
		
		// Two records are combined here. The queryCompanyStorage row supplies the admin
		// credentials and initSpace, and StorageDBUtil supplies the connection details of the
		// company's storage database. If either is missing, the method returns 0 and updates
		// nothing.
		storageDBUtil=StorageDBUtil.getIntance();
		//查询存储数据库信息
		DBInfoBean dBInfoBeanAdmin=dao.selectOne("BaceMapper.queryCompanyStorage", companyId);
		if (null==dBInfoBeanAdmin){
			logger.info("找不到企业ID["+companyId+"]的管理员账号信息");
			return 0;
		}
		//存储数据库信息
		dBInfoBeanDes=storageDBUtil.queryCompanyDbInfo(dao, companyId);
		if (null==dBInfoBeanDes){
			logger.info("找不到企业ID["+companyId+"]的存储数据库信息");
			return 0;
		}
		// The storage database is queried with the admin account from the first record, replacing
		// whatever user and password the storage info carried.
		dBInfoBeanDes.setDbUser(dBInfoBeanAdmin.getDbAdminUser());
		dBInfoBeanDes.setDbPassword(dBInfoBeanAdmin.getDbAdminPwd());
		//查询当前数据库已使用空间
		usedSpace=storageDBUtil.queryCompanyDBSpace(dBInfoBeanDes);
		int initSpace=dBInfoBeanAdmin.getInitSpace();
		// initSpace is subtracted from the usage, and usage at or below it is stored as 0. For
		// example, usedSpace 500 with initSpace 200 stores 300, while usedSpace 150 stores 0.
		if (usedSpace>initSpace){
			usedSpace=usedSpace - initSpace;
		}else{
			usedSpace=0;
		}
		// The admin bean from the first query is reused as the update parameter, stamped with the
		// fixed admin id "ADMIN" and the current time.
		dBInfoBeanAdmin.setUsedSpace(usedSpace);
		dBInfoBeanAdmin.setAdminId(Constant.ADMIN_ID);
		dBInfoBeanAdmin.setAdminTime(DateUtil.getDateTime("yyyy-MM-dd HH:mm:ss"));
		//更新已用空间
		dao.update("BaceMapper.updateCompanyUsedSpace", dBInfoBeanAdmin);
		logger.info("更新数据库存库空间,已使用的空间:"+usedSpace+"MB");
		// A return of 0 can mean either a failed lookup or a database with no usage.
		return usedSpace;
	}
	
	
	/**
	 * 查询某企业/当前月某日的剩余积分
	 * @param companyId
	 * @param futureDay
	 * @param dao
	 * @return 剩余积分，无订购信息时返回-1
	 */
	private static int commonSurplusIntegral(String companyId,String futureDay,SqlSession dao){
		// The remaining points are the first order row's vantAges minus the points every order has
		// used so far this month, prorated by day. The method returns -1 when the company has no
		// order rows. The result can also drop below zero when usage exceeds vantAges.
		int integral=0;
		List<CompanyOrderServiceBean> orderServiceList=dao.selectList("BaceMapper.selectIntegralByCompanyId", companyId);
		if (null==orderServiceList || orderServiceList.isEmpty()){
			return -1;
		}
		long distanceDays=0;
		String startMonth=null;
		//计算日期所在的月份
		String nowMonth=DateUtil.formatDateTime(futureDay, "yyyy-MM");
		int days=DateUtil.daysOfByMonth(nowMonth);//当月总天数
		String firstDay=nowMonth+"-01";
		double orderDiscount=0.0d;
		double daysOrderDiscount=0.0d;
		int usedConstIntegral=0;//已使用的积分
		BigDecimal bg=null;
		String orderStartDate=null;
		for (CompanyOrderServiceBean companyOrderServiceBean:orderServiceList){
			orderDiscount=companyOrderServiceBean.getOrderDiscount()/100.0;
			
			orderStartDate=companyOrderServiceBean.getOrderStartDate();
			startMonth=DateUtil.formatDateTime(orderStartDate, "yyyy-MM");
			//当月订购的从订购日期起算天数，否则从当月第一天起算
			if (startMonth.equals(nowMonth)){
				distanceDays=DateUtil.dataDistanceDay(orderStartDate, futureDay, "yyyy-MM-dd")+1;
			}else{
				distanceDays=DateUtil.dataDistanceDay(firstDay, futureDay, "yyyy-MM-dd")+1;
			}
			// Example: in a 30-day month with futureDay the 15th and an order from an earlier
			// month, distanceDays is 15 and the fraction is 0.5. An orderDiscount of 0.8 becomes
			// 0.4 after rounding to two decimals, so constIntegral 100 × orderNum 2 × 0.4 = 80
			// points used.
			daysOrderDiscount=distanceDays/(double)days;
			orderDiscount=orderDiscount * daysOrderDiscount;
			
			bg=new BigDecimal(orderDiscount);
			orderDiscount=bg.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
			// intValue truncates each order's share toward zero before it is added to the total.
			usedConstIntegral = usedConstIntegral + new Double(companyOrderServiceBean.getConstIntegral() * companyOrderServiceBean.getOrderNum() * orderDiscount).intValue();
		}
		// Only the first row's vantAges is taken as the package total, so the mapper's row order
		// decides which value that is.
		CompanyOrderServiceBean companyOrderServiceBean=orderServiceList.get(0);
		//剩余积分=订购包积分 - 已使用积分
		integral=companyOrderServiceBean.getVantAges() - usedConstIntegral;
		return integral;
	}
	
	
	/**
	 * 查询某企业/某月某日的剩余积分
	 * @param companyId
	 * @param futureDay
	 * @param dao
	 * @return
	 */
	public static int querySurplusIntegral(String companyId,String futureDay,SqlSession dao){
		return commonSurplusIntegral(companyId,futureDay,dao);
	}
	
	
	/**
	 * 查询某企业/当前月某日的剩余积分
	 * @param companyId
	 * @param dao
	 * @return
	 */
	public static int querySurplusIntegral(String companyId,SqlSession dao){
		// Today's date makes the proration cover the current month up to and including today.
		String today=DateUtil.getToday("yyyy-MM-dd");
		return commonSurplusIntegral(companyId,today,dao);
	}
	
	/**
	 * 删除报表记录/事实信息/字段数据/可视化库连接信息
	 * @param dao
	 * @param reportId
	 */
	public static void deleteReport(SqlSession dao,String reportId){
		//更新删除标识，屏蔽数据
		dao.update("BaceMapper.deleteReport", reportId);
		//删除事实信息
		dao.delete("BaceMapper.deleteReportGbInfo", reportId);
		//删除字段数据
		dao.delete("BaceMapper.deleteReportOutliner", reportId);
		//删除可视化库连接信息
		dao.delete("BaceMapper.deleteNavi", reportId);
	}
}
