/*
 * 替身：代替 sshxcute 库（net.neoremind.sshxcute）的 core.Result，该库不在可用的仓库中。
 */
package net.neoremind.sshxcute.core;

/**
 * 远程命令的执行结果
 */
public class Result {

	/** 返回码为0时为true */
	public boolean isSuccess;

	/** 最后一条命令的返回码 */
	public int rc;

	/** 标准输出 */
	public String sysout;

	/** 标准错误输出 */
	public String error_msg;
}
