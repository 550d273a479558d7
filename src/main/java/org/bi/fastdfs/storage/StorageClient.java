package org.bi.fastdfs.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.fastdfs.common.NameValuePair;
import org.bi.fastdfs.constant.ClientGlobal;
import org.bi.fastdfs.proto.ProtoCommon;
import org.bi.fastdfs.tracker.TrackerClient;
import org.bi.fastdfs.tracker.TrackerServer;
import org.bi.fastdfs.util.UploadStream;

/**
 * 存储客户端：上传、下载、删除文件及读取元数据，文件ID格式为 组名/远程文件名
 */
public class StorageClient {
	private static Logger logger = LogManager.getLogger(StorageClient.class);

	protected TrackerServer trackerServer;
	protected StorageServer storageServer;
	protected TrackerClient trackerClient = new TrackerClient();

	/**
	 * 构造函数
	 * 
	 * @param trackerServer
	 *            跟踪服务器连接
	 * @param storageServer
	 *            存储服务器连接，为null时每次向跟踪服务器查询
	 */
	public StorageClient(TrackerServer trackerServer, StorageServer storageServer) {
		this.trackerServer = trackerServer;
		this.storageServer = storageServer;
	}

	/**
	 * 上传本地文件
	 * 
	 * @param local_filename
	 *            本地文件完整路径
	 * @param file_ext_name
	 *            扩展名（不含.），为null时取本地文件的扩展名
	 * @param meta_list
	 *            元数据，可为null
	 * @return 文件ID（组名/远程文件名），失败为null
	 * @throws IOException
	 *             网络或文件异常
	 */
	public String upload_file1(String local_filename, String file_ext_name, NameValuePair[] meta_list)
			throws IOException {
		String retVal = null;
		File file = new File(local_filename);
		if (null == file_ext_name) {
			String name = file.getName();
			int pos = name.lastIndexOf('.');
			file_ext_name = (pos > 0) ? name.substring(pos + 1) : "";
		}

		StorageServer storage = getStorage(null, null, ProtoCommon.STORAGE_PROTO_CMD_UPLOAD_FILE);
		if (null == storage) {
			return null;
		}
		FileInputStream inStream = new FileInputStream(file);
		try {
			// 包体：1字节存储路径序号 + 8字节文件大小 + 6字节扩展名 + 文件内容
			byte[] bsHead = new byte[1 + ProtoCommon.FDFS_PROTO_PKG_LEN_SIZE + ProtoCommon.FDFS_FILE_EXT_NAME_MAX_LEN];
			bsHead[0] = (byte) storage.getStorePathIndex();
			ProtoCommon.long2buff(file.length(), bsHead, 1);
			byte[] bsExt = file_ext_name.getBytes(ClientGlobal.getG_charset());
			System.arraycopy(bsExt, 0, bsHead, 1 + ProtoCommon.FDFS_PROTO_PKG_LEN_SIZE,
					Math.min(bsExt.length, ProtoCommon.FDFS_FILE_EXT_NAME_MAX_LEN));

			OutputStream out = storage.getOutputStream();
			out.write(ProtoCommon.packHeader(ProtoCommon.STORAGE_PROTO_CMD_UPLOAD_FILE, bsHead.length + file.length(),
					(byte) 0));
			out.write(bsHead);
			if (new UploadStream(inStream, file.length()).send(out) != 0) {
				throw new IOException("read file " + local_filename + " fail");
			}

			ProtoCommon.RecvPackageInfo pkgInfo = ProtoCommon.recvPackage(storage.getInputStream(),
					ProtoCommon.STORAGE_PROTO_CMD_RESP, -1);
			if (pkgInfo.errno != 0) {
				logger.error("upload file " + local_filename + " fail, errno: " + pkgInfo.errno);
				return null;
			}
			String groupName = ProtoCommon.trimString(pkgInfo.body, 0, ProtoCommon.FDFS_GROUP_NAME_MAX_LEN);
			String remoteFilename = new String(pkgInfo.body, ProtoCommon.FDFS_GROUP_NAME_MAX_LEN,
					pkgInfo.body.length - ProtoCommon.FDFS_GROUP_NAME_MAX_LEN, ClientGlobal.getG_charset());
			retVal = groupName + ProtoCommon.FDFS_FILE_ID_SEPERATOR + remoteFilename;

			if (null != meta_list && meta_list.length > 0) {
				byte errno = setMetadata(storage, groupName, remoteFilename, meta_list);
				if (errno != 0) {
					// 元数据设置失败时删除已上传的文件
					logger.error("set metadata of " + retVal + " fail, errno: " + errno);
					deleteFile(storage, groupName, remoteFilename);
					retVal = null;
				}
			}
		} finally {
			inStream.close();
			releaseStorage(storage);
		}

		return retVal;
	}

	/**
	 * 下载文件
	 * 
	 * @param file_id
	 *            文件ID（组名/远程文件名）
	 * @return 文件内容，失败为null
	 * @throws IOException
	 *             网络异常
	 */
	public byte[] download_file1(String file_id) throws IOException {
		String[] parts = splitFileId(file_id);
		StorageServer storage = getStorage(parts[0], parts[1], ProtoCommon.STORAGE_PROTO_CMD_DOWNLOAD_FILE);
		if (null == storage) {
			return null;
		}
		try {
			// 包体：8字节起始位置 + 8字节下载长度(0为全部) + 16字节组名 + 文件名
			byte[] bsFilename = parts[1].getBytes(ClientGlobal.getG_charset());
			byte[] bsOffset = new byte[2 * ProtoCommon.FDFS_PROTO_PKG_LEN_SIZE];
			OutputStream out = storage.getOutputStream();
			out.write(ProtoCommon.packHeader(ProtoCommon.STORAGE_PROTO_CMD_DOWNLOAD_FILE,
					bsOffset.length + ProtoCommon.FDFS_GROUP_NAME_MAX_LEN + bsFilename.length, (byte) 0));
			out.write(bsOffset);
			out.write(ProtoCommon.packGroupName(parts[0]));
			out.write(bsFilename);
			ProtoCommon.RecvPackageInfo pkgInfo = ProtoCommon.recvPackage(storage.getInputStream(),
					ProtoCommon.STORAGE_PROTO_CMD_RESP, -1);
			if (pkgInfo.errno != 0) {
				logger.error("download file " + file_id + " fail, errno: " + pkgInfo.errno);
			}
			return pkgInfo.body;
		} finally {
			releaseStorage(storage);
		}
	}

	/**
	 * 删除文件
	 * 
	 * @param file_id
	 *            文件ID（组名/远程文件名）
	 * @return 0为成功，否则为错误码
	 * @throws IOException
	 *             网络异常
	 */
	public int delete_file1(String file_id) throws IOException {
		String[] parts = splitFileId(file_id);
		StorageServer storage = getStorage(parts[0], parts[1], ProtoCommon.STORAGE_PROTO_CMD_DELETE_FILE);
		if (null == storage) {
			return trackerClient.getErrorCode();
		}
		try {
			return deleteFile(storage, parts[0], parts[1]);
		} finally {
			releaseStorage(storage);
		}
	}

	/**
	 * 读取文件元数据
	 * 
	 * @param file_id
	 *            文件ID（组名/远程文件名）
	 * @return 元数据，失败为null
	 * @throws IOException
	 *             网络异常
	 */
	public NameValuePair[] get_metadata1(String file_id) throws IOException {
		String[] parts = splitFileId(file_id);
		StorageServer storage = getStorage(parts[0], parts[1], ProtoCommon.STORAGE_PROTO_CMD_GET_METADATA);
		if (null == storage) {
			return null;
		}
		try {
			ProtoCommon.RecvPackageInfo pkgInfo = sendFileCmd(storage, ProtoCommon.STORAGE_PROTO_CMD_GET_METADATA,
					parts[0], parts[1]);
			if (pkgInfo.errno != 0) {
				return null;
			}
			return ProtoCommon.split_metadata(new String(pkgInfo.body, ClientGlobal.getG_charset()));
		} finally {
			releaseStorage(storage);
		}
	}

	/**
	 * 设置元数据（覆盖）
	 * 包体：8字节文件名长度 + 8字节元数据长度 + 1字节操作标志 + 16字节组名 + 文件名 + 元数据
	 */
	private byte setMetadata(StorageServer storage, String groupName, String remoteFilename,
			NameValuePair[] meta_list) throws IOException {
		byte[] bsFilename = remoteFilename.getBytes(ClientGlobal.getG_charset());
		byte[] bsMeta = ProtoCommon.pack_metadata(meta_list).getBytes(ClientGlobal.getG_charset());
		byte[] bsHead = new byte[2 * ProtoCommon.FDFS_PROTO_PKG_LEN_SIZE + 1];
		ProtoCommon.long2buff(bsFilename.length, bsHead, 0);
		ProtoCommon.long2buff(bsMeta.length, bsHead, ProtoCommon.FDFS_PROTO_PKG_LEN_SIZE);
		bsHead[2 * ProtoCommon.FDFS_PROTO_PKG_LEN_SIZE] = ProtoCommon.STORAGE_SET_METADATA_FLAG_OVERWRITE;
		OutputStream out = storage.getOutputStream();
		out.write(ProtoCommon.packHeader(ProtoCommon.STORAGE_PROTO_CMD_SET_METADATA, bsHead.length
				+ ProtoCommon.FDFS_GROUP_NAME_MAX_LEN + bsFilename.length + bsMeta.length, (byte) 0));
		out.write(bsHead);
		out.write(ProtoCommon.packGroupName(groupName));
		out.write(bsFilename);
		out.write(bsMeta);
		return ProtoCommon.recvPackage(storage.getInputStream(), ProtoCommon.STORAGE_PROTO_CMD_RESP, 0).errno;
	}

	/**
	 * 在存储服务器上删除文件
	 */
	private byte deleteFile(StorageServer storage, String groupName, String remoteFilename) throws IOException {
		return sendFileCmd(storage, ProtoCommon.STORAGE_PROTO_CMD_DELETE_FILE, groupName, remoteFilename).errno;
	}

	/**
	 * 发送包体为 16字节组名 + 文件名 的命令并接收应答
	 */
	private ProtoCommon.RecvPackageInfo sendFileCmd(StorageServer storage, byte cmd, String groupName,
			String remoteFilename) throws IOException {
		byte[] bsFilename = remoteFilename.getBytes(ClientGlobal.getG_charset());
		OutputStream out = storage.getOutputStream();
		out.write(ProtoCommon.packHeader(cmd, ProtoCommon.FDFS_GROUP_NAME_MAX_LEN + bsFilename.length, (byte) 0));
		out.write(ProtoCommon.packGroupName(groupName));
		out.write(bsFilename);
		return ProtoCommon.recvPackage(storage.getInputStream(), ProtoCommon.STORAGE_PROTO_CMD_RESP, -1);
	}

	/**
	 * 取存储服务器：构造时给定的直接使用，否则按命令向跟踪服务器查询
	 */
	private StorageServer getStorage(String groupName, String remoteFilename, byte cmd) throws IOException {
		if (null != this.storageServer) {
			return this.storageServer;
		}
		if (cmd == ProtoCommon.STORAGE_PROTO_CMD_UPLOAD_FILE) {
			return trackerClient.getStoreStorage(trackerServer);
		} else if (cmd == ProtoCommon.STORAGE_PROTO_CMD_DOWNLOAD_FILE
				|| cmd == ProtoCommon.STORAGE_PROTO_CMD_GET_METADATA) {
			return trackerClient.getFetchStorage(trackerServer, groupName, remoteFilename);
		} else {
			return trackerClient.getUpdateStorage(trackerServer, groupName, remoteFilename);
		}
	}

	/**
	 * 释放查询得到的存储服务器连接
	 */
	private void releaseStorage(StorageServer storage) throws IOException {
		if (storage != this.storageServer) {
			storage.close();
		}
	}

	/**
	 * 拆分文件ID为组名和远程文件名
	 */
	private String[] splitFileId(String file_id) throws IOException {
		int pos = file_id.indexOf(ProtoCommon.FDFS_FILE_ID_SEPERATOR);
		if (pos <= 0 || pos == file_id.length() - 1) {
			throw new IOException("invalid file id: " + file_id);
		}
		return new String[] { file_id.substring(0, pos), file_id.substring(pos + 1) };
	}
}
