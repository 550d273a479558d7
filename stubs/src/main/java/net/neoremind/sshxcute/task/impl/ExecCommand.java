/*
 * 替身：代替 sshxcute 库（net.neoremind.sshxcute）的 task.impl.ExecCommand，该库不在可用的仓库中。
 */
package net.neoremind.sshxcute.task.impl;

import net.neoremind.sshxcute.task.CustomTask;

/**
 * 执行一条或多条shell命令。
 * 多条命令按行连成一段脚本，在同一个shell会话中依次执行，
 * 前面命令设置的变量、切换的目录，后面的命令都能看到；结果取最后一条命令的返回码。
 */
public class ExecCommand extends CustomTask {

	private String[] commands;

	public ExecCommand(String... commands) {
		this.commands = commands;
	}

	@Override
	public String getCommand() {
		StringBuilder retVal = new StringBuilder();
		for (int i = 0; i < commands.length; i++) {
			if (i > 0) {
				retVal.append("\n");
			}
			retVal.append(commands[i]);
		}
		return retVal.toString();
	}
}
