/*
 * 替身：代替 sshxcute 库（net.neoremind.sshxcute）的 core.ConnBean，该库不在可用的仓库中。
 * 只有调用方用到的成员：主机、用户名、密码。
 */
package net.neoremind.sshxcute.core;

/**
 * SSH 连接信息
 * 主机可写成“主机:端口”，不写端口时用 22。
 */
public class ConnBean {

	private String host;

	private String user;

	private String password;

	public ConnBean(String host, String user, String password) {
		this.host = host;
		this.user = user;
		this.password = password;
	}

	public String getHost() {
		return host;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	@Override
	public String toString() {
		return "ConnBean [host=" + host + ", user=" + user + "]";
	}
}
