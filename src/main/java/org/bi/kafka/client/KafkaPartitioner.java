/*
 * Chooses a Kafka partition for a message key; the constructor taking VerifiableProperties is the
 * form the producer needs to create it from its class name.
 */
package org.bi.kafka.client;

import kafka.producer.Partitioner;
import kafka.utils.VerifiableProperties;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class KafkaPartitioner implements Partitioner {
	private Logger logger = LogManager.getLogger(this.getClass());

	public KafkaPartitioner(VerifiableProperties props) {
	}

	/*
	 * 字符串键按最后一个'.'之后的数字取模分区，其他键按字符串长度取模分区。
	 */
	@Override
	public int partition(Object obj, int numPartitions) {
		int partition = 0;
		try {
			if (obj instanceof String) {
				String key = (String) obj;
				int offset = key.lastIndexOf('.');
				// offset > 0 skips keys without a dot or starting with one; e.g. "job.7" with 3
				// partitions gives 7 % 3 = 1. A non-numeric tail or a null key is logged and
				// leaves partition 0.
				if (offset > 0) {
					partition = Integer.parseInt(key.substring(offset + 1))
							% numPartitions;
				}
			} else {
				partition = obj.toString().length() % numPartitions;
			}
		} catch (Exception e) {
			logger.error("error:", e);
		}
		return partition;
	}
}
