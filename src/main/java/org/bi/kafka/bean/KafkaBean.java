/*
 * Holds Kafka producer and consumer settings: topic, port, broker list, partition, message
 * callback and ZooKeeper server, group, session, sync and commit values, all as plain get/set
 * pairs with no checks. Two public static fields are shared by every user of the class: the broker
 * list that DistributeMessage hands to KafkaClient, and the Redis key under which dispatch
 * servers' heartbeat records are cached.
 */
package org.bi.kafka.bean;

import java.util.List;

import org.bi.kafka.iface.KafkaInterface;

public class KafkaBean {
	/**
	 * Static and not final, so reassigning it changes the brokers used by every later send in the
	 * process.
	 */
	public static String KAFKA_METADATA_BROKER_LIST = "192.168.11.201:9092";
	/**
	 * Redis key of the heartbeat list that DistributeMessage reads at index 0 and writes back
	 * after a successful send.
	 */
	public static String KAFKA_HEARTBEAT_CACHE = "KAFKA_HEARTBEAT_CACHE";
	private String topic = null;
	/**
	 * Defaults to 9092; the other int settings default to 0 and the object fields to null until
	 * set.
	 */
	private int port = 9092;
	private List<String> listKafkabroker = null;
	private KafkaInterface kafkaInterface = null;
	private int partition = 0;
	private String kafka_zookeeper_server;
	private int kafka_zookeeper_session_timeout;
	private int kafka_zookeeper_sync_time;
	private int kafka_auto_commit_interval;
	private String kafka_zookeeper_groupid;

	public String getKafka_zookeeper_groupid() {
		return kafka_zookeeper_groupid;
	}

	public void setKafka_zookeeper_groupid(String kafka_zookeeper_groupid) {
		this.kafka_zookeeper_groupid = kafka_zookeeper_groupid;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public List<String> getListKafkabroker() {
		return listKafkabroker;
	}

	public void setListKafkabroker(List<String> listKafkabroker) {
		this.listKafkabroker = listKafkabroker;
	}

	public KafkaInterface getKafkaInterface() {
		return kafkaInterface;
	}

	public void setKafkaInterface(KafkaInterface kafkaInterface) {
		this.kafkaInterface = kafkaInterface;
	}

	public int getPartition() {
		return partition;
	}

	public void setPartition(int partition) {
		this.partition = partition;
	}

	public String getKafka_zookeeper_server() {
		return kafka_zookeeper_server;
	}

	public void setKafka_zookeeper_server(String kafka_zookeeper_server) {
		this.kafka_zookeeper_server = kafka_zookeeper_server;
	}

	public int getKafka_zookeeper_session_timeout() {
		return kafka_zookeeper_session_timeout;
	}

	public void setKafka_zookeeper_session_timeout(
			int kafka_zookeeper_session_timeout) {
		this.kafka_zookeeper_session_timeout = kafka_zookeeper_session_timeout;
	}

	public int getKafka_zookeeper_sync_time() {
		return kafka_zookeeper_sync_time;
	}

	public void setKafka_zookeeper_sync_time(int kafka_zookeeper_sync_time) {
		this.kafka_zookeeper_sync_time = kafka_zookeeper_sync_time;
	}

	public int getKafka_auto_commit_interval() {
		return kafka_auto_commit_interval;
	}

	public void setKafka_auto_commit_interval(int kafka_auto_commit_interval) {
		this.kafka_auto_commit_interval = kafka_auto_commit_interval;
	}
}
