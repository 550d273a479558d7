/*
 * Starts an embedded SSH server on the loopback address for tests. The constructor configures and
 * starts it: any user name is accepted with the one password given, and each exec command is run
 * as a local process through a command factory. getAddress reads the port the server actually
 * bound, and close stops the server.
 */
package org.bi;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.InvertedShellWrapper;
import org.apache.sshd.server.shell.ProcessShell;

/**
 * 测试用的本机SSH服务（Apache MINA sshd，127.0.0.1上的空闲端口）：任何用户名配上给定密码都能登录，
 * 每条命令交给一个shell（-c）执行。登录名是本进程用户以外的已有系统用户时用“su - 用户 -c”以该用户执行
 * （需本进程为root），否则以本进程用户在其主目录下执行。给调用方用的地址写作“127.0.0.1:端口”。
 */
public class LocalSshServer implements AutoCloseable {
	private final SshServer sshd = SshServer.setUpDefaultServer();

	public LocalSshServer(final String password) throws Exception {
		sshd.setHost("127.0.0.1");
		// Port 0 lets the OS pick a free port. getAddress reads the real port after start().
		sshd.setPort(0);
		// The host key is generated at runtime, so no key file needs to exist beforehand.
		sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
		sshd.setPasswordAuthenticator((user, pass, session) -> password.equals(pass));
		sshd.setCommandFactory((channel, command) -> {
			String user = channel.getSession().getUsername();
			String shell = new File("/bin/bash").exists() ? "/bin/bash" : "/bin/sh";
			// Only a name that is not the process user and has an /etc/passwd entry is switched to
			// with "su -". Every other name runs as the process user.
			if (!user.equals(System.getProperty("user.name")) && isOsUser(user)) {
				return new InvertedShellWrapper(new ProcessShell("su", "-", user, "-c", command));
			}
			// The leading "cd" moves to the process user's home directory first, so relative paths
			// such as .bash_profile resolve there.
			return new InvertedShellWrapper(new ProcessShell(shell, "-c", "cd\n" + command));
		});
		sshd.start();
	}

	private static boolean isOsUser(String user) {
		try {
			// Matching on "name:" keeps a prefix such as "post" from matching a "postgres:" line.
			return Files.readAllLines(Paths.get("/etc/passwd")).stream().anyMatch(l -> l.startsWith(user + ":"));
		} catch (Exception e) {
			// If the file is unreadable, the name counts as no system user, so the command falls
			// back to the process user.
			return false;
		}
	}

	/** 给SSHUtil等用的地址：127.0.0.1:端口 */
	public String getAddress() {
		return "127.0.0.1:" + sshd.getPort();
	}

	@Override
	public void close() throws Exception {
		sshd.stop(true);
	}
}
