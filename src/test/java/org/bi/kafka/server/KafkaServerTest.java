/*
 * Drives both consumer kinds against the local broker and collects what each delivers through a
 * callback into a shared list. KafkaServerFix is checked for delivering only messages sent after
 * it starts and for adding and removing its ZooKeeper registration. KafkaServerRandom is checked
 * for reading a partition from the earliest offset and for ending its thread on shutDown.
 */
package org.bi.kafka.server;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.I0Itec.zkclient.ZkClient;
import org.bi.kafka.LocalKafka;
import org.bi.kafka.bean.KafkaBean;
import org.bi.kafka.client.KafkaClient;
import org.junit.Test;

public class KafkaServerTest {
	private final KafkaClient client = KafkaClient.getInstance();
	/**
	 * JUnit makes a new instance for each test, so each test starts with an empty list; it is
	 * synchronized because consumer threads add to it.
	 */
	private final List<String> got = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Waits in 100 ms steps for at most 10 s until n messages have arrived.
	 */
	private void await(int n) throws InterruptedException {
		for (int i = 0; i < 100 && got.size() < n; i++) {
			Thread.sleep(100);
		}
	}

	/** 启动后发送的消息到达回调，group.id取自bean，shutDown后注销 */
	@Test
	public void fixReceiveAndShutDown() throws Exception {
		String topic = "f" + System.nanoTime();
		assertTrue(client.sendMessage(LocalKafka.BROKERS, topic, "old"));
		KafkaBean bean = LocalKafka.bean(topic, got::add);
		KafkaServerFix server = new KafkaServerFix(bean);
		server.receiveMessage();
		// Keeps sending "new" for up to 5 s because messages sent before the consumer has joined
		// can be missed; "old" was sent before startup and must not come first.
		for (int i = 0; i < 50 && got.isEmpty(); i++) {
			client.sendMessage(LocalKafka.BROKERS, topic, "new");
			Thread.sleep(100);
		}
		assertEquals("new", got.get(0));
		ZkClient zk = new ZkClient(LocalKafka.ZK);
		try {
			// The consumer group's registrations in ZooKeeper: one child while the consumer runs,
			// none after shutDown.
			String ids = "/consumers/" + bean.getKafka_zookeeper_groupid() + "/ids";
			assertEquals(1, zk.countChildren(ids));
			server.shutDown();
			assertEquals(0, zk.countChildren(ids));
		} finally {
			zk.close();
		}
	}

	/** 从最早偏移量读取partition的消息，shutDown后线程结束 */
	@Test
	public void randomReceiveAndShutDown() throws Exception {
		String topic = "r" + System.nanoTime();
		assertTrue(client.sendMessage(LocalKafka.BROKERS, topic, "m1"));
		KafkaServerRandom server = new KafkaServerRandom(LocalKafka.bean(topic, got::add));
		// The thread is read by reflection before receiveMessage, which shows the constructor
		// already holds it.
		Field field = KafkaServerRandom.class.getDeclaredField("kafkaServerRandomThread");
		field.setAccessible(true);
		Thread thread = (Thread) field.get(server);
		server.receiveMessage();
		assertTrue(client.sendMessage(LocalKafka.BROKERS, topic, "m2"));
		await(2);
		// "m1" was sent before the consumer existed, and it still arrives first because reading
		// starts at the earliest offset.
		assertEquals(Arrays.asList("m1", "m2"), got);
		server.shutDown();
		thread.join(3000);
		assertFalse(thread.isAlive());
	}
}
