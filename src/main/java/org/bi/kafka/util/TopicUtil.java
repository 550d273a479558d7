/*
 * Runs Kafka's TopicCommand in-process against a ZooKeeper address to create, list, check and
 * delete topics. listTopic captures the command's console output to get the names, and
 * isExistTopic builds on it.
 */
package org.bi.kafka.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import kafka.admin.TopicCommand;

public class TopicUtil {
	public boolean createTopic(String kafka_zookeeper_server,String topic) {
		boolean retVal = false;
        // 创建topic
    	String[] options = new String[]{
    			"--create", 
    			"--zookeeper", 
    			kafka_zookeeper_server,
    			"--replication-factor",
    			"1",
    			"--topic",
    			topic,
    			"--partitions",
    			"10"};
        try {
        	TopicCommand.main(options);
			// True only means TopicCommand.main returned without throwing; new topics get 10
			// partitions and a replication factor of 1.
			retVal = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
        return retVal;
	}

	public String[] listTopic(String kafka_zookeeper_server) {
		String[] listTopic=null;
        // 查询topic列表
        String[] options = new String[] { "--list", "--zookeeper",kafka_zookeeper_server};
		// The original stream is saved first so the finally block can restore both System.out and
		// scala.Console even if the command throws.
		PrintStream out_stand = System.out;
        try {
    		ByteArrayOutputStream baoStream = new ByteArrayOutputStream();
    	    PrintStream cacheStream = new PrintStream(baoStream);
    		System.setOut(cacheStream);
    		// TopicCommand用scala的Console输出，需同时切换
    		scala.Console.setOut(cacheStream);
        	TopicCommand.main(options);
    		String output = baoStream.toString();

			// Splits on LF or CRLF; String.split drops trailing empty strings, so output of names
			// a and b, each ending in a newline, gives two entries, while empty output gives one
			// empty string.
			listTopic=output.split("\r?\n");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 无论成功与否都恢复标准输出
			System.setOut(out_stand);
			scala.Console.setOut(out_stand);
		}
        // Null when the command threw, which isExistTopic treats as no topics.
        return listTopic;
	}

	public boolean isExistTopic(String kafka_zookeeper_server,String topic) {
		boolean retVal = false;
        // 判断topic是否已存在
		String[] listTopic = listTopic(kafka_zookeeper_server);
		if(null==listTopic||0==listTopic.length){
			return false;
		}
		for (String str : listTopic) {
			if(str.equals(topic)){
				retVal = true;
				break;
			}
		}
		return retVal;
	}

	public boolean deleteTopic(String kafka_zookeeper_server,String topic) {
		boolean retVal = false;
        // 删除一个topic
		String[] options = new String[] {
    			"--delete", 
    			"--zookeeper", 
    			kafka_zookeeper_server,
    			"--topic",
    			topic};
        try {
			TopicCommand.main(options);
			retVal = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
        return retVal;
	}
}
