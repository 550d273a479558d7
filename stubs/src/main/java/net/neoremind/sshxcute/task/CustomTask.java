/*
 * 替身：代替 sshxcute 库（net.neoremind.sshxcute）的 task.CustomTask，该库不在可用的仓库中。
 */
package net.neoremind.sshxcute.task;

/**
 * 在远程服务器上执行的任务
 */
public abstract class CustomTask {

	/**
	 * 交给远程 shell 执行的命令文本
	 * @return 命令文本
	 */
	public abstract String getCommand();
}
