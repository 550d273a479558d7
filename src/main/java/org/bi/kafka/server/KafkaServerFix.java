/*
 * Consumes one Kafka topic through the ZooKeeper-based high-level consumer and hands each message
 * to the callback held in a KafkaBean. The constructor builds the consumer configuration from the
 * bean and opens the connector at once. receiveMessage then asks the connector for the topic's
 * streams and runs one KafkaServerFixThread per stream in a fixed pool. shutDown closes the
 * connector, stops the pool from taking new work and raises the exit flag on the thread, so
 * receiveMessage must run first for the pool and thread fields to be set.
 */
package org.bi.kafka.server;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kafka.consumer.Consumer;
import kafka.consumer.ConsumerConfig;
import kafka.consumer.KafkaStream;
import kafka.javaapi.consumer.ConsumerConnector;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.kafka.bean.KafkaBean;

public class KafkaServerFix implements KafkaServer {
	//日志
	private Logger logger = LogManager.getLogger(this.getClass());
	//consumer
    private final ConsumerConnector consumer;
    //bean
    private final KafkaBean kafkaBean;
    //线程池
    private ExecutorService executor;
    //线程体
    private KafkaServerFixThread kafkaServerFixThread = null;
    public KafkaServerFix(KafkaBean kafkaBean) {
    	this.kafkaBean=kafkaBean;
        // initConsumerConfig reads kafkaBean, so the field must be assigned on the line above
        // before this call.
        ConsumerConfig consumerConfig = initConsumerConfig();
        consumer = Consumer.createJavaConsumerConnector(consumerConfig);
    }
	@Override
	public void receiveMessage() {
		// The same value is both the stream count requested for the topic and the pool size, so
		// every stream gets its own pool thread.
		int numThreads = 1;
		try{
			String topic=kafkaBean.getTopic();
			//只取一个topic的消息
			Map<String, Integer> topicCountMap = new HashMap<String, Integer>();
			topicCountMap.put(topic, numThreads);
			//创建stream流
			Map<String, List<KafkaStream<byte[], byte[]>>> consumerMap = consumer.createMessageStreams(topicCountMap);
			//启动一个线程获取该流的内容
			List<KafkaStream<byte[], byte[]>> streams = consumerMap.get(topic);
			executor = Executors.newFixedThreadPool(numThreads);
			for (final KafkaStream<byte[], byte[]> stream : streams) {
				// Only the most recently created thread is kept in the field; with one stream that
				// is the only one, and it is the one shutDown signals.
				kafkaServerFixThread=new KafkaServerFixThread(stream, kafkaBean.getKafkaInterface());
				executor.submit(kafkaServerFixThread);
			}
		}catch(Exception e){
			logger.error("error:", e);
		}
	}
	/*
	 * (non-Javadoc)
	 * @see org.bi.kafka.server.KafkaServer#shutDown()
	 */
	@Override
	public void shutDown() {
		try{
			if (consumer != null){
				consumer.shutdown();
			}
			if (executor != null){
				//不再接收新的线程执行,等待正在执行的线程结束
				executor.shutdown();
				//手动结束线程
				if(null!=kafkaServerFixThread){
					//线程主动退出
					kafkaServerFixThread.setExit(1);
					kafkaServerFixThread=null;
				}
			}
		}catch(Exception e){
			logger.error("error:", e);
		}
	}
	
	private ConsumerConfig initConsumerConfig() {
        Properties props = new Properties();
        props.put("zookeeper.connect", kafkaBean.getKafka_zookeeper_server());
        props.put("group.id", kafkaBean.getKafka_zookeeper_groupid());
        // Properties.getProperty returns null for values that are not Strings, so the numeric
        // settings are stored as strings.
        props.put("zookeeper.session.timeout.ms", String.valueOf(kafkaBean.getKafka_zookeeper_session_timeout()));
        props.put("zookeeper.sync.time.ms", String.valueOf(kafkaBean.getKafka_zookeeper_sync_time()));
        props.put("auto.commit.interval.ms", String.valueOf(kafkaBean.getKafka_auto_commit_interval()));
        return new ConsumerConfig(props);
    }
}
