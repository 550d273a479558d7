/*
 * Sends two messages to a new topic through the local broker and reads them back in order, then
 * expects a send to a port with no listener to return false.
 */
package org.bi.kafka.client;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.bi.kafka.LocalKafka;
import org.junit.Test;

public class KafkaClientTest {
	@Test
	public void sendMessage() throws Exception {
		KafkaClient client = KafkaClient.getInstance();
		// A nanoTime suffix gives a topic that no earlier run has used; the broker creates it on
		// the first send.
		String topic = "c" + System.nanoTime();
		assertTrue(client.sendMessage(LocalKafka.BROKERS, topic, "a"));
		assertTrue(client.sendMessage(LocalKafka.BROKERS, topic, "b"));
		assertEquals(Arrays.asList("a", "b"), LocalKafka.read(topic, 2));
		// 无可用broker
		assertFalse(client.sendMessage("127.0.0.1:" + LocalKafka.freePort(), topic, "c"));
	}
}
