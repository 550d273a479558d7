package org.bi.kafka.server;

public interface KafkaServer {
	/**
	 * receiveMessage 启动从kafka消息队列中获取消息的进程
	 */
	public void receiveMessage();
	/**
	 * shutDown 关闭获取kafka消息队列消息的进程
	 */
	public void shutDown();
}
