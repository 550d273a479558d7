package org.bi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.bi.kafka.client.KafkaPartitioner;
import org.junit.Test;

/**
 * J6 RegexUtil、J7 StringTools（经其调用方）、J8 UniqueCodeUtil随机编号、J12 KafkaPartitioner
 */
public class ToolsTest {

	@Test
	public void regexValidators() {
		assertTrue(RegexUtil.checkDigit("007") && !RegexUtil.checkDigit("") && !RegexUtil.checkDigit("1a"));
		assertTrue(RegexUtil.checkLetter("abC") && !RegexUtil.checkLetter("ab1"));
		assertTrue(RegexUtil.checkLetterAndDigit("a1B2") && !RegexUtil.checkLetterAndDigit("a_1"));
		assertTrue(RegexUtil.checkURL("https://a.b/c?d=1") && RegexUtil.checkURL("http://a")
				&& !RegexUtil.checkURL("ftp://a") && !RegexUtil.checkURL("http://a b"));
		assertTrue(RegexUtil.checkEmail("a.b-c@d.com.cn") && !RegexUtil.checkEmail("@sampleuser@1.c"));
		assertTrue(RegexUtil.checkPostcode("210000") && !RegexUtil.checkPostcode("21151") && !RegexUtil.checkPostcode("012345"));
		assertTrue(RegexUtil.checkChinese("吗") && !RegexUtil.checkChinese("吗吗") && !RegexUtil.checkChinese("a"));
		assertTrue(RegexUtil.checkIdentityCard("123456789012345") && RegexUtil.checkIdentityCard("12345678901234567X")
				&& RegexUtil.checkIdentityCard("123456789012345678") && !RegexUtil.checkIdentityCard("1234567890123456"));
	}

	@Test
	public void stringToolsThroughItsCallers() {
		// 空值、手机号码：发送短信前的检查（不访问数据库）
		assertFalse(SendSms.sendSms(null, "", "内容"));
		assertFalse(SendSms.sendSms(null, null, "内容"));
		assertFalse(SendSms.sendSms(null, "12800138000", "内容"));
		assertFalse(SendSms.sendSms(null, "1380013800", "内容"));
		assertFalse(SendSms.sendSms(null, "13800138000", ""));
		assertEquals(-1, DateUtil.judgeTimeField("13800138000"));
		assertEquals(0, DateUtil.judgeTimeField("2020"));
		// 整数转换：空的年份字段取默认值0
		assertNull(DateUtil.judgeTimeFormat("x2020-01-05"));
		// JDBC URL 的主机与端口（pg_dump/pg_restore 的 -h/-p）
		assertEquals("127.0.0.1", StringTools.getDBUrlIp("jdbc:postgresql://127.0.0.1:5432/bitest"));
		assertEquals("5432", StringTools.getDBUrlPort("jdbc:postgresql://127.0.0.1:5432/bitest"));
		assertEquals("localhost", StringTools.getDBUrlIp("jdbc:postgresql://localhost:5433/bi?ssl=false"));
		assertEquals("5433", StringTools.getDBUrlPort("jdbc:postgresql://localhost:5433/bi?ssl=false"));
	}

	@Test
	public void randomIds() {
		String uuid = UniqueCodeUtil.getRandomUUID();
		assertTrue(uuid, uuid.matches("[0-9A-F]{32}"));
		assertNotEquals(uuid, UniqueCodeUtil.getRandomUUID());
		String[][] ids = { { "SMS", UniqueCodeUtil.getSmsId() }, { "REP", UniqueCodeUtil.getReportId() },
				{ "REPMENU", UniqueCodeUtil.getReportMenuId() }, { "LOG", UniqueCodeUtil.getLogId() },
				{ "MSG", UniqueCodeUtil.getMsgId() }, { "LABEL", UniqueCodeUtil.getLabelId() },
				{ "COMMENT", UniqueCodeUtil.getCommentId() }, { "LIKE", UniqueCodeUtil.getLikeId() },
				{ "APPEND", UniqueCodeUtil.getAppendId() } };
		for (String[] id : ids) {
			assertTrue(id[1], id[1].matches(id[0] + "[0-9A-F]{32}"));
		}
	}

	@Test
	public void kafkaPartitioner() {
		KafkaPartitioner partitioner = new KafkaPartitioner(null);
		assertEquals(1, partitioner.partition("server.7", 3));
		assertEquals(0, partitioner.partition("server", 3));
		assertEquals(0, partitioner.partition("server.x", 3));
		assertEquals(0, partitioner.partition(".5", 3));
		assertEquals(2, partitioner.partition(12345, 3));
	}
}
