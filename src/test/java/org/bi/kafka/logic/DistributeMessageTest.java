/*
 * Tests DistributeMessage against a real Redis and the local broker. The heartbeat cache key and
 * broker list are static KafkaBean fields, so the test points them at a unique Redis key and at
 * LocalKafka, then restores them in finally. It then checks that dispatch is refused with no
 * heartbeat or with state "0". When a live server is present, the queue is published to a topic
 * named after that server's id, and the server's bookkeeping in Redis is updated.
 */
package org.bi.kafka.logic;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.LinkedList;

import org.bi.TestEnv;
import org.bi.bace.APPManageServerBean;
import org.bi.kafka.LocalKafka;
import org.bi.kafka.bean.HeartbeatBean;
import org.bi.kafka.bean.KafkaBean;
import org.bi.redis.RedisManage;
import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class DistributeMessageTest {
	/**
	 * Builds a heartbeat entry with the given server id, heartbeat state, dispatch status and
	 * server status, starting at 3 running tasks.
	 */
	private static APPManageServerBean server(String serverId, String state, String dispatch, String status) {
		APPManageServerBean bean = new APPManageServerBean();
		bean.setServerId(serverId);
		bean.setHeartbeatBean(new HeartbeatBean());
		bean.getHeartbeatBean().setState(state);
		bean.setDispatchStatus(dispatch);
		bean.setServerStatus(status);
		bean.setTaskRunNum(3);
		return bean;
	}

	@Test
	public void sendDataPacket() throws Exception {
		TestEnv.createRedisPool();
		String cache = KafkaBean.KAFKA_HEARTBEAT_CACHE, brokers = KafkaBean.KAFKA_METADATA_BROKER_LIST;
		// Assigns the shared static field and the local key together, so the key the test writes
		// to is the same key DistributeMessage reads.
		String key = KafkaBean.KAFKA_HEARTBEAT_CACHE = "hb" + System.nanoTime();
		KafkaBean.KAFKA_METADATA_BROKER_LIST = LocalKafka.BROKERS;
		try {
			DistributeMessage dm = DistributeMessage.getInstance();
			LinkedList<String> queue = new LinkedList<String>(Arrays.asList("d1", "d2"));
			String topic = "s" + System.nanoTime();
			// 没有心跳、状态为"0"时拒绝
			assertFalse(dm.start(queue, 4));
			// The server id doubles as the Kafka topic, so the packet can be read back from the
			// topic made for this run.
			RedisManage.set(key, Arrays.asList(server(topic, "0", "1", "1")));
			assertFalse(dm.sendDataPacket(queue, 4));
			RedisManage.set(key, Arrays.asList(server(topic, "1", "1", "1"), server("other", "1", "1", "1")));
			// Only the first of the two servers is checked afterwards: it must receive the message
			// and have its Redis entry updated.
			assertTrue(dm.sendDataPacket(queue, 4));
			JSONObject message = JSON.parseObject(LocalKafka.read(topic, 1).get(0));
			assertEquals(4, message.getIntValue("cmd"));
			assertEquals(queue, message.getJSONArray("packet").toJavaList(String.class));
			APPManageServerBean saved = RedisManage.getListObj(key, 0, APPManageServerBean.class);
			// 3 running tasks plus the 2 queued items gives 5.
			assertEquals(5, saved.getTaskRunNum());
			assertEquals(2, saved.getQueueRunTask().size());
			// The first stored task is "d2", the last item in the queue, and its ETL type is the
			// value passed to sendDataPacket.
			assertEquals("d2", saved.getQueueRunTask().get(0).getDataId());
			assertEquals(4, saved.getQueueRunTask().get(0).getEtlType());
		} finally {
			RedisManage.del(key);
			KafkaBean.KAFKA_HEARTBEAT_CACHE = cache;
			KafkaBean.KAFKA_METADATA_BROKER_LIST = brokers;
		}
	}
}
