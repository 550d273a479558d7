package org.bi.kafka.iface;

public interface KafkaCMD {
	int MESSAGE_IMPORTDATA_FROM_FILE = 1;// 数据导入,来源于文件
	int MESSAGE_IMPORTDATA_FROM_TABLE = 2;// 数据导入,来源于数据库表
	int MESSAGE_IMPORTDATA_FROM_DATALINK = 3;// 数据导入,来源于数据库LINK
	int MESSAGE_EVERYDAY_JOB = 4;// 执行日常任务
	int MESSAGE_BILL_JOB = 5;// 执行出账任务
	int MESSAGE_IMPORTDATA_FROM_API = 6;// 数据导入，来源于API
	int MESSAGE_TABLETIME = 7;// 当前时间
	int MESSAGE_IMPORTDATA_REPORT = 8;// 报表执行
	int MESSAGE_DISPOSE_ACK = 50;// 返回数据包处理结果

	int MESSAGE_DOWNLOAD_FILE = 60;// 获取客户端文件

	int MESSAGE_HEARTBEAT = 100;// 心跳包
	int MESSAGE_BUSINESS = 101;// 工单汇总业务
}
