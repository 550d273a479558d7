package org.bi.kafka.iface;

public interface KafkaInterface {
	public int KAFKA_RECONNECTNUMS = 3;
	public String KAFKA_ZOOKEEPER_GROUPID = "GROUPID0";
	/**
	 * //once-at-least:Zero means that the producer never waits for an
	 * acknowledgement from the broker (the same behavior as 0.7). //This option
	 * provides the lowest latency but the weakest durability guarantees (some
	 * data will be lost when a server fails). //1 means that the producer gets
	 * an acknowledgement after the leader replica has received the data. //This
	 * option provides better durability as the client waits until the server
	 * acknowledges the request as successful (only messages that were written
	 * to the now-dead leader but not yet replicated will be lost). -1 means
	 * that the producer gets an acknowledgement after all in-sync replicas have
	 * received the data. //This option provides the greatest level of
	 * durability. However, it does not completely eliminate the risk of message
	 * loss because the number of in sync replicas may, in rare cases, shrink to
	 * 1. If you want to ensure that some minimum number of replicas (typically
	 * a majority) receive a write, then you must set the topic-level //
	 * min.insync.replicas setting. Please read the Replication section of the
	 * design documentation for a more in-depth discussion.
	 */
	public String KAFKA_REQUEST_REQUIRED_ACKS = "1";

	public void MessageCallback(String message);
}
