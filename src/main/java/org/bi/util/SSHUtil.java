/*
 * Runs shell commands on a remote Linux host over SSH through the sshxcute library and reports the
 * outcome as a boolean. Each public method builds a connection bean from an IP address, user name
 * and password, then connects. It executes one command, or a whole array of commands as a single
 * task. It logs the return code with the output or error text, and disconnects in a finally block
 * whether execution succeeded, failed or threw.
 */
package org.bi.util;

import net.neoremind.sshxcute.core.ConnBean;
import net.neoremind.sshxcute.core.Result;
import net.neoremind.sshxcute.core.SSHExec;
import net.neoremind.sshxcute.task.CustomTask;
import net.neoremind.sshxcute.task.impl.ExecCommand;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 *    SSH 远程执行Linux命令
 *    
 */
public class SSHUtil {
	private static Logger logger = LogManager.getLogger(SSHUtil.class);
	
	/**
     * Discription: 根据IP地址，用户名，密码 在远程Linux上执行一个shell命令
     * @param ipAddress IP地址
     * @param userName 用户名 
     * @param passwd 	密码
     * @param command	执行的命令
     * @return true-成功执行，false-执行失败
     */
    public static boolean exeLinuxCommand(String ipAddress, String userName, String passwd, String command) {
    	// Stays false unless the library reports success, so a failed command and a thrown
    	// exception both yield false.
    	boolean succFlag = false;
    	SSHExec ssh = null;
    	try {
    		ConnBean cb = new ConnBean(ipAddress, userName, passwd);
        	ssh = SSHExec.getInstance(cb);
        	ssh.connect();
        	
        	logger.info("执行的shell命令为："+command);
        	CustomTask exeCommand = new ExecCommand(command);
            Result commandRet = ssh.exec(exeCommand);
            if (commandRet.isSuccess) {
            	logger.info("Return code: " + commandRet.rc);
            	logger.info("sysout: " + commandRet.sysout);
            	succFlag = true;
            }else {
            	logger.error("Return code: " + commandRet.rc);
            	logger.error("error message: " + commandRet.error_msg);
            }
            
			
		} catch (Exception e) {
			// Any exception from connecting or executing is logged with the host and command and
			// returned as false instead of being propagated; the finally block still disconnects
			// before the value leaves the method.
			logger.error("在Linux服务器["+ipAddress+"]上执行shell["+command+"]命令时出现异常：", e);
			return succFlag;
		}finally {
			// ssh stays null when building the connection bean or obtaining the instance threw,
			// and then there is nothing to disconnect.
			if (null != ssh) {
				//断开连接
	            ssh.disconnect();
			}
		}
        
		return succFlag;
    }
    
    
    /**
     * Discription: 根据IP地址，用户名，密码 在远程Linux上执行shell命令数组
     * @param ipAddress IP地址
     * @param userName 用户名 
     * @param passwd 	密码
     * @param commandArray	执行的命令数组
     * @return true-成功执行，false-执行失败
     */
    public static boolean exeLinuxCommands(String ipAddress, String userName, String passwd, String[] commandArray) {
    	boolean succFlag = false;
    	SSHExec ssh = null;
    	try {
    		ConnBean cb = new ConnBean(ipAddress, userName, passwd);
        	ssh = SSHExec.getInstance(cb);
        	ssh.connect();
        	
        	// Logs each command with a 1-based position, so the first array entry is reported as
        	// number 1; a null array throws here and ends in the catch branch with false.
        	for (int i = 0; i < commandArray.length; i++) {
        		logger.info("执行的第"+(i+1)+"条shell命令为："+commandArray[i]);
			}
        	
        	// The whole array goes into one ExecCommand, so a single Result and a single success
        	// flag cover all commands together.
        	CustomTask exeCommand = new ExecCommand(commandArray);
            Result commandRet = ssh.exec(exeCommand);
            if (commandRet.isSuccess) {
            	logger.info("Return code: " + commandRet.rc);
            	logger.info("sysout: " + commandRet.sysout);
            	succFlag = true;
            }else {
            	logger.error("Return code: " + commandRet.rc);
            	logger.error("error message: " + commandRet.error_msg);
            }
            
		} catch (Exception e) {
			logger.error("在Linux服务器["+ipAddress+"]上执行shell命令时出现异常：", e);
			succFlag = false;
			return succFlag;
		}finally {
			if (null != ssh) {
				//断开连接
	            ssh.disconnect();
			}
		}
        
		return succFlag;
    }
    
    public static void main(String[] arg){
    }
}
