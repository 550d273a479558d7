/*
 * Uploads, downloads and deletes files on storage servers over the ProtoCommon binary protocol and
 * names each file as group/remote-name. Each operation gets a server from getStorage: the one
 * given to the constructor, or otherwise one asked from the tracker for that command. It then
 * writes a header and body, reads one reply with recvPackage, and calls releaseStorage in finally,
 * which closes only a server that came from the tracker. An upload may send a set-metadata request
 * on the same connection. Server errors are logged and turned into null or an error code, and
 * network errors propagate as IOException.
 */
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
 * 存储客户端：上传、下载、删除文件，文件ID格式为 组名/远程文件名
 */
public class StorageClient {
	private static Logger logger = LogManager.getLogger(StorageClient.class);

	protected TrackerServer trackerServer;
	protected StorageServer storageServer;
	/**
	 * Performs the tracker lookups, and delete_file1 returns its getErrorCode when a lookup yields
	 * no server.
	 */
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
	 * @param localFilename
	 *            本地文件完整路径
	 * @param fileExtName
	 *            扩展名（不含.），为null时取本地文件的扩展名
	 * @param metaList
	 *            元数据，可为null
	 * @return 文件ID（组名/远程文件名），失败为null
	 * @throws IOException
	 *             网络或文件异常
	 */
	public String upload_file1(String localFilename, String fileExtName, NameValuePair[] metaList)
			throws IOException {
		String retVal = null;
		File file = new File(localFilename);
		if (null == fileExtName) {
			String name = file.getName();
			int pos = name.lastIndexOf('.');
			// pos > 0 means a name with no dot, or one whose only dot is first as in ".profile",
			// gets an empty extension. "a.tar.gz" gets "gz".
			fileExtName = (pos > 0) ? name.substring(pos + 1) : "";
		}

		// The stream is opened before any storage lookup, so a missing file throws without taking
		// a server.
		FileInputStream inStream = new FileInputStream(file);
		StorageServer storage = null;
		try {
			storage = getStorage(null, null, ProtoCommon.STORAGE_PROTO_CMD_UPLOAD_FILE);
			if (null == storage) {
				// Returning here still runs finally, which closes the stream but releases nothing
				// because storage is null.
				return null;
			}
			// 包体：1字节存储路径序号 + 8字节文件大小 + 6字节扩展名 + 文件内容
			byte[] bsHead = new byte[1 + ProtoCommon.FDFS_PROTO_PKG_LEN_SIZE + ProtoCommon.FDFS_FILE_EXT_NAME_MAX_LEN];
			bsHead[0] = (byte) storage.getStorePathIndex();
			ProtoCommon.long2buff(file.length(), bsHead, 1);
			byte[] bsExt = fileExtName.getBytes(ClientGlobal.getG_charset());
			// The extension is cut to 6 bytes, and a shorter one leaves zero padding, so "jpg"
			// fills 3 of the 6 bytes.
			System.arraycopy(bsExt, 0, bsHead, 1 + ProtoCommon.FDFS_PROTO_PKG_LEN_SIZE,
					Math.min(bsExt.length, ProtoCommon.FDFS_FILE_EXT_NAME_MAX_LEN));

			OutputStream out = storage.getOutputStream();
			// The declared body length is the 15-byte head plus the file size, so a 1000-byte file
			// declares 1015.
			out.write(ProtoCommon.packHeader(ProtoCommon.STORAGE_PROTO_CMD_UPLOAD_FILE, bsHead.length + file.length(),
					(byte) 0));
			out.write(bsHead);
			// A nonzero result from send becomes an IOException, so no reply is read for a partly
			// sent file.
			if (new UploadStream(inStream, file.length()).send(out) != 0) {
				throw new IOException("读取文件 " + localFilename + " 失败");
			}

			// -1 disables the body length check, because the remote filename length varies.
			ProtoCommon.RecvPackageInfo pkgInfo = ProtoCommon.recvPackage(storage.getInputStream(),
					ProtoCommon.STORAGE_PROTO_CMD_RESP, -1);
			if (pkgInfo.errno != 0) {
				logger.error("上传文件 " + localFilename + " 失败，错误码：" + pkgInfo.errno);
				return null;
			}
			// The reply holds a zero-padded 16-byte group name followed by the remote filename in
			// the remaining bytes.
			String groupName = ProtoCommon.trimString(pkgInfo.body, 0, ProtoCommon.FDFS_GROUP_NAME_MAX_LEN);
			String remoteFilename = new String(pkgInfo.body, ProtoCommon.FDFS_GROUP_NAME_MAX_LEN,
					pkgInfo.body.length - ProtoCommon.FDFS_GROUP_NAME_MAX_LEN, ClientGlobal.getG_charset());
			retVal = groupName + ProtoCommon.FDFS_FILE_ID_SEPERATOR + remoteFilename;

			// Metadata is sent only when the list is non-empty, and its failure is only logged, so
			// the file ID is still returned.
			if (null != metaList && metaList.length > 0) {
				byte errno = setMetadata(storage, groupName, remoteFilename, metaList);
				if (errno != 0) {
					logger.error("设置文件 " + retVal + " 的元数据失败，错误码：" + errno);
				}
			}
		} finally {
			inStream.close();
			if (null != storage) {
				releaseStorage(storage);
			}
		}

		return retVal;
	}

	/**
	 * 下载文件
	 * 
	 * @param fileId
	 *            文件ID（组名/远程文件名）
	 * @return 文件内容，失败为null
	 * @throws IOException
	 *             网络异常
	 */
	public byte[] download_file1(String fileId) throws IOException {
		// A malformed ID throws here before any tracker lookup.
		String[] parts = splitFileId(fileId);
		StorageServer storage = getStorage(parts[0], parts[1], ProtoCommon.STORAGE_PROTO_CMD_DOWNLOAD_FILE);
		if (null == storage) {
			return null;
		}
		try {
			// 包体：8字节起始位置 + 8字节下载长度(0为全部) + 16字节组名 + 文件名
			byte[] bsFilename = parts[1].getBytes(ClientGlobal.getG_charset());
			// Left all zero, so the request asks from offset 0 with length 0.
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
				logger.error("下载文件 " + fileId + " 失败，错误码：" + pkgInfo.errno);
			}
			// When errno is nonzero, recvPackage gives a null body, so the caller gets null after
			// the log line.
			return pkgInfo.body;
		} finally {
			releaseStorage(storage);
		}
	}

	/**
	 * 删除文件
	 * 
	 * @param fileId
	 *            文件ID（组名/远程文件名）
	 * @return 0为成功，否则为错误码
	 * @throws IOException
	 *             网络异常
	 */
	public int delete_file1(String fileId) throws IOException {
		String[] parts = splitFileId(fileId);
		StorageServer storage = getStorage(parts[0], parts[1], ProtoCommon.STORAGE_PROTO_CMD_DELETE_FILE);
		if (null == storage) {
			return trackerClient.getErrorCode();
		}
		try {
			// 包体：16字节组名 + 文件名
			byte[] bsFilename = parts[1].getBytes(ClientGlobal.getG_charset());
			OutputStream out = storage.getOutputStream();
			out.write(ProtoCommon.packHeader(ProtoCommon.STORAGE_PROTO_CMD_DELETE_FILE,
					ProtoCommon.FDFS_GROUP_NAME_MAX_LEN + bsFilename.length, (byte) 0));
			out.write(ProtoCommon.packGroupName(parts[0]));
			out.write(bsFilename);
			// Returns the server's status byte, where 0 means the file was deleted.
			return ProtoCommon.recvPackage(storage.getInputStream(), ProtoCommon.STORAGE_PROTO_CMD_RESP, -1).errno;
		} finally {
			releaseStorage(storage);
		}
	}

	/**
	 * 设置元数据（覆盖）
	 * 包体：8字节文件名长度 + 8字节元数据长度 + 1字节操作标志 + 16字节组名 + 文件名 + 元数据
	 */
	private byte setMetadata(StorageServer storage, String groupName, String remoteFilename,
			NameValuePair[] metaList) throws IOException {
		byte[] bsFilename = remoteFilename.getBytes(ClientGlobal.getG_charset());
		byte[] bsMeta = ProtoCommon.packMetadata(metaList).getBytes(ClientGlobal.getG_charset());
		// Two 8-byte length fields plus one flag byte make 17 bytes.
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
		// Expected body length 0, so a successful reply that carries a body raises IOException.
		return ProtoCommon.recvPackage(storage.getInputStream(), ProtoCommon.STORAGE_PROTO_CMD_RESP, 0).errno;
	}

	/**
	 * 取存储服务器：构造时给定的直接使用，否则按命令向跟踪服务器查询
	 */
	private StorageServer getStorage(String groupName, String remoteFilename, byte cmd) throws IOException {
		// A server fixed at construction is used for every command.
		if (null != this.storageServer) {
			return this.storageServer;
		}
		if (cmd == ProtoCommon.STORAGE_PROTO_CMD_UPLOAD_FILE) {
			return trackerClient.getStoreStorage(trackerServer);
		} else if (cmd == ProtoCommon.STORAGE_PROTO_CMD_DOWNLOAD_FILE) {
			return trackerClient.getFetchStorage(trackerServer, groupName, remoteFilename);
		} else {
			// Any other command, here delete, uses the tracker's update query.
			return trackerClient.getUpdateStorage(trackerServer, groupName, remoteFilename);
		}
	}

	/**
	 * 释放查询得到的存储服务器连接
	 */
	private void releaseStorage(StorageServer storage) throws IOException {
		// The constructor's server is kept open for reuse, and only looked-up servers are closed.
		if (storage != this.storageServer) {
			storage.close();
		}
	}

	/**
	 * 拆分文件ID为组名和远程文件名
	 */
	private String[] splitFileId(String fileId) throws IOException {
		int pos = fileId.indexOf(ProtoCommon.FDFS_FILE_ID_SEPERATOR);
		// The split happens at the first slash, which must be neither first nor last, so
		// "g1/M00/a.jpg" gives "g1" and "M00/a.jpg". "/a", "g1/" and IDs with no slash are all
		// rejected.
		if (pos <= 0 || pos == fileId.length() - 1) {
			throw new IOException("文件ID不正确：" + fileId);
		}
		return new String[] { fileId.substring(0, pos), fileId.substring(pos + 1) };
	}
}
