/*
 * Sends one string message to a Kafka topic through the older producer API, building a new
 * producer for each call and closing it afterwards. The lazily created singleton keeps no state
 * between sends beyond its logger.
 */
package org.bi.kafka.client;

import java.util.Properties;

import kafka.javaapi.producer.Producer;
import kafka.producer.KeyedMessage;
import kafka.producer.ProducerConfig;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.kafka.iface.KafkaInterface;

public class KafkaClient {
	private Logger logger = LogManager.getLogger(getClass());
	private static KafkaClient kafkaClient = null;

	public static KafkaClient getInstance() {
		// Locking on the class on every call ensures only one instance is created even when
		// threads race on first use.
		synchronized (KafkaClient.class) {
			if (null == kafkaClient) {
				kafkaClient = new KafkaClient();
			}
		}
		return kafkaClient;
	}

	public boolean sendMessage(String kafka_metadata_broker_list,
			String topic, String content) {
		boolean retVal = false;
		Properties props = new Properties();
		props.put("metadata.broker.list", kafka_metadata_broker_list);
		props.put("serializer.class", "kafka.serializer.StringEncoder");
		props.put("partitioner.class",
				"org.bi.kafka.client.KafkaPartitioner");
		// Acks come from KafkaInterface ("1", leader only); metadata refresh interval is 0, and a
		// failed send is retried up to five times one second apart.
		props.put("request.required.acks", KafkaInterface.KAFKA_REQUEST_REQUIRED_ACKS);
		props.put("topic.metadata.refresh.interval.ms", "0");
		props.put("retry.backoff.ms", "1000");
		props.put("message.send.max.retries", "5");
		ProducerConfig config = new ProducerConfig(props);
		@SuppressWarnings("unchecked")
		Producer<String, String> producer = new Producer<String, String>(
				config);
		// Any exception is logged and turns into false; the producer is closed in every case so
		// its connections are released.
		try {
			KeyedMessage<String, String> data = new KeyedMessage<String, String>(
					topic, content);
			producer.send(data);
			retVal = true;
		} catch (Exception e) {
			logger.error("error:", e);
		} finally {
			producer.close();
		}
		return retVal;
	}
}
