/*
 * Runs a consumer loop over one Kafka stream, turning each message payload into a String with the
 * platform default charset and passing it to the KafkaInterface callback, until the volatile exit
 * flag is set to 1 from another thread.
 */
package org.bi.kafka.server;

import kafka.consumer.ConsumerIterator;
import kafka.consumer.KafkaStream;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.kafka.iface.KafkaInterface;

/**
 * @description topic消息消费线程 
 */
public class KafkaServerFixThread extends Thread{
	//日志
	private Logger logger = LogManager.getLogger(this.getClass());
	private KafkaStream<byte[], byte[]> stream=null;
	private KafkaInterface kafkaInterface;
	//退出标识
	private volatile int exit=0;
	
	public int getExit() {
		return exit;
	}
	public void setExit(int exit) {
		this.exit = exit;
	}
	
	public KafkaServerFixThread(KafkaStream<byte[], byte[]> stream,KafkaInterface kafkaInterface){
    	this.stream=stream;
    	this.kafkaInterface=kafkaInterface;
    }
	@Override
    public void run() {
    	ConsumerIterator<byte[], byte[]> it = null;
    	try{
    		// The flag is checked only after hasNext stops yielding messages, so setting it does
    		// not end a loop that is blocked waiting for the next message.
    		while(1!=exit){
    			it = stream.iterator();
    			while (it.hasNext()){
    				kafkaInterface.MessageCallback(new String(it.next().message()));
    			}
    			sleep(10);
    		}
    	}catch(Exception e){
    		logger.error("error:", e);
    	}
	}
}
