/*
 * Checks small helpers with fixed inputs: the RegexUtil validators, two DateUtil calls that reach
 * StringTools, the random ids from UniqueCodeUtil, and how KafkaPartitioner picks a partition from
 * a key.
 */
package org.bi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.bi.kafka.client.KafkaPartitioner;
import org.junit.Test;

/**
 * RegexUtil、StringTools（经其调用方）、UniqueCodeUtil随机编号、KafkaPartitioner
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
		// Postcodes must be six digits and must not start with 0.
		assertTrue(RegexUtil.checkPostcode("210000") && !RegexUtil.checkPostcode("21151") && !RegexUtil.checkPostcode("012345"));
		// Exactly one Chinese character passes; two characters, or a Latin letter, fail.
		assertTrue(RegexUtil.checkChinese("吗") && !RegexUtil.checkChinese("吗吗") && !RegexUtil.checkChinese("a"));
		// Identity numbers have 15 or 18 characters, and the 18-character form may end in X; 16
		// digits fail.
		assertTrue(RegexUtil.checkIdentityCard("123456789012345") && RegexUtil.checkIdentityCard("12345678901234567X")
				&& RegexUtil.checkIdentityCard("123456789012345678") && !RegexUtil.checkIdentityCard("1234567890123456"));
	}

	@Test
	public void stringToolsThroughItsCallers() {
		assertEquals(0, DateUtil.judgeTimeField("2020"));
		// 整数转换：空的年份字段取默认值0
		assertNull(DateUtil.judgeTimeFormat("x2020-01-05"));
	}

	@Test
	public void randomIds() {
		String uuid = UniqueCodeUtil.getRandomUUID();
		// A UUID is 32 upper-case hex digits without hyphens, and two calls give different values.
		assertTrue(uuid, uuid.matches("[0-9A-F]{32}"));
		assertNotEquals(uuid, UniqueCodeUtil.getRandomUUID());
		String[][] ids = { { "SMS", UniqueCodeUtil.getSmsId() }, { "REP", UniqueCodeUtil.getReportId() },
				{ "REPMENU", UniqueCodeUtil.getReportMenuId() }, { "LOG", UniqueCodeUtil.getLogId() },
				{ "MSG", UniqueCodeUtil.getMsgId() }, { "LABEL", UniqueCodeUtil.getLabelId() },
				{ "COMMENT", UniqueCodeUtil.getCommentId() }, { "LIKE", UniqueCodeUtil.getLikeId() },
				{ "APPEND", UniqueCodeUtil.getAppendId() } };
		for (String[] id : ids) {
			// Every prefixed id is its prefix followed by that same 32-hex-digit form.
			assertTrue(id[1], id[1].matches(id[0] + "[0-9A-F]{32}"));
		}
	}

	@Test
	public void kafkaPartitioner() {
		// The constructor accepts a null argument.
		KafkaPartitioner partitioner = new KafkaPartitioner(null);
		// server.7 goes to partition 1 of 3, while the keys without a numeric suffix, server and
		// server.x, both go to 0.
		assertEquals(1, partitioner.partition("server.7", 3));
		assertEquals(0, partitioner.partition("server", 3));
		assertEquals(0, partitioner.partition("server.x", 3));
		// A non-string key follows its own rule: 12345 with 3 partitions gives 2.
		assertEquals(2, partitioner.partition(12345, 3));
	}
}
