/*
 * Exercises RedisManage on the Redis named in TestEnv through a pool created before each test. A
 * direct Jedis connection checks what was really stored. Every key starts with P, and tearDown
 * deletes those keys from databases 0 and 5, the two that the default-pool tests write to. The
 * last test starts its own password-protected redis-server on a free port. It checks that auth and
 * database selection work, and that createPool throws when the credentials cannot be used.
 */
package org.bi.redis;

import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bi.TestEnv;
import org.bi.bace.MapBean;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import redis.clients.jedis.Jedis;

/** RedisManage 的连接池与各调用，在真实的 Redis 上 */
public class RedisManageTest {
	/**
	 * Prefix on every test key, so cleanup only deletes keys these tests wrote.
	 */
	private static final String P = "rmtest:";
	private Jedis jedis;

	static RedisConfigBean config(int port, boolean authFlag, String password, int database) {
		RedisConfigBean bean = new RedisConfigBean();
		bean.setHost(TestEnv.REDIS_HOST);
		bean.setPort(port);
		bean.setAuthFlag(authFlag);
		bean.setPassword(password);
		bean.setDatabase(database);
		bean.setMaxWaitMillis(2000);
		return bean;
	}

	static MapBean mapBean(String key, String value) {
		MapBean bean = new MapBean();
		bean.setMapKey(key);
		bean.setMapValue(value);
		return bean;
	}

	@Before
	public void setUp() throws Exception {
		// Recreated before each test because passwordDatabaseAndUnusablePools points the pool at
		// another server.
		RedisManage.createPool(config(TestEnv.REDIS_PORT, false, null, 0));
		jedis = new Jedis(TestEnv.REDIS_HOST, TestEnv.REDIS_PORT);
	}

	@After
	public void tearDown() {
		for (int db : new int[] { 5, 0 }) {
			jedis.select(db);
			for (String key : jedis.keys(P + "*")) {
				jedis.del(key);
			}
		}
		jedis.close();
	}

	@Test
	public void stringsAndHashes() {
		assertTrue(RedisManage.set(P + "s", "v1"));
		// TTL -1 means set() stored the key with no expiry.
		assertEquals(-1L, (long) jedis.ttl(P + "s"));
		assertEquals("v1", RedisManage.get(P + "s"));
		assertTrue(RedisManage.equals(P + "s", "v1"));
		assertFalse(RedisManage.equals(P + "s", "v2"));
		// remove returns the old value and deletes the key.
		assertEquals("v1", RedisManage.remove(P + "s"));
		assertFalse(RedisManage.exists(P + "s"));
		assertTrue(RedisManage.setex(P + "t", 100, "v2"));
		assertTrue(jedis.ttl(P + "t") > 0);
		assertTrue(RedisManage.del(P + "t"));
		assertNull(RedisManage.get(P + "t"));

		// 指定数据库：只写到该库，连接池的库不受影响
		assertTrue(RedisManage.setex(P + "d", 100, "v3", 5));
		// The pool stays on database 0, so a key written to database 5 is not visible through get.
		assertNull(RedisManage.get(P + "d"));
		jedis.select(5);
		assertEquals("v3", jedis.get(P + "d"));
		assertTrue(RedisManage.del(P + "d", 5));
		assertFalse(jedis.exists(P + "d"));

		Map<String, String> map = new HashMap<String, String>();
		map.put("a", "1");
		map.put("b", "2");
		assertTrue(RedisManage.hmset(P + "h", 100, map));
		assertEquals(2, RedisManage.hlen(P + "h"));
		// hmget keeps the order of the requested fields and gives null for the missing field "c".
		assertEquals(Arrays.asList("1", null), RedisManage.hmget(P + "h", "a", "c"));
		// hmremove returns the values it removed, and leaves one field.
		assertEquals(Arrays.asList("2"), RedisManage.hmremove(P + "h", "b"));
		assertEquals(1, RedisManage.hlen(P + "h"));
	}

	@Test
	public void lists() {
		assertTrue(RedisManage.set(P + "l", Arrays.asList(mapBean("k1", "v1"), mapBean("k2", "v2"))));
		List<MapBean> list = RedisManage.getList(P + "l", MapBean.class);
		assertEquals("v2", list.get(1).getMapValue());
		// Without a class, getListObj returns the element as a map keyed by bean property names.
		assertEquals("v1", RedisManage.getListObj(P + "l", 0).get("mapValue"));
		List<Map<?, ?>> maps = RedisManage.getList(P + "l");
		assertEquals("k2", maps.get(1).get("mapKey"));
		// modList replaces the element at index 1 in the stored list.
		assertTrue(RedisManage.modList(P + "l", 1, mapBean("k2", "v9")));
		assertEquals("v9", RedisManage.<MapBean>getListObj(P + "l", 1, MapBean.class).getMapValue());

		assertTrue(RedisManage.setex(P + "ls", 100, Arrays.asList("x", "y")));
		assertTrue(RedisManage.modList(P + "ls", 0, "z"));
		assertEquals(Arrays.asList("z", "y"), RedisManage.getList(P + "ls", String.class));

		assertTrue(RedisManage.setex(P + "l2", 100, Arrays.asList(Arrays.asList(mapBean("a", "1"), mapBean("b", "2")),
				Arrays.asList(mapBean("c", "3")))));
		List<List<MapBean>> list2 = RedisManage.get2List(P + "l2", MapBean.class);
		assertEquals(2, list2.get(0).size());
		assertEquals("3", list2.get(1).get(0).getMapValue());

		// An empty list reads back as empty, while a missing key reads back as null.
		assertTrue(RedisManage.set(P + "e", Collections.emptyList()));
		assertTrue(RedisManage.getList(P + "e", MapBean.class).isEmpty());
		assertNull(RedisManage.getList(P + "none", MapBean.class));
		assertNull(RedisManage.get2List(P + "none", MapBean.class));
	}

	@Test
	public void passwordDatabaseAndUnusablePools() throws Exception {
		int port;
		// Takes a free port by binding port 0 and closing the socket, then lets redis-server use
		// it.
		try (ServerSocket s1 = new ServerSocket(0)) {
			port = s1.getLocalPort();
		}
		// Requires password pw1 and turns off snapshots, so the throwaway server writes nothing to
		// disk.
		Process redis = new ProcessBuilder("redis-server", "--port", String.valueOf(port), "--bind", "127.0.0.1",
				"--requirepass", "pw1", "--save", "").inheritIO().start();
		try (Jedis j = new Jedis("127.0.0.1", port)) {
			// Waits up to 5 s for the server to accept connections before building the pool.
			for (int i = 0; i < 50; i++) {
				try {
					new Socket("127.0.0.1", port).close();
					break;
				} catch (Exception e) {
					Thread.sleep(100);
				}
			}
			// Auth is on and the pool's database is 3, so the plain set below must land in
			// database 3 and be readable only after auth.
			RedisManage.createPool(config(port, true, "pw1", 3));
			assertTrue(RedisManage.set(P + "p", "v"));
			j.auth("pw1");
			j.select(3);
			assertEquals("v", j.get(P + "p"));

			// 密码不对、不开认证（密码不送）：连接池不可用，抛出异常
			for (RedisConfigBean bad : new RedisConfigBean[] { config(port, true, "bad", 3),
					config(port, false, "pw1", 3) }) {
				try {
					// createPool must throw in both cases, so it uses the pool as soon as it is
					// created.
					RedisManage.createPool(bad);
					fail("pool should be unusable: " + bad);
				} catch (Exception expected) {
				}
			}
		} finally {
			// Stops the server even if an assertion failed, and waits for the process to exit.
			redis.destroy();
			redis.waitFor();
		}
	}
}
