/*
 * 替身：代替 sshxcute 库（net.neoremind.sshxcute）的 core.SSHExec，该库不在可用的仓库中。
 * 连接与执行交给 JSch（com.github.mwiede:jsch）完成。
 */
package net.neoremind.sshxcute.core;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import net.neoremind.sshxcute.task.CustomTask;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

/**
 * SSH 连接：用密码登录，在远程服务器上执行任务
 */
public class SSHExec {

	private static Logger logger = LogManager.getLogger(SSHExec.class);

	private static final int DEFAULT_PORT = 22;

	private static final int TIMEOUT = 30000;

	private ConnBean connBean;

	private Session session;

	private SSHExec(ConnBean connBean) {
		this.connBean = connBean;
	}

	/**
	 * 每次调用都给出一个新的连接对象，多线程各用各的
	 */
	public static SSHExec getInstance(ConnBean connBean) {
		// sshxcute's getInstance hands back one shared instance until disconnect; this version
		// builds a new one per call, so no earlier connection is reused.
		return new SSHExec(connBean);
	}

	/**
	 * 连接并登录
	 * @return true-登录成功
	 * @throws Exception 连接或登录失败
	 */
	public boolean connect() throws Exception {
		String host = connBean.getHost();
		int port = DEFAULT_PORT;
		int pos = host.lastIndexOf(':');
		if (pos > 0 && host.indexOf(':') == pos) {
			port = Integer.parseInt(host.substring(pos + 1));
			host = host.substring(0, pos);
		}
		session = new JSch().getSession(connBean.getUser(), host, port);
		session.setPassword(connBean.getPassword());
		session.setConfig("StrictHostKeyChecking", "no");
		session.setConfig("PreferredAuthentications", "password,keyboard-interactive");
		session.connect(TIMEOUT);
		logger.info("已连接到 " + connBean);
		return true;
	}

	/**
	 * 执行任务，等它结束
	 * @param task 任务
	 * @return 执行结果
	 * @throws Exception 通道出错
	 */
	public Result exec(CustomTask task) throws Exception {
		Result retVal = new Result();
		ChannelExec channel = (ChannelExec) session.openChannel("exec");
		try {
			channel.setCommand(task.getCommand());
			ByteArrayOutputStream err = new ByteArrayOutputStream();
			channel.setErrStream(err);
			InputStream in = channel.getInputStream();
			channel.connect(TIMEOUT);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) >= 0) {
				out.write(buf, 0, len);
			}
			while (!channel.isClosed()) {
				Thread.sleep(10);
			}
			retVal.rc = channel.getExitStatus();
			retVal.sysout = out.toString("UTF-8");
			retVal.error_msg = err.toString("UTF-8");
			retVal.isSuccess = 0 == retVal.rc;
		} finally {
			channel.disconnect();
		}
		return retVal;
	}

	/**
	 * 断开连接
	 */
	public void disconnect() {
		if (null != session) {
			session.disconnect();
			session = null;
		}
	}
}
