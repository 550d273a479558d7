/*
 * Runs TopicUtil's topic operations against the local ZooKeeper in order: absent, create, listed,
 * present, delete. Deletion completes asynchronously, so the test polls before the final check. It
 * then passes a null ZooKeeper address and expects listTopic to return null with System.out
 * restored.
 */
package org.bi.kafka.util;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.bi.kafka.LocalKafka;
import org.junit.Test;

public class TopicUtilTest {
	@Test
	public void createListDelete() throws Exception {
		TopicUtil util = new TopicUtil();
		String zk = LocalKafka.ZK, topic = "t" + System.nanoTime();
		assertFalse(util.isExistTopic(zk, topic));
		assertTrue(util.createTopic(zk, topic));
		assertTrue(Arrays.asList(util.listTopic(zk)).contains(topic));
		assertTrue(util.isExistTopic(zk, topic));
		assertTrue(util.deleteTopic(zk, topic));
		// Polls for at most 5 s, since the broker removes a deleted topic in the background.
		for (int i = 0; i < 50 && util.isExistTopic(zk, topic); i++) {
			Thread.sleep(100);
		}
		assertFalse(util.isExistTopic(zk, topic));

		// 查询失败后标准输出恢复
		java.io.PrintStream out = System.out;
		assertNull(util.listTopic(null));
		assertSame(out, System.out);
	}
}
