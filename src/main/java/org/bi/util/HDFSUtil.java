/*
 * Static wrappers around the Hadoop FileSystem API that upload, download, delete, create, check,
 * list and rename HDFS paths. These operations share the single static hdfs handle. Each
 * synchronized method opens a new FileSystem from a default Configuration when the handle is null,
 * then closes and clears it in finally, so every call works on its own fresh connection and no two
 * calls overlap. delOvertimeFiles is not synchronized: it calls queryFiles, then delFileOrDir for
 * each entry, and each of those takes its own lock and connection.
 */
package org.bi.util;

import java.util.Date;
import java.util.LinkedList;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class HDFSUtil {

	private static Logger logger = LogManager.getLogger(HDFSUtil.class);
	
	/**
	 * open sets this handle and close resets it to null, so it is only valid inside a single
	 * synchronized call.
	 */
	private static FileSystem hdfs = null;

	/**
	 * 打开hadoop连接
	 * @return
	 */
	private static FileSystem open()
	{
		Configuration conf = new Configuration();
		try{
			// newInstance returns a new, uncached FileSystem, so closing it does not affect other
			// users. If it throws, hdfs stays null and the caller's next use of it throws and is
			// caught as a failure.
			hdfs = FileSystem.newInstance(conf);
		}catch (Exception e)
		{
			logger.error("error:", e);
		}
		return hdfs;
	}
	
	/**
	 * 关闭hadoop的连接
	 */	
	private static void close()
	{
		if (null != hdfs)
		{
			try
			{
				hdfs.close();
			}catch (Exception e)
			{
				logger.error("error:", e);
			}
			hdfs = null;
		}
	}
		
	/**
	 * 本地上传文件到hdfs文件系统中
	 * 
	 * @param delSrcFlag  是否删除本地文件 true 删除 false不删除
	 * @param overWriteFlag  是否覆盖hdfs文件系统中的同名文件  true 覆盖 false不覆盖
	 * @param src   本地的源文件路径
	 * @param dst       远程hdfs的路径
	 * 
	 */
	public static synchronized boolean uploadFile(boolean delSrcFlag, boolean overWriteFlag, String src, String dst) {
		boolean retVal = true;
		try {
			if (null == hdfs)
			{
				hdfs = open();
			}

			Path srcPath = new Path(src);
			Path dstPath = new Path(dst);
			
			hdfs.copyFromLocalFile(delSrcFlag, overWriteFlag, srcPath, dstPath);

			// Success means dst exists after the copy, not merely that the copy returned.
			retVal = hdfs.exists(dstPath);

		} catch (Exception e) {
			retVal = false;
			logger.error("error:", e);
		} finally {
			close();
		}
		return retVal;
	}

	/**
	 * 下载hadoop集群文件到本地文件系统
	 * 
	 * @param delSrcFlag  是否删除远程hdfs文件系统中的文件 true 删除 false不删除
	 * @param src  需要下载的hdfs文件路径
	 * @param dst  存放到本地的路径   
	 * */
	public static synchronized boolean downloadFile(boolean delSrcFlag, String src, String dst) {
		boolean retVal = true;
		try {
			if (null == hdfs)
			{
				hdfs = open();
			}

			Path srcPath = new Path(src);
			Path dstPath = new Path(dst);
			logger.info("hdfs-srcFilePath:"+srcPath);
			logger.info("hdfs-dstPath:"+dstPath);
			// retVal stays true unless the copy throws.
			hdfs.copyToLocalFile(delSrcFlag, srcPath, dstPath);
			logger.info("hdfs-copyToLocalFile end");

		} catch (Exception e) {
			logger.error("hdfs-error:"+e);
			retVal = false;
			logger.error("error:", e);
		} finally {
			close();
		}
		return retVal;

	}
	
	/**
	 * 删除hadoop集群文件或者文件夹
	 * 
	 * @param dir  要删除的文件路径
	 */
	public static synchronized boolean delFileOrDir(String dir) {
		boolean retVal = true;
		try {
			if (null == hdfs)
			{
				hdfs = open();
			}

			Path dstPath = new Path(dir);
			// A path that does not exist counts as success; directories are deleted recursively.
			if(hdfs.exists(dstPath)){
				retVal =  hdfs.delete(dstPath, true);
			}

		} catch (Exception e) {
			retVal = false;
			logger.error("error:", e);
		} finally {
			close();
		}
		return retVal;

	}
	

	/**
	 * 创建文件夹目录
	 * @param dir 要创建的目录
	 * @return
	 */
	public static synchronized boolean mkdir(String dir)
	{
		boolean retVal = true;
		try {
			if (null == hdfs)
			{
				hdfs = open();
			}

			Path dirPath = new Path(dir);
			retVal = hdfs.exists(dirPath);
			// An existing directory yields false, so true means this call created it.
			if (retVal) {
				retVal = false;
			}else
			{
				retVal = hdfs.mkdirs(dirPath);
			}
			

		} catch (Exception e) {
			retVal = false;
			logger.error("error:", e);
		} finally {
			close();
		}
		return retVal;
	}

	
	/**
	 * 判断hdfs文件系统中是否存在某个目录或者文件
	 * @param dir  目录
	 * @return
	 */
	public static synchronized boolean exists(String dir)
	{
		boolean retVal = true;
		try {
			if (null == hdfs)
			{
				hdfs = open();
			}

			Path dirPath = new Path(dir);
			retVal = hdfs.exists(dirPath);

		} catch (Exception e) {
			retVal = false;
			logger.error("error:", e);
		} finally {
			close();
		}
		return retVal;
	}
	
	/**
	 * 删除某个目录下面的过时文件
	 * 
	 * @return
	 */
	public static int delOvertimeFiles(String dir, int days) {
		int fileNum = 0;
		boolean retVal = false;
		try {
			LinkedList<String[]> lstFiles = queryFiles(dir, days);
			if (null == lstFiles || lstFiles.isEmpty()) {
				return fileNum;
			}

			for (String[] fileStatus : lstFiles) {
				// Each entry opens and closes its own connection, and the count includes only
				// deletes that returned true.
				retVal = delFileOrDir(fileStatus[0]);
				if (retVal) {
					fileNum++;
				}
			}

			lstFiles = null;
		} catch (Exception e) {
			logger.error("error:", e);
		}
		return fileNum;
	}
	
	/**
	 * 某个hdfs目录下面的指定天数的文件
	 * @param dir
	 * @return
	 */
	public static synchronized LinkedList<String[]> queryFiles(String dir, int days)
	{
		// Returns null when dir does not exist or an error occurs. Otherwise it returns a possibly
		// empty list of {full path, modification time as yyyy-MM-dd HH:mm:ss} for the direct
		// children that are old enough.
		LinkedList<String[]> listFile = null;
		try {
			if (null == hdfs)
			{
				hdfs = open();
			}

			Path dirPath = new Path(dir);
			
			boolean retVal = hdfs.exists(dirPath);
			
           String[] fileStatus = null;
            
           
			if (retVal)
			{
				listFile = new LinkedList<String[]>();

				// listStatus lists direct children only, files and directories alike, so whole
				// subdirectories can be returned and later deleted recursively.
				FileStatus[] status = hdfs.listStatus(dirPath);
			   	int size = status.length;
			   	for(int i = 0; i< size;i++)
			     {
			     	String uploadTime = DateUtil.format(new Date(status[i].getModificationTime()), "yyyy-MM-dd HH:mm:ss");
			     	String nowTime = DateUtil.getDateTime("yyyy-MM-dd");
			     	// Today's date and the child's modification time are handed to DateUtil with
			     	// the yyyy-MM-dd pattern; a child qualifies when the reported distance is at
			     	// least days.
			     	long distanceDays = DateUtil.dataDistanceDay(nowTime, uploadTime, "yyyy-MM-dd");
			     	//判断是否是指定天数的文件
			     	if (distanceDays >= days) {
			     		fileStatus = new String[2];
			     		fileStatus[0] = status[i].getPath().toString();//文件的全路径
			     		fileStatus[1] = uploadTime;//文件的上传时间
			     		listFile.add(fileStatus);
					}
			     }
			}

		} catch (Exception e) {
			listFile = null;
			logger.error("error:", e);
		} finally {
			close();
		}
		return listFile;
	}

	/**
	 * hdfs重命名文件
	 * @param oldFileName 被重命名的文件路径
	 * @param newFileName 修改后的文件路径
	 * @return
	 */
	public static synchronized boolean renameFile(String oldFileName, String newFileName)
	{
		boolean retVal = false;
		try {
			if (null == hdfs)
			{
				hdfs = open();
			}

			Path srcPath = new Path(oldFileName);//原文件目录
			Path dstPath = new Path(newFileName);//重命名后的文件目录
			
			// retVal is false after an exception; otherwise rename's own result is passed through.
			retVal = hdfs.rename(srcPath, dstPath);
	
		} catch (Exception e) {
			logger.error("error:", e);
		} finally {
			close();
		}
		return retVal;
	}

}
