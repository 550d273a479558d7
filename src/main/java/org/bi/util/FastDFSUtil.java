/*
 * Stores files in FastDFS through a tracker connection and records where each file went. The
 * record is kept either in a database table reached through a MyBatis SqlSession or in Redis. For
 * Redis, one key per service id, FASTDS_PRE plus the id, holds the storage path, and a list under
 * "fdfs" holds one DataPathBean per upload for age-based cleanup. login must run first because it
 * creates the StorageClient that every transfer uses. Delete methods remove a record only after
 * the storage server reports success, so failed deletions stay for a later run. Errors are logged
 * and turned into false, null or counts.
 */
package org.bi.util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.ibatis.session.SqlSession;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.bace.DataPathBean;
import org.bi.bace.FastDFSBean;
import org.bi.fastdfs.common.NameValuePair;
import org.bi.fastdfs.constant.ClientGlobal;
import org.bi.fastdfs.storage.StorageClient;
import org.bi.fastdfs.storage.StorageServer;
import org.bi.fastdfs.tracker.TrackerClient;
import org.bi.fastdfs.tracker.TrackerServer;
import org.bi.redis.RedisManage;

public class FastDFSUtil {
	
	private static Logger logger = LogManager.getLogger(FastDFSUtil.class);	
	
	/**
	 * 跟踪服务器连接
	 */
	private TrackerServer trackerServer = null;
	
	/**
	 * 存储管理客户端
	 */
	private StorageClient client = null;

	/**
	 * 连接FastDFS (登录)
	 * 
	 * @param fastDFSBean --- fastDFS配置
	 * @return 是否连接成功
	 */
	public boolean login(FastDFSBean fastDFSBean) {
		boolean retVal = false;
		
		try {
			// A missing configuration returns false without touching any client state.
			if (null == fastDFSBean) {
				return false;
			}
			
			// 初始化文件管理系统客户端
			String[] tracker_server = fastDFSBean.getListTrackerServer().split(";");
			// These settings go through static ClientGlobal setters, so they are shared by every
			// instance. The tracker list is split on ';', so "h1:p1;h2:p2" gives two entries.
			ClientGlobal.setG_connect_timeout(fastDFSBean.getConnectTimeout()); 
			ClientGlobal.setG_network_timeout(fastDFSBean.getNetworkTimeout()); 
			ClientGlobal.setG_charset(fastDFSBean.getCharset()); 
			ClientGlobal.init(tracker_server); 
			TrackerClient tracker = new TrackerClient();

			trackerServer = tracker.getConnection(); 
			// 存储管理客户端
			StorageServer storageServer = null;
			
			// The client gets a null storage server. The result reports only whether a tracker
			// connection was obtained.
			client = new StorageClient(trackerServer, storageServer);
			retVal = (null != trackerServer);
		} catch (Exception e) {
			logger.error("error:", e);
		} 

		return retVal;
	}
	
	/**
	 * 上传文件
	 * 
	 * @param localFileName 本地文件完整路径
	 * @return 成功：对应的存储路径（Group1/M00/00/00/***），失败：空
	 */
	public String uploadFile(String localFileName) {
		String fileTagId = null; // 文件标示
		
		try {
			// 上传进文件管理关联源文件名称
			NameValuePair[] metaList = new NameValuePair[1];
			// The local path is attached as "fileName" metadata on the stored file.
			metaList[0] = new NameValuePair("fileName", localFileName);
			// The returned id is null when the upload throws.
			fileTagId = client.upload_file1(localFileName, null, metaList);
		} catch (Exception e) {
			logger.error("error:", e);
		} 
		
		return fileTagId;
	}
	
	/**
	 * 上传文件
	 * 
	 * @param localFileName 本地文件完整路径
	 * @return 成功：true，失败：false
	 */
	public boolean uploadFile(String localFileName, String serviceId, SqlSession dao) {
		boolean retVal = false;
		
		try {
			// 上传进文件管理关联源文件名称
			NameValuePair[] metaList = new NameValuePair[1];
			metaList[0] = new NameValuePair("fileName", localFileName);
			String fileTagId = client.upload_file1(localFileName, null, metaList);
			// The database row is inserted only for a non-empty id, through the caller's session.
			// This method does not commit.
			if (StringTools.isNotEmpty(fileTagId)) { // 有值
				// bi数据存放地址存储
				DataPathBean dataPathBean = new DataPathBean();
				dataPathBean.setServiceId(serviceId);
				dataPathBean.setDataPath(fileTagId);
				dataPathBean.setAdminId(Constant.ADMIN_ID);
				dataPathBean.setAdminTime(DateUtil.getToday("yyyy-MM-dd HH:mm:ss"));
				// 存入数据库
				dao.insert("BaceMapper.insertDataPath", dataPathBean);
				dataPathBean = null;
				retVal = true;
			}
		} catch (Exception e) {
			logger.error("error:", e);
		} 
		
		return retVal;
	}
	
	/**
	 * 上传文件
	 * 
	 * @param localFileName 本地文件完整路径
	 * @return 成功：true，失败：false
	 */
	public boolean uploadFile(String localFileName, String serviceId) {
		boolean retVal = false;
		
		try {
			// 上传进文件管理关联源文件名称
			NameValuePair[] metaList = new NameValuePair[1];
			metaList[0] = new NameValuePair("fileName", localFileName);
			String fileTagId = client.upload_file1(localFileName, null, metaList);
			if (StringTools.isNotEmpty(fileTagId)) { // 有值
				// 设置缓存地址
				RedisManage.set(Constant.FASTDS_PRE + serviceId, fileTagId);	
				
				// bi数据存放地址存储
				DataPathBean dataPathBean = new DataPathBean();
				// The bean stores the prefixed key and no path. delOvertimeFiles(int) reads the
				// path back from Redis through this key.
				dataPathBean.setServiceId(Constant.FASTDS_PRE + serviceId);
				dataPathBean.setAdminTime(DateUtil.getToday("yyyy-MM-dd HH:mm:ss"));
				addItem(dataPathBean);
				
				dataPathBean = null;
				retVal = true;
			}
		} catch (Exception e) {
			logger.error("error:", e);
		} 
		
		return retVal;
	}

	/**
	 * 新增项
	 * @param dataPathBean
	 */
	private void addItem(DataPathBean dataPathBean) {
		// The whole list is read, changed and written back under "fdfs". A missing list starts a
		// new one.
		List<DataPathBean> listDataPath = RedisManage.getList("fdfs", DataPathBean.class);
		if (null == listDataPath) {
			listDataPath = new ArrayList<DataPathBean>();
		}
		
		// Entries are appended without a duplicate check, so uploading the same service id twice
		// leaves two entries.
		listDataPath.add(dataPathBean);
		RedisManage.set("fdfs", listDataPath);
	}
	
	/**
	 * 删除项
	 * @param key
	 */
	private void delItem(String key) {
		List<DataPathBean> listDataPath = RedisManage.getList("fdfs", DataPathBean.class);
		if (null == listDataPath || listDataPath.isEmpty()) {
			return;
		}
		
		Iterator<DataPathBean> dataPathIter = listDataPath.iterator();
		while (dataPathIter.hasNext()) {
			DataPathBean dataPathBean = dataPathIter.next();
			// Only the first matching entry is removed.
			if (dataPathBean.getServiceId().equals(key)) {
				dataPathIter.remove();
				break;
			}
		}
		
		RedisManage.set("fdfs", listDataPath);
	}
	
	/**
	 * 下载文件
	 * 
	 * @param localFileName 本地文件完整路径
	 * @param serverFileName 存储服务器文件完整路径
	 * @return 成功：true，失败：false
	 */
	public boolean downloadFileEx(String localFileName, String serverFileName) {
		boolean retVal = false;
		FileOutputStream outStream = null;

		try {
			// 下载文件  返回二进制数组
			byte[] result = client.download_file1(serverFileName);
			File file = new File(localFileName);
			// 创建文件输出流对象
			outStream = new FileOutputStream(file);
			outStream.write(result);
			retVal = true;	
		} catch (Exception e) {
			logger.error("error:", e);
		} finally {
			if (null != outStream) {
				try {
					outStream.close();
				} catch (Exception e) {
					logger.error("error:", e);
				}
				outStream  = null;
			}
		}
		
		return retVal;
	}
	
	/**
	 * 下载文件
	 * 
	 * @param localFileName 本地文件完整路径
	 * @param serviceId 文件标识Id
	 * @return 成功：true，失败：false
	 */
	public boolean downloadFile(String localFileName, String serviceId, SqlSession dao) {
		boolean retVal = false;
		FileOutputStream outStream = null;

		try {
			// The storage path comes from the database row for serviceId. With no row, nothing is
			// written and the result is false.
			DataPathBean dataPathBean = dao.selectOne("BaceMapper.selectDataPathById", serviceId);
			
			if (null != dataPathBean) {
				// 下载文件  返回二进制数组
				byte[] result = client.download_file1(dataPathBean.getDataPath());
				File file = new File(localFileName);
				// 创建文件输出流对象
				outStream = new FileOutputStream(file);
				outStream.write(result);
				retVal = true;	
			}		
		} catch (Exception e) {
			logger.error("error:", e);
		} finally {
			if (null != outStream) {
				try {
					outStream.close();
				} catch (Exception e) {
					logger.error("error:", e);
				}
				outStream  = null;
			}
		}
		
		return retVal;
	}
	
	/**
	 * 下载文件
	 * 
	 * @param localFileName 本地文件完整路径
	 * @param serviceId 文件标识Id
	 * @return 成功：true，失败：false
	 */
	public boolean downloadFile(String localFileName, String serviceId) {
		boolean retVal = false;
		FileOutputStream outStream = null;

		try {
			// The storage path is read from Redis. A missing or empty value returns false.
			String serverFullPath = RedisManage.get(Constant.FASTDS_PRE + serviceId);
			
			if (StringTools.isNotEmpty(serverFullPath)) {
				// 下载文件  返回二进制数组
				byte[] result = client.download_file1(serverFullPath);
				File file = new File(localFileName);
				// 创建文件输出流对象
				outStream = new FileOutputStream(file);
				outStream.write(result);
				retVal = true;	
			}			
		} catch (Exception e) {
			logger.error("error:", e);
		} finally {
			if (null != outStream) {
				try {
					outStream.close();
				} catch (Exception e) {
					logger.error("error:", e);
				}
				outStream  = null;
			}
		}
		
		return retVal;
	}

	/**
	 * 删除文件
	 * 
	 * @param serverFileName 存储服务器文件完整路径
	 * @return 成功：true，失败：false
	 */
	public boolean delFileEx(String serverFileName) {
		boolean retVal = false;
		
		try {
			int flag = client.delete_file1(serverFileName);
			// Only a return code of 0 counts as success.
			retVal = (0 == flag);
		} catch (Exception e) {
			logger.error("error:", e);
		} 

		return retVal;
	}

	/**
	 * 删除文件
	 * 
	 * @param serviceId 文件标示Id
	 * @return 成功：true，失败：false
	 */
	public boolean delFile(String serviceId, SqlSession dao) {
		boolean retVal = false;
		
		try {	
			DataPathBean dataPathBean = dao.selectOne("BaceMapper.selectDataPathById", serviceId);
			if (null != dataPathBean) {
				int flag = client.delete_file1(dataPathBean.getDataPath());
				retVal = (0 == flag);		
				if (retVal) {
					// The row is deleted only after the storage delete succeeds. Otherwise the
					// record still points at the file.
					dao.delete("BaceMapper.deleteDataPathById", serviceId);
				}			
			}		
		} catch (Exception e) {
			logger.error("error:", e);
		} 
		
		return retVal;
	}
	
	/**
	 * 删除文件
	 * 
	 * @param serviceId 文件标示Id
	 * @return 成功：true，失败：false
	 */
	public boolean delFile(String serviceId) {
		boolean retVal = false;
		
		try {	
			String key = Constant.FASTDS_PRE + serviceId;
			String serverFullPath = RedisManage.get(key);
			if (StringTools.isNotEmpty(serverFullPath)) {
				int flag = client.delete_file1(serverFullPath);
				retVal = (0 == flag);		
				if (retVal) {
					// Both the Redis key and the matching "fdfs" list entry are removed.
					RedisManage.del(key);
					delItem(key);
				}			
			}		
		} catch (Exception e) {
			logger.error("error:", e);
		} 
		
		return retVal;
	}
	
	/**
	 * 判断文件是否存在
	 * 
	 * @param serviceId 文件标示Id
	 * @return 成功：true，失败：false
	 */
	public boolean exists(String serviceId) { 
		boolean retVal = false;

		try {
			String key = Constant.FASTDS_PRE + serviceId;
			// Only the Redis key is checked. The storage server is not contacted.
			String serverFullPath = RedisManage.get(key);
			if (StringTools.isNotEmpty(serverFullPath)) {
				retVal = true;			
			}			
		} catch (Exception e) {
			logger.error("error:", e);	
		}

		return retVal;
	}
	
	/**
	 * 删除指定的超时(参数单位 天)文件 【数据库存在，但文件路径已经查询不到的不在此范畴】
	 * 
	 * @param days 时间阀值
	 * @param dao 数据库会话
	 * @return 删除成功的文件数
	 */
	public int delOvertimeFiles(int days, SqlSession dao) {
		int fileNum = 0;
		boolean retVal = false;
		Date currentDate = new Date();
		// With days = 7, the cutoff is seven days before now, formatted as yyyy-MM-dd for the
		// mapper query.
		Date exceedDate = DateUtil.addDateDay(currentDate, -days);
		String exceedTimeStr = DateUtil.format(exceedDate, "yyyy-MM-dd");
		List<DataPathBean> listDataPath = dao.selectList("BaceMapper.selectDataPathExceedTime", exceedTimeStr);
		if (null != listDataPath && !listDataPath.isEmpty()) {			
			// 删除超时文件
			for (DataPathBean dataPathBean : listDataPath) {
				retVal = delFileEx(dataPathBean.getDataPath());
				if (retVal) {
					// 只删除文件已删除的记录，删除失败的留待下次
					dao.delete("BaceMapper.deleteDataPathById", dataPathBean.getServiceId());
					fileNum++;
				}
			}			
		}
		listDataPath = null;
		
		return fileNum;
	}
	
	/**
	 * 删除指定的超时(参数单位 天)文件  【数据库存在，但文件路径已经查询不到的不在此范畴】
	 * 
	 * @param days  时间阀值
	 */
	public int delOvertimeFiles(int days) {
		int fileNum = 0;
		boolean retVal = false;
		// This variant works from the Redis list that uploadFile(String, String) fills.
		List<DataPathBean> listDataPath = RedisManage.getList("fdfs", DataPathBean.class);
		if (null != listDataPath && !listDataPath.isEmpty()) {
			// 当前日期
			Date today = new Date();		
			Date createTime = null;
			long actualDays = 0l;
			
			DataPathBean dataPathBean = null;
			String key = null;
			String serverFullPath = null;
			int flag = 0;
			Iterator<DataPathBean> dataPathIter = listDataPath.iterator();
			while (dataPathIter.hasNext()) {			
				dataPathBean = dataPathIter.next();
				System.out.println(dataPathBean.getServiceId() + ":" + dataPathBean.getAdminTime());
				// 判断天数是否超过
				createTime = DateUtil.strToDate(dataPathBean.getAdminTime(), "yyyy-MM-dd HH:mm:ss");
				// createTime is parsed from the adminTime string written at upload in yyyy-MM-dd
				// HH:mm:ss form.
				actualDays = DateUtil.dataDistanceDay(today, createTime);
				if (actualDays >= days) {
					// 存储文件服务器删除
					key = dataPathBean.getServiceId();
					serverFullPath = RedisManage.get(key);
					if (StringTools.isNotEmpty(serverFullPath)) {										
						try {
							flag = client.delete_file1(serverFullPath);
						} catch (Exception e) {
							// An exception is mapped to -1 so that it counts as a failed deletion.
							flag = -1;
							logger.error("error:", e);
						}
												
						retVal = (0 == flag);		
						if (retVal) {
							RedisManage.del(key);
							fileNum++;
						}						
					}	

					// 数据缓存删除（存储服务器删除失败的保留，待下次清理）
					if (StringTools.isEmpty(serverFullPath) || retVal) {
						// Entries whose Redis key is already gone are dropped along with those
						// whose file was deleted.
						dataPathIter.remove();
					}
				}
			}
			
			// The list is written back even when no entry changed.
			RedisManage.set("fdfs", listDataPath);	
		}
		listDataPath = null;
		
		return fileNum;
	}
	
	
	/**
	 * 关闭
	 */
	public void close() {
		// Only the tracker connection is closed and cleared. The client field keeps its value.
		if (null != trackerServer) {
			try {
				trackerServer.close();
			} catch (Exception e) {
				logger.error("error:", e);
			}
			
			trackerServer = null;
		}
	}
	
	public static void main(String args[]) throws Exception{
	}
}
