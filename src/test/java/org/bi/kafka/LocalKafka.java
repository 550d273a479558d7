/*
 * Starts one in-process ZooKeeper and one Kafka broker on loopback, each on a port found free at
 * startup, the first time any test touches this class. The static block sets ZK, PORT and BROKERS,
 * which the tests use to reach both servers. bean() builds a consumer configuration for a topic on
 * this broker, and read() uses that configuration to collect messages from the start of a topic. A
 * shutdown hook stops both servers and deletes their shared temp directory.
 */
package org.bi.kafka;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import kafka.server.KafkaConfig;
import kafka.server.KafkaServerStartable;

import org.apache.commons.io.FileUtils;
import org.apache.zookeeper.server.NIOServerCnxnFactory;
import org.apache.zookeeper.server.ZooKeeperServer;
import org.bi.kafka.bean.KafkaBean;
import org.bi.kafka.iface.KafkaInterface;
import org.bi.kafka.server.KafkaServerRandom;

/** 测试用：本进程内的 ZooKeeper 与 Kafka 0.8 broker（127.0.0.1，空闲端口），首次使用时启动一次，JVM 退出时停止并删除目录。 */
public class LocalKafka {
	public static final String ZK;
	public static final int PORT;
	public static final String BROKERS;

	static {
		try {
			File dir = Files.createTempDirectory("kafka-test").toFile();
			// ZooKeeper keeps snapshots and logs in the same "zk" subfolder, with a 500 ms tick.
			ZooKeeperServer zks = new ZooKeeperServer(new File(dir, "zk"), new File(dir, "zk"), 500);
			NIOServerCnxnFactory factory = new NIOServerCnxnFactory();
			factory.configure(new InetSocketAddress("127.0.0.1", freePort()), 20);
			factory.startup(zks);
			ZK = "127.0.0.1:" + factory.getLocalPort();
			// The broker port is chosen only after ZooKeeper is already listening, so freePort
			// cannot return the port ZooKeeper holds.
			PORT = freePort();
			BROKERS = "127.0.0.1:" + PORT;
			Properties p = new Properties();
			p.put("broker.id", "0");
			p.put("host.name", "127.0.0.1");
			p.put("port", String.valueOf(PORT));
			p.put("log.dirs", new File(dir, "logs").getPath());
			p.put("zookeeper.connect", ZK);
			// Topics are created automatically with one partition, so read() and KafkaServerRandom
			// see every message in partition 0.
			p.put("num.partitions", "1");
			// Lets TopicUtilTest really remove a topic rather than only mark it for deletion.
			p.put("delete.topic.enable", "true");
			p.put("controlled.shutdown.enable", "false");
			KafkaServerStartable broker = new KafkaServerStartable(new KafkaConfig(p));
			broker.startup();
			// The broker is stopped and awaited before ZooKeeper, since the broker still talks to
			// ZooKeeper while it shuts down; the directory is deleted last.
			Runtime.getRuntime().addShutdownHook(new Thread(() -> {
				broker.shutdown();
				broker.awaitShutdown();
				factory.shutdown();
				zks.shutdown();
				FileUtils.deleteQuietly(dir);
			}));
		} catch (Exception e) {
			// Any startup failure makes this class unusable for the rest of the JVM, so every test
			// that uses it fails.
			throw new ExceptionInInitializerError(e);
		}
	}

	/**
	 * Binds port 0 so the OS picks a free port, then closes the socket and returns that number;
	 * tests also use it as a port with no listener.
	 */
	public static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** 一个设置好本机 broker 与 ZooKeeper 的 KafkaBean */
	public static KafkaBean bean(String topic, KafkaInterface callback) {
		KafkaBean bean = new KafkaBean();
		bean.setTopic(topic);
		bean.setPort(PORT);
		bean.setListKafkabroker(Collections.singletonList("127.0.0.1"));
		bean.setKafkaInterface(callback);
		bean.setKafka_zookeeper_server(ZK);
		bean.setKafka_zookeeper_session_timeout(6000);
		bean.setKafka_zookeeper_sync_time(200);
		bean.setKafka_auto_commit_interval(1000);
		// Each topic gets its own consumer group, so offsets committed in one test never affect
		// another.
		bean.setKafka_zookeeper_groupid("G" + topic);
		return bean;
	}

	/** 用 KafkaServerRandom 从最早偏移量读 topic 的 partition 0，直到读到 n 条或超时 */
	public static List<String> read(String topic, int n) throws Exception {
		// Synchronized because the consumer thread adds messages while this thread reads the size.
		List<String> got = Collections.synchronizedList(new ArrayList<String>());
		KafkaServerRandom server = new KafkaServerRandom(bean(topic, got::add));
		server.receiveMessage();
		// Polls every 100 ms for at most 10 s and then returns what arrived, which can be fewer
		// than n.
		for (int i = 0; i < 100 && got.size() < n; i++) {
			Thread.sleep(100);
		}
		server.shutDown();
		return got;
	}
}
