/*
 * Validates an SMS request and records it as a database row. An empty or malformed phone number,
 * or empty content, returns false before anything is written. Otherwise a bean with a generated
 * SMS id, state "0" and the current time formatted as yyyy-MM-dd HH:mm:ss is inserted through the
 * BaceMapper.insertSendSms statement, and true is returned.
 */
package org.bi.util;

import org.apache.ibatis.session.SqlSession;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.bace.SmsInfoBean;

public class SendSms {
	private static Logger logger = LogManager.getLogger(SendSms.class);
	
	public static boolean sendSms(SqlSession dao, String receivePhone, String smsContent) {
		
		if (StringTools.isEmpty(receivePhone)){
			logger.error("发送短信的接收人手机号码为空");
			return false;
		}
		
		if (! StringTools.isMobileNO(receivePhone)){
			logger.error("发送短信的接收人手机号码不正确："+receivePhone);
			return false;
		}
		
		if (StringTools.isEmpty(smsContent)){
			logger.error("短信内容不能为空！");
			return false;
		}
		
		SmsInfoBean smsBean = new SmsInfoBean();
		smsBean.setSmsId(UniqueCodeUtil.getSmsId());
		smsBean.setReceivePhone(receivePhone);
		smsBean.setSmsContent(smsContent);
		smsBean.setOperState("0");
		smsBean.setOperTime(DateUtil.getToday("yyyy-MM-dd HH:mm:ss"));
		dao.insert("BaceMapper.insertSendSms", smsBean);
		
		return true;
	}
}
