/*
 * Stores one message for many recipients with a single mapper insert. Title, content, level,
 * sender, send time and unread state are set once on a shared MsgInfoBean, and each recipient gets
 * its own row with a fresh UUID message id. The comma-separated overload only splits its input and
 * delegates.
 */
package org.bi.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.apache.ibatis.session.SqlSession;
import org.bi.bace.MsgInfoBean;

/**
 * 
 * <p>标题: MsgUtil.java</p>
 * <p>描述: 消息中心处理的通用方法</p>
 *
 */
public class MsgUtil {
	
	/**
	 * 保存消息，每个接收用户生成一条消息记录
	 * @param msgTitle 消息标题
	 * @param msgContent 消息内容
	 * @param acceptUserIdArray 接收消息的用户ID
	 * @param msgLevel 消息级别
	 * @param sendUserId 发送人ID
	 * @param dao mybatis连接句柄
	 */
	public static void saveMsgByInfo(String msgTitle,String msgContent,String [] acceptUserIdArray ,
			String msgLevel,String sendUserId ,SqlSession dao){
		JSONArray rowList=new JSONArray();
		JSONObject row=null;
		
		// A duplicate id in the array produces duplicate rows with distinct msgIds. An empty array
		// still runs the insert, with an empty rowList.
		for (String acceptUserId:acceptUserIdArray){
			row=new JSONObject();
			row.put("msgId", UniqueCodeUtil.getRandomUUID());
			row.put("acceptUserId", acceptUserId);
			rowList.add(row);
		}
		MsgInfoBean msgBean=new MsgInfoBean();
		msgBean.setSendTime(DateUtil.getToday("yyyy-MM-dd HH:mm:ss"));
		// New messages always start with readState "0".
		msgBean.setReadState(Constant.PORTAL_MSG_UNREAD);
		msgBean.setMsgTitle(msgTitle);
		msgBean.setMsgContent(msgContent);
		msgBean.setRowList(rowList);
		msgBean.setMsgLevel(msgLevel);
		msgBean.setSendUserId(sendUserId);
		dao.insert("BaceMapper.insertMsgByInfo", msgBean);
	}
	
	/**
	 * 保存消息，每个接收用户生成一条消息记录
	 * @param msgTitle 消息标题
	 * @param msgContent 消息内容
	 * @param acceptUserId 接收消息的用户ID,多人以”,“区分
	 * @param msgLevel 消息级别
	 * @param sendUserId 发送人ID
	 * @param dao mybatis连接句柄
	 */
	public static void saveMsgByInfo(String msgTitle,String msgContent,String acceptUserId ,
			String msgLevel,String sendUserId ,SqlSession dao){
		// split(",") drops trailing empty strings but keeps inner ones, so "u1,,u2" yields three
		// ids, one of them empty. Ids are not trimmed, so " u2" keeps its leading space.
		String [] acceptUserIdArray=acceptUserId.split(",");
		saveMsgByInfo(msgTitle,msgContent,acceptUserIdArray,msgLevel,sendUserId,dao);
	}
}
