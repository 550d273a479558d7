/*
 * Runs the same SSH command list on several servers in parallel, one ExecuteSSHThread per server,
 * and reports whether all of them succeeded. The user and password arrays are matched to ipArray
 * by index, so they must be at least as long. The caller blocks while results are collected in
 * start order, and collection stops at the first failure.
 */
package org.bi.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>标题: MultiServerSSHExecute.java</p>
 * <p>描述: 通过SSH远程连接到多台linux虚服务器执行相关操作</p>
 *
 */
public class MultiServerSSHExecute {
	
	/**
	 * 同时登录到多台服务器执行相同的命令
	 * @param ipArray 远程IP地址
	 * @param userNameArray 用户名
	 * @param passwdArray 登录密码
	 * @param command 操作命令
	 * @return true执行成功，false执行失败
	 */
	public boolean multiExeCommand(String[] ipArray ,String[] userNameArray, String[] passwdArray
			,String command  ){
		boolean exeFlag=false;
		String [] commandArray=new String[1];
		commandArray[0]=command;
		// Wrapping the command in a one-element array sends the thread down the single-command
		// SSHUtil.exeLinuxCommand path.
		exeFlag=multiExeCommands(ipArray,userNameArray,passwdArray,commandArray);
		return exeFlag;
	}
	
	
	/**
	 * 多台服务器执行多条命令
	 * @param ipArray 远程IP地址
	 * @param userNameArray 用户名
	 * @param passwdArray 登录密码
	 * @param commandArray 操作命令
	 * @return true执行成功，false执行失败
	 */
	public boolean multiExeCommands(String[] ipArray ,String[] userNameArray, String[] passwdArray
			,String[] commandArray  ){
		boolean exeFlag=false;
		ExecuteSSHThread thread=null;
		List<ExecuteSSHThread> threadList=new ArrayList<ExecuteSSHThread>();
		//启动所有的执行命令线程
		for (int i=0;i<ipArray.length;i++){
			thread=new ExecuteSSHThread();
			thread.setIpAddress(ipArray[i]);
			thread.setUserName(userNameArray[i]);
			thread.setPasswd(passwdArray[i]);
			thread.setCommandArray(commandArray);
			thread.start();
			threadList.add(thread);
		}
		//查询所有执行命令的线程，等待所有线程执行完成
		while (threadList.size()>0){
			thread=threadList.get(0);
			if (thread.isAlive()){
				try{
					Thread.sleep(10);
				}catch (Exception e){
					
				}
				continue;
			}
			thread=threadList.remove(0);
			exeFlag=thread.isExeSucc();
			//中间出现执行不成功的，立即结束
			if (!exeFlag){
				break;
			}
		}
		// With an empty ipArray the loop never runs, so the method returns false.
		return exeFlag;
	}
	
	
	/**
	 * 远程登录ssh执行命令
	 *
	 */
	private class ExecuteSSHThread extends Thread{
		/**
		 * These fields are set before start() and read only by run(). exeSucc is written by run()
		 * and read once isAlive() turns false.
		 */
		private String ipAddress=null;
		private String userName=null;
		private String passwd=null;
		private String [] commandArray=null;
		private boolean exeSucc=false;
		
		public ExecuteSSHThread(){
			
		}
		
		public void run(){
			// Exactly one command uses the single-command call, and more than one uses the batch
			// call.
			if (commandArray.length<=1){
				exeSucc=SSHUtil.exeLinuxCommand(ipAddress, userName, passwd, commandArray[0]);
			}else{
				exeSucc=SSHUtil.exeLinuxCommands(ipAddress, userName, passwd, commandArray);
			}
		}
		
		public void setIpAddress(String ipAddress) {
			this.ipAddress = ipAddress;
		}
		public void setUserName(String userName) {
			this.userName = userName;
		}
		public void setPasswd(String passwd) {
			this.passwd = passwd;
		}
		public void setCommandArray(String[] commandArray) {
			this.commandArray = commandArray;
		}
		
		public boolean isExeSucc() {
			return exeSucc;
		}
		
	}
}
