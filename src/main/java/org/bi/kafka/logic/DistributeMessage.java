/*
 * Hands a batch of data ids to a dispatch server over Kafka. It reads the heartbeat list from
 * Redis, uses only its first entry, and gives up if that server's heartbeat, dispatch or server
 * status is "0". Otherwise it sends a JSON packet to a topic named by the server id. Only after a
 * successful send is the server's record, with its running-task count raised by the batch size and
 * its task queue replaced, written back at index 0. Any failure, thrown or not, ends in false.
 */
package org.bi.kafka.logic;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.bace.APPManageServerBean;
import org.bi.bace.ETLBean;
import org.bi.kafka.bean.HeartbeatBean;
import org.bi.kafka.bean.KafkaBean;
import org.bi.kafka.client.KafkaClient;
import org.bi.redis.RedisManage;

public class DistributeMessage {
	private Logger logger = LogManager.getLogger(getClass());
	private static DistributeMessage distributeMessage = null;

	/**
	 * Lazily created singleton; it keeps no per-call state, so one instance serves every caller.
	 */
	public static DistributeMessage getInstance() {
		synchronized (DistributeMessage.class) {
			if (null == distributeMessage) {
				distributeMessage = new DistributeMessage();
			}
		}
		return distributeMessage;
	}

	/**
	 * 将数据包投递给心跳缓存中的第一个调度服务
	 * 
	 * @param queue
	 *            数据编号队列
	 * @param cmd
	 *            消息命令
	 * @return 发送成功返回true
	 */
	@SuppressWarnings("unchecked")
	public boolean start(LinkedList<String> queue, int cmd) {
		boolean retVal = false;
		logger.info("开始发送消息");
		APPManageServerBean appManageServerBean = null;
		HeartbeatBean heartbeatBean = null;
		try {
			List<APPManageServerBean> listHeartBeat = RedisManage.getList(
					KafkaBean.KAFKA_HEARTBEAT_CACHE, APPManageServerBean.class);
			if (null == listHeartBeat || listHeartBeat.isEmpty()) {
				logger.info("没有收到APP心跳包,跳出");
				return retVal;
			}
			appManageServerBean = listHeartBeat.get(0);
			String serverId = appManageServerBean.getServerId();
			heartbeatBean = appManageServerBean.getHeartbeatBean();
			// Any one of the three "0" flags rejects the server; other values, including null,
			// pass. A null heartbeat record throws and is caught below.
			if (("0".equals(heartbeatBean.getState()))||("0".equals(appManageServerBean
					.getDispatchStatus())) ||("0".equals(appManageServerBean
							.getServerStatus()))){
				logger.info("调度服务编号["+serverId+"]异常,"+"本次分发调度失败");
				return retVal;
			}

			int taskRunNum = 0;
			int taskNum = 0;
			JSONObject jsonObject = null;
			int queueSize = queue.size();
			String message = null;
			KafkaClient kafkaClient = null;
			jsonObject = new JSONObject();
			jsonObject.put("cmd", cmd);
			// The message carries both the command and the full list of ids as a JSON array under
			// "packet".
			jsonObject.put("packet", queue);
			message = jsonObject.toJSONString();
			taskNum = appManageServerBean.getTaskNum();
			// The running count grows by the batch size before sending; e.g. 3 running plus 2 ids
			// gives 5. This only changes the local copy until modList stores it.
			taskRunNum = appManageServerBean.getTaskRunNum() + queueSize;
			appManageServerBean.setTaskRunNum(taskRunNum);
			// 任务预先排队
			LinkedList<ETLBean> queueRunTask = new LinkedList<ETLBean>();
			ETLBean etlBean = null;
			for (String dataId : queue) {
				etlBean = new ETLBean();
				etlBean.setDataId(dataId);
				etlBean.setEtlType(cmd);
				// push adds at the head, so the queue holds the ids in reverse order, and it
				// replaces whatever queue the record had rather than appending.
				queueRunTask.push(etlBean);
			}
			appManageServerBean.setQueueRunTask(queueRunTask);
			logger.info("调度服务编号[" + serverId + "]执行本次调度," + "总任务数["
					+ taskNum + "],正在运行的任务数[" + taskRunNum + "],本次调度的任务总数["
					+ queueSize + "]");
			kafkaClient = KafkaClient.getInstance();
			// The topic is the server id, so each dispatch server receives its own messages.
			retVal = kafkaClient.sendMessage(
					KafkaBean.KAFKA_METADATA_BROKER_LIST, serverId, message);
			if (retVal) {
				logger.info("发送消息:" + message);
				// Overwrites index 0, the same entry read above, so the record in Redis reflects
				// this batch only when the send succeeded.
				RedisManage.modList(KafkaBean.KAFKA_HEARTBEAT_CACHE, 0L,
						appManageServerBean);
			} else {
				logger.error("调度服务编号[" + serverId + "]通讯失败,本次分发调度失败");
			}
			kafkaClient = null;
		} catch (Exception e) {
			logger.error("error:", e);
		}
		return retVal;
	}

	/**
	 * 数据包分发
	 */
	public boolean sendDataPacket(LinkedList<String> queue, int cmd) {
		// Returns exactly what start returns, with no extra handling.
		return start(queue, cmd);
	}
}
