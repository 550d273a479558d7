/*
 * Consumes one Kafka topic partition from its earliest retained offset on a dedicated thread and
 * passes each message to a KafkaInterface callback. run first finds the partition leader through
 * findLeader, then opens a SimpleConsumer to that leader and seeds readOffset with
 * getEarliestOffset. It then loops on fetch requests, advancing readOffset past each delivered
 * message. The loop stops when another thread sets exit to 1, or when any exception escapes. The
 * consumer is closed on the way out.
 */
package org.bi.kafka.server;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kafka.api.FetchRequest;
import kafka.api.FetchRequestBuilder;
import kafka.api.PartitionOffsetRequestInfo;
import kafka.common.TopicAndPartition;
import kafka.javaapi.FetchResponse;
import kafka.javaapi.OffsetResponse;
import kafka.javaapi.PartitionMetadata;
import kafka.javaapi.TopicMetadata;
import kafka.javaapi.TopicMetadataRequest;
import kafka.javaapi.consumer.SimpleConsumer;
import kafka.message.MessageAndOffset;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.kafka.iface.KafkaInterface;

/**
 * @description 指定partition从最早偏移量读取消息的线程（SimpleConsumer） 
 */
public class KafkaServerRandomThread extends Thread {
	//日志
	private Logger logger = LogManager.getLogger(this.getClass());
	private String topic = null;
	private int partition = 0;
	private int port = 9092;
	private List<String> listKafkabroker = null;
	private KafkaInterface kafkaInterface = null;
	//退出标识
	public volatile int exit = 0;

	public KafkaServerRandomThread(String topic, int partition, int port, List<String> listKafkabroker,
			KafkaInterface kafkaInterface) {
		this.topic = topic;
		this.partition = partition;
		// This port is used for every broker host in listKafkabroker during leader lookup. The
		// leader's own port comes from its metadata.
		this.port = port;
		this.listKafkabroker = listKafkabroker;
		this.kafkaInterface = kafkaInterface;
	}

	@Override
	public void run() {
		String clientName = "Client_" + topic + "_" + partition;
		SimpleConsumer consumer = null;
		try {
			long readOffset = 0;
			// exit is volatile, so a value of 1 written by another thread is seen on the next
			// pass.
			while (1 != exit) {
				if (null == consumer) {
					// 查找partition的leader
					PartitionMetadata metadata = findLeader();
					if (null == metadata || null == metadata.leader()) {
						logger.error("找不到 " + topic + ":" + partition + " 的leader");
						// With no leader known, the thread waits 100 ms and retries the lookup.
						sleep(100);
						continue;
					}
					// The consumer uses a 10000 ms socket timeout and a 64 KB receive buffer.
					consumer = new SimpleConsumer(metadata.leader().host(), metadata.leader().port(), 10000, 64 * 1024,
							clientName);
					// getEarliestOffset returns 0 when the offset request fails, so reading then
					// starts at offset 0.
					readOffset = getEarliestOffset(consumer, clientName);
				}
				FetchRequest req = new FetchRequestBuilder().clientId(clientName)
						.addFetch(topic, partition, readOffset, 100000).build();
				FetchResponse fetchResponse = consumer.fetch(req);
				if (fetchResponse.hasError()) {
					logger.error("读取消息出错，错误码：" + fetchResponse.errorCode(topic, partition));
					sleep(100);
					continue;
				}
				int numRead = 0;
				for (MessageAndOffset messageAndOffset : fetchResponse.messageSet(topic, partition)) {
					// A fetch can hand back messages that come before the requested offset, such
					// as earlier entries of a compressed batch. These were already delivered and
					// are skipped.
					if (messageAndOffset.offset() < readOffset) {
						continue;
					}
					readOffset = messageAndOffset.nextOffset();
					ByteBuffer payload = messageAndOffset.message().payload();
					// The buffer is sized from the payload's limit, and the bytes are decoded with
					// the platform default charset.
					byte[] bytes = new byte[payload.limit()];
					payload.get(bytes);
					kafkaInterface.MessageCallback(new String(bytes));
					numRead++;
				}
				if (0 == numRead) {
					// After an empty fetch the thread sleeps 10 ms before polling again.
					sleep(10);
				}
			}
		} catch (Exception e) {
			// Any exception ends the loop and the thread for good, after logging.
			logger.error("error:", e);
		} finally {
			if (null != consumer) {
				consumer.close();
			}
		}
	}

	/**
	 * 取得最早的偏移量
	 */
	private long getEarliestOffset(SimpleConsumer consumer, String clientName) {
		long retVal = 0;
		TopicAndPartition topicAndPartition = new TopicAndPartition(topic, partition);
		Map<TopicAndPartition, PartitionOffsetRequestInfo> requestInfo = new HashMap<TopicAndPartition, PartitionOffsetRequestInfo>();
		// Asks for a single offset before EarliestTime, which is the oldest offset the broker
		// still holds for the partition.
		requestInfo.put(topicAndPartition, new PartitionOffsetRequestInfo(kafka.api.OffsetRequest.EarliestTime(), 1));
		kafka.javaapi.OffsetRequest request = new kafka.javaapi.OffsetRequest(requestInfo,
				kafka.api.OffsetRequest.CurrentVersion(), clientName);
		OffsetResponse response = consumer.getOffsetsBefore(request);
		if (response.hasError()) {
			logger.error("取偏移量出错，错误码：" + response.errorCode(topic, partition));
		} else {
			retVal = response.offsets(topic, partition)[0];
		}
		return retVal;
	}

	/**
	 * 从broker列表中查找partition的leader
	 */
	private PartitionMetadata findLeader() {
		PartitionMetadata retVal = null;
		// Brokers are queried in list order. An exception from one broker is logged, and the next
		// broker is tried.
		for (String broker : listKafkabroker) {
			SimpleConsumer consumer = null;
			try {
				consumer = new SimpleConsumer(broker, port, 10000, 64 * 1024, "leaderLookup");
				TopicMetadataRequest req = new TopicMetadataRequest(Collections.singletonList(topic));
				List<TopicMetadata> metaData = consumer.send(req).topicsMetadata();
				for (TopicMetadata item : metaData) {
					for (PartitionMetadata part : item.partitionsMetadata()) {
						if (part.partitionId() == partition) {
							// Within one broker's reply, the last matching partition entry wins.
							// The loop over brokers stops at the first broker that yields a match,
							// and null is returned when none do.
							retVal = part;
						}
					}
				}
			} catch (Exception e) {
				logger.error("error:" + broker, e);
			} finally {
				if (null != consumer) {
					consumer.close();
				}
			}
			if (null != retVal) {
				break;
			}
		}
		return retVal;
	}
}
