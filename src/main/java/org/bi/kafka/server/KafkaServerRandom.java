package org.bi.kafka.server;

import java.util.List;

import org.bi.kafka.bean.KafkaBean;
import org.bi.kafka.iface.KafkaInterface;

/**
 * @description 随机偏移量获取topic 
 */
public class KafkaServerRandom implements KafkaServer {
	private KafkaServerRandomThread kaServerRandomThread=null;
	public KafkaServerRandom(KafkaBean kafkaBeane) {
		String topic=kafkaBeane.getTopic();
		int partition=kafkaBeane.getPartition();
		int port=kafkaBeane.getPort();
		List<String> listKafkabroker=kafkaBeane.getListKafkabroker();
		KafkaInterface kafkaInterface = kafkaBeane.getKafkaInterface();		
		kaServerRandomThread = new KafkaServerRandomThread(topic,partition,port,listKafkabroker,kafkaInterface);
	}
	/*
	 * (non-Javadoc)
	 * @see org.bi.kafka.server.KafkaServer#receiveMessage()
	 */
	@Override
	public void receiveMessage() {
		if(null!=kaServerRandomThread){
			kaServerRandomThread.start();
		}
	}
	/*
	 * (non-Javadoc)
	 * @see org.bi.kafka.server.KafkaServer#shutDown()
	 */
	@Override
	public void shutDown() {
		if(null!=kaServerRandomThread){
			kaServerRandomThread.exit=1;
			kaServerRandomThread=null;
		}		
	}
}
