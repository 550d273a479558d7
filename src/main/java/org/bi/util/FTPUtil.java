/*
 * Wraps one Apache Commons Net FTP connection to upload, download, rename, delete and check remote
 * files, and to clean out old files and empty directories. login must succeed first: it creates
 * the client and the two queues that the other methods use. Every path argument has backslashes
 * turned into '/' before it reaches the server. delOvertimeFiles clears the queues, lets
 * queryFiles fill queueFile recursively with old files and deletes them, then lets queryDir fill
 * queueDir and removes those directories. Failures are logged and returned as false, null or a
 * count rather than thrown.
 */
package org.bi.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.LinkedList;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class FTPUtil {
	
	private Logger logger = LogManager.getLogger(FTPUtil.class);
	/**
	 * FTP 客户端，每个 FTP 客户端可以创建与 FTP 目录的单一连接
	 */
	private FTPClient ftpClient = null;
	/**
	 * 二进制文件(文件类型)
	 */
	private final int BINARY_FILE_TYPE = 2;
	/**
	 * FTP编码
	 */
	private final String FTP_ENCODE = "GBK";
	
	/**
	 * 存放满足条件的文件列表（文件名,文件最后时间）
	 */
	private LinkedList<String[]> queueFile = null;
	
	/**
	 * 存放满足条件的目录列表
	 */
	private LinkedList<String> queueDir = null;

	/**
	 * 连接FTP (登录)
	 * 
	 * @param serverIp
	 *            服务器ip
	 * @param Port
	 *            端口
	 * @param userName
	 *            用户名
	 * @param password
	 *            密码
	 * @return 是否连接成功
	 */
	public boolean login(String serverIp, int Port, String userName, String password) {
		boolean retVal = false;

		// A new connection is made only while no client is held. A second call without close
		// leaves retVal false and keeps the existing connection.
		if (null == ftpClient) {
			try {
				ftpClient = new FTPClient();
				// The queues are created only here, so queryFiles, queryDir and delOvertimeFiles
				// need a prior successful login.
				queueFile = new LinkedList<String[]>();
				queueDir = new LinkedList<String>();
				ftpClient.setControlEncoding(FTP_ENCODE);  // 服务器编码，以便支持中文目录
				// connect(String) uses the default port, so the port must be set before the
				// connect call.
				ftpClient.setDefaultPort(Port); // 端口		
				ftpClient.connect(serverIp);
				ftpClient.login(userName, password);
				// FTP服务器连接回答
				int reply = ftpClient.getReplyCode();
				// 设置为二进制文件
				ftpClient.setFileType(BINARY_FILE_TYPE);
				// 设置超时时间（毫秒）
				ftpClient.setDataTimeout(120000);
				// reply is read right after login, so a refused login leads here. The client is
				// disconnected and nulled, and the method returns false. The data timeout above is
				// 120000 ms, that is two minutes.
				if (!FTPReply.isPositiveCompletion(reply)) {
					ftpClient.disconnect();
					ftpClient = null;
				} else {
					retVal = true;
				}			 
			} catch (Exception e) {
				logger.error("error:", e);
				// close also nulls the client, so a later login can start afresh.
				close();
			}	
		}
		
		return retVal;
	}

	/**
	 * 
	 * 释放资源
	 */
	public void close() {
		if (null != ftpClient) {
			try {
				ftpClient.logout();
	        } catch (Exception e) {
	        	logger.error("error:",e);
	        } 
			// Disconnect has its own try so it still runs when logout throws.
			try {
				ftpClient.disconnect();
	        } catch (Exception e) {
	        	logger.error("error:",e);
	        } 
			ftpClient = null;
		}
	}

	/**
	 * 上传文件
	 * 
	 * @param localFileName
	 *            本地文件完整路径
	 * @param serverFileName
	 *            服务器文件完整路径
	 * @return boolean
	 */
	public boolean uploadFile(String localFileName, String serverFileName) {
		// The method needs a prior login. Any failure, including a directory that cannot be made,
		// returns false.
		boolean flag = false;
		InputStream is = null;
		try {
			// 设置PassiveMode传输
			ftpClient.enterLocalPassiveMode();
			ftpClient.setFileTransferMode(ftpClient.STREAM_TRANSFER_MODE);
			File file = new File(localFileName);
			serverFileName = serverFileName.replace("\\", "/");
			File newFile = new File(serverFileName);
			// For "/x/y/z.zip", dir is "/x/y". A bare name like "z.zip" has no parent, so dir
			// becomes "/".
			String dir = null == newFile.getParentFile() ? "/" : newFile.getParentFile().getPath().replace("\\", "/");
			
			// For dir "/x/y/z", the loop finds '/' at 2 and 4 and creates "/x" and then "/x/y".
			// Their results are ignored because they may already exist.
			if (!ftpClient.changeWorkingDirectory(dir)) {
				// 上级目录不存在时逐级新建
				for (int i = dir.indexOf("/", 1); i > 0; i = dir.indexOf("/", i + 1)) {
					mkdir(dir.substring(0, i));
				}
				// Only the last mkdir decides whether the upload goes on.
				flag = mkdir(dir);
				if (!flag) {
					return flag;
				}
			}
			
			// 归位到根路径
			cdDir("/");
			is = new FileInputStream(file);
			// 所传文件为空，默认为本地文件名
			if (serverFileName.trim().equals("")) { 
				// An empty server name falls back to the local file's own name, stored relative to
				// the root set above.
				serverFileName = file.getName();
			}
			// The working directory was reset to "/", so a relative serverFileName resolves
			// against the root.
			flag = ftpClient.storeFile(serverFileName, is);
		} catch (Exception e) {
			logger.error("error:", e);
		} finally {
			// 关闭输入流
			if (null != is) {
				try {
					is.close();
				} catch (Exception e) {
					logger.error("error:",e);
				}
				is = null;
			}
		}
		
		return flag;
	}

	/**
	 * 切换FTP运行路径
	 * 
	 * @param dir
	 * @return
	 */
	public boolean cdDir(String dir) {
		boolean retVal = false;
		try {
			dir = dir.replace("\\", "/");
			// A refused change and a thrown exception both give false.
			retVal = ftpClient.changeWorkingDirectory(dir);
		} catch (Exception e) {
			logger.error("error:", e );
		}
		
		return retVal;
	}

	/**
	 * 新建目录
	 * 
	 * @param dir
	 */
	public boolean mkdir(String dir) {
		boolean flag = false;

		try {
			dir = dir.replace("\\", "/");
			// Exceptions are logged and reported as false, the same as a refused reply.
			flag = ftpClient.makeDirectory(dir);
		} catch (Exception e) {
			logger.error("error:", e);
		}

		return flag;
	}

	/**
	 * 下载文件
	 * 
	 * @param localFileName
	 *            本地文件完整路径
	 * @param serverFileName
	 *            服务器文件完整路径
	 * @return
	 */
	public boolean downloadFile(String localFileName, String serverFileName) {
		boolean flag = false;
		BufferedOutputStream buffOut = null;
		try {
			serverFileName = serverFileName.replace("\\", "/");
			// The local file is opened, creating or truncating it, before the transfer starts.
			buffOut = new BufferedOutputStream(new FileOutputStream(
					localFileName));
			flag = ftpClient.retrieveFile(serverFileName, buffOut);
			// The buffer is flushed here as well as on close in the finally block.
			buffOut.flush();
		} catch (Exception e) {
			logger.error("error:", e);
		} finally {
			if (null != buffOut) {
				try {
					buffOut.close();
				} catch (Exception e) {
					logger.error("error:", e);
				}
				
				buffOut = null;
			}
		}
		return flag;
	}

	/**
	 * 删除文件
	 * 
	 * @param serverFileName
	 *            服务器文件完整路径
	 * @return boolean
	 */
	public boolean delFile(String serverFileName) {
		boolean flag = false;
		try {
			serverFileName = serverFileName.replace("\\", "/");
			flag = ftpClient.deleteFile(serverFileName);
		} catch (Exception e) {
			logger.error("error:",e);
		}
		
		return flag;
	}

	/**
	 * 删除指定目录下超时的文件
	 * 
	 * @param dir
	 *            服务器目录
	 * @param days
	 *            允许保留的天数
	 * @return
	 */
	public int delOvertimeFiles(String dir, int days) {
		int fileNum = 0;
		boolean retVal = false;
		try {
			dir = dir.replace("\\", "/");
			// 清空上次查询留下的文件和目录
			queueFile.clear();
			queueDir.clear();
			LinkedList<String[]> files = queryFiles(dir, days);
			String fileName = null;
			// 删除超过指定时间的文件
			if (null != files) {
				for (String[] strFile : files) {
					fileName = strFile[0];
					retVal = delFile(fileName);
					if (retVal) {
						// Only successful deletions are counted. The returned number never
						// includes directories.
						fileNum++;
					}
				}
			}
			
			// 删除空目录，遇到删除失败即停止
			LinkedList<String> dirs = queryDir(dir);
			// queryDir puts each directory after its subdirectories, so nested directories come
			// before their parents. The first failure ends the loop, for example on a directory
			// that still holds files.
			if (null != dirs) {	
				for (String strFile : dirs) {
					fileName = strFile;
					retVal = delEmptyDir(fileName);
					if (!retVal) {
						break;
					}
				}
			}
		} catch (Exception e) {
			logger.error("error:", e);
		}
		
		return fileNum;
	}

	/**
	 * 查询超过指定天数的文件，队列存储
	 * @param dir
	 * @param days
	 * @return
	 */
	public LinkedList<String[]> queryFiles(String dir, int days) {	
		try {
			dir = dir.replace("\\", "/");
			FTPFile[] files = ftpClient.listFiles(dir);
			// null here means only that this directory has no entries. Recursive calls ignore the
			// return value because they write into queueFile.
			if (null == files || 0 == files.length) {
				return null;
			}

			int size = files.length;
			String[] fileStatus = null;
			String fileName = null;
			for (int i = 0; i < size; i++) {
				// 取出文件名称
				fileName = dir + File.separator + files[i].getName();
				// Entry "b.txt" under "/a" gives "/a/b.txt". A Windows separator is turned back
				// into '/'.
				fileName = fileName.replace("\\", "/");
				if (files[i].isDirectory()) { // 如果是文件夹,递归查找此文件夹下的文件
					queryFiles(fileName, days);
				} else {
					// 判断天数是否超过
					Calendar calendar = files[i].getTimestamp();
					String uploadTime = DateUtil.format(calendar.getTime(),
							"yyyy-MM-dd");
					String nowTime = DateUtil.getDateTime("yyyy-MM-dd");
					// Both dates are cut to yyyy-MM-dd, so the time of day plays no part in the
					// comparison.
					long distanceDays = DateUtil.dataDistanceDay(nowTime,
							uploadTime, "yyyy-MM-dd");
					if (distanceDays >= days) {
						fileStatus = new String[2];
						fileStatus[0] = fileName;
						fileStatus[1] = uploadTime;
						// Each entry holds the full path at index 0 and the upload date at index
						// 1.
						queueFile.add(fileStatus);
					}
				}
			}
		} catch (Exception e) {
			logger.error("error:", e);
		}
		
		// The shared queue is returned, so it still holds entries from earlier calls until they
		// are cleared.
		return queueFile;
	}

	/**
	 * 查询目录，队列存储
	 * 
	 * @param dir
	 */
	public LinkedList<String> queryDir(String dir) {
		try {
			dir = dir.replace("\\", "/");
			FTPFile[] files = ftpClient.listDirectories(dir);		
			if (null == files || 0 == files.length) {
				return null;
			}
			
			int size = files.length;
			String fileName = null;
			for (int i = 0; i < size; i++) {
				// 取出文件名称
				fileName = dir + File.separator + files[i].getName();
				fileName = fileName.replace("\\", "/");
				if (files[i].isDirectory()) { // 如果是文件夹,递归查找其子目录
					queryDir(fileName);
					// The directory is added after the recursion returns, which puts children
					// ahead of their parent.
					queueDir.add(fileName);
				} 
			}
		} catch (Exception e) {
			logger.error("error:", e);
		}	
		
		return queueDir;
	}

	/**
	 * 删除空目录
	 * @param dir
	 */
	public boolean delEmptyDir(String dir) {
		boolean retVal = false;
		try {
			dir = dir.replace("\\", "/");
			retVal = ftpClient.removeDirectory(dir);
		} catch (Exception e) {
			logger.error("error:", e);
		}	
		
		return retVal;
	}

	/**
	 * 重命名文件
	 * @param oldFileName 旧文件名字
	 * @param newFileName 新文件名字
	 */
	public boolean renameFile(String oldFileName, String newFileName) {
		boolean retVal = false;
		try {
			oldFileName = oldFileName.replace("\\", "/");
			newFileName = newFileName.replace("\\", "/");
			retVal = ftpClient.rename(oldFileName, newFileName);
		} catch (Exception e) {
			logger.error("error:", e);
		}
		
		return retVal;
	}

	public boolean exists(String fileName) {
		// The method returns true when the listing has at least one entry, and false on an empty
		// or null listing or an exception.
		boolean retVal = true;
		try {
			fileName = fileName.replace("\\", "/");
			FTPFile[] listFiles = ftpClient.listFiles(fileName);
			if (null == listFiles || 0 == listFiles.length) {
				retVal = false;
			}
			listFiles = null;
		} catch (Exception e) {
			logger.error("error:", e);
			retVal = false;
		} 
		
		return retVal;
	}

	public static void main(String[] args) {	
		String str = "/home/saas1/deploy/v1.0.0/bi-app/downloadfile/C10000/L4FD2C96906B443898C86E1A322A9399E-15594230390976091.zip";
		int length = str.length();
		// The index after the last '/' is where the file name starts. substring takes from there
		// to the end.
		int index = str.lastIndexOf("/") + 1;
		System.out.println("index:"+index);
		
		str = str.substring(index, length); 
		System.out.println("str:" + str);
	}
}
