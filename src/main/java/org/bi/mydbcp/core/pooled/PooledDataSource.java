/*
 * Pools JDBC connections by URL, user and password. getConnection reuses an idle real connection
 * for the same key, or opens a new one. It wraps the connection in a dynamic proxy whose close()
 * returns the connection to the idle list through pushConnection instead of closing it.
 * allConnections records every real connection the pool opened, and pushConnection only accepts
 * those. After forceCloseAll clears the list, any proxy closed later is therefore dropped rather
 * than pooled. All pool state is guarded by the data source's monitor.
 */
package org.bi.mydbcp.core.pooled;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * 数据库连接池：按URL、用户和密码缓存空闲连接，交出的连接调用close()时回到池中
 */
public class PooledDataSource {
	private static Logger logger = LogManager.getLogger(PooledDataSource.class);

	// 空闲连接，键为URL、用户和密码
	private final Map<String, LinkedList<Connection>> idleConnections = new HashMap<String, LinkedList<Connection>>();

	// 池创建的全部真实连接
	private final List<Connection> allConnections = new ArrayList<Connection>();

	public PooledDataSource() {
	}

	/**
	 * 取得连接：有同一URL、用户和密码的空闲连接时重用，否则新建
	 */
	public synchronized Connection getConnection(String driver, String url, String user, String password)
			throws ClassNotFoundException, SQLException {
		// The password is part of the key, so the same URL and user with different passwords get
		// separate idle lists.
		String key = url + "|" + user + "|" + password;
		Connection realConn = null;
		LinkedList<Connection> idleList = idleConnections.get(key);
		// Idle connections that have closed in the meantime are dropped from both structures until
		// a live one is found or the list runs out.
		while (null != idleList && !idleList.isEmpty() && null == realConn) {
			realConn = idleList.removeFirst();
			if (realConn.isClosed()) {
				allConnections.remove(realConn);
				realConn = null;
			}
		}
		if (null == realConn) {
			// The driver class is loaded before each new connection is opened, so DriverManager
			// can find a driver for the URL.
			Class.forName(driver);
			realConn = DriverManager.getConnection(url, user, password);
			allConnections.add(realConn);
			logger.debug("新建数据库连接：" + url + "，用户：" + user);
		}
		// Each borrow gets a fresh proxy with its own closed flag, even when the real connection
		// is reused.
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] {Connection.class},
				new PooledConnectionHandler(key, realConn));
	}

	/**
	 * 连接交还连接池
	 */
	private synchronized void pushConnection(String key, Connection realConn) throws SQLException {
		// Connections the pool no longer tracks, such as those opened before a forceCloseAll, or
		// already closed ones, are not pooled.
		if (!allConnections.contains(realConn) || realConn.isClosed()) {
			return;
		}
		// Uncommitted work is rolled back and auto-commit restored, so the next borrower starts
		// from the default state.
		if (!realConn.getAutoCommit()) {
			realConn.rollback();
			realConn.setAutoCommit(true);
		}
		LinkedList<Connection> idleList = idleConnections.get(key);
		if (null == idleList) {
			idleList = new LinkedList<Connection>();
			idleConnections.put(key, idleList);
		}
		// Returned connections join the tail, and getConnection takes from the head, so idle
		// connections are reused oldest first.
		idleList.add(realConn);
	}

	/**
	 * 关闭池中的全部连接（包括正在使用的）
	 */
	public synchronized void forceCloseAll() {
		// This also closes connections still held by callers. Later calls through their proxies
		// reach a closed real connection.
		for (Connection realConn : allConnections) {
			try {
				realConn.close();
			} catch (Exception e) {
				logger.error("关闭数据库连接时出现异常：", e);
			}
		}
		allConnections.clear();
		idleConnections.clear();
	}

	/**
	 * 交出的连接：close()时交还连接池，其余调用交给真实连接
	 */
	private class PooledConnectionHandler implements InvocationHandler {
		private final String key;
		private final Connection realConn;
		private boolean closed = false;

		PooledConnectionHandler(String key, Connection realConn) {
			this.key = key;
			this.realConn = realConn;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			String name = method.getName();
			// Only the no-argument close() is intercepted. A second close on the same proxy does
			// nothing, so a connection is never queued twice.
			if ("close".equals(name) && null == args) {
				if (!closed) {
					closed = true;
					pushConnection(key, realConn);
				}
				return null;
			}
			if ("isClosed".equals(name) && null == args) {
				return closed || realConn.isClosed();
			}
			if ("equals".equals(name) && null != args && 1 == args.length) {
				// Proxies compare by identity and hash by identity, matching this equals.
				return proxy == args[0];
			}
			if ("hashCode".equals(name) && null == args) {
				return System.identityHashCode(proxy);
			}
			// After close, every other method throws, even though the real connection may already
			// be serving another borrower.
			if (closed) {
				throw new SQLException("连接已经关闭");
			}
			try {
				return method.invoke(realConn, args);
			} catch (InvocationTargetException e) {
				// The exception the real connection threw is rethrown unwrapped, so callers see
				// the SQLException itself.
				throw e.getTargetException();
			}
		}
	}
}
