/*
 * Delegates consumption to a single KafkaServerRandomThread built in the constructor from the
 * bean's topic, partition, port, broker list and callback; receiveMessage starts it, and shutDown
 * sets its exit field to 1 and drops the reference.
 */
package org.bi.kafka.server;

import java.util.List;

import org.bi.kafka.bean.KafkaBean;
import org.bi.kafka.iface.KafkaInterface;

/**
 * @description 随机偏移量获取topic 
 */
public class KafkaServerRandom implements KafkaServer {
	private KafkaServerRandomThread kafkaServerRandomThread=null;
	public KafkaServerRandom(KafkaBean kafkaBean) {
		String topic=kafkaBean.getTopic();
		int partition=kafkaBean.getPartition();
		int port=kafkaBean.getPort();
		List<String> listKafkabroker=kafkaBean.getListKafkabroker();
		KafkaInterface kafkaInterface = kafkaBean.getKafkaInterface();		
		kafkaServerRandomThread = new KafkaServerRandomThread(topic,partition,port,listKafkabroker,kafkaInterface);
	}
	/*
	 * (non-Javadoc)
	 * @see org.bi.kafka.server.KafkaServer#receiveMessage()
	 */
	@Override
	public void receiveMessage() {
		if(null!=kafkaServerRandomThread){
			kafkaServerRandomThread.start();
		}
	}
	/*
	 * (non-Javadoc)
	 * @see org.bi.kafka.server.KafkaServer#shutDown()
	 */
	@Override
	public void shutDown() {
		if(null!=kafkaServerRandomThread){
			kafkaServerRandomThread.exit=1;
			// With the reference cleared, a later receiveMessage finds null and starts nothing, so
			// an instance cannot be restarted after shutDown.
			kafkaServerRandomThread=null;
		}		
	}
}
