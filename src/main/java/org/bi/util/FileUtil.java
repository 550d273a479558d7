/*
 * Local file helpers: detects the charset of files and URLs through one shared cpdetector proxy,
 * deletes files older than a number of days, decodes Base64 text into an image file, and writes
 * thumbnails. The detector chain is built once in the static block and serves both getFileEncode
 * and getURLEncode. deletDirs drives the recursive delAllFile and reads isAddDir, which must be
 * set before the call for queueDir to be refilled. Both delete paths judge a file's age through
 * isTimeout.
 */
package org.bi.util;

import info.monitorenter.cpdetector.io.ASCIIDetector;
import info.monitorenter.cpdetector.io.CodepageDetectorProxy;
import info.monitorenter.cpdetector.io.JChardetFacade;
import info.monitorenter.cpdetector.io.ParsingDetector;
import info.monitorenter.cpdetector.io.UnicodeDetector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

import net.coobird.thumbnailator.Thumbnails;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * 文件操作处理类
 */
public class FileUtil {

	private static Logger logger = LogManager.getLogger(FileUtil.class);
	
	/**
	 * Holds the simple names of parent directories of files deleted by delAllFile, each stored
	 * once. While isAddDir is true, deletDirs replaces it with an empty list at the start of each
	 * call, so it reports only directories touched by that run.
	 */
	public static LinkedList<String> queueDir = null;
	
	public static boolean isAddDir = false;
	
	/**
	 * 编码探测器（单例），探测方式只在类加载时加入一次
	 */
	private static CodepageDetectorProxy detector = CodepageDetectorProxy.getInstance();
	
	static {
		// The proxy consults detectors in the order they are added, so the parsing detector is
		// tried first.
		detector.add(new ParsingDetector(false));
		detector.add(JChardetFacade.getInstance());
		detector.add(ASCIIDetector.getInstance());
		detector.add(UnicodeDetector.getInstance());
	}

	/**
	 * 获取文件的编码
	 * 
	 * @param String
	 *            filePath
	 * @return
	 */
	public static String getFileEncode(String filePath) {
		// Returns ERROR when the file is missing or detection throws, and null when the detector
		// gives back no charset.
		String retVal = "ERROR";
		File file = new File(filePath);
		if (!file.exists()) {
			return retVal;
		}

		Charset charset = null;
		try {
			charset = detector.detectCodepage(file.toURI().toURL());
			retVal = analysisEncodeName(charset);
		} catch (Exception e) {
			logger.error("error:", e);
		}

		return retVal;
	}
	
	/**
	 * 获取URL的编码
	 * @param httpAddress
	 * @return
	 */
	public static String getURLEncode(String httpAddress) {
		String retVal = "ERROR";
		Charset charset = null;
		try {
			URL url = new URL(httpAddress);
			charset = detector.detectCodepage(url);
			retVal = analysisEncodeName(charset);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return retVal;
	}

	/**
	 * A null charset maps to null; any other charset yields its canonical name, after the EUC-KR
	 * remap below.
	 */
	private static String analysisEncodeName(Charset charset) {
		String charsetName = null;
		if (charset != null) {
			charsetName = charset.name();
			if ("EUC-KR".equalsIgnoreCase(charsetName)) {
				// 识别成EUC-KR编码的都按GBK处理
				charsetName = Constant.FILE_ENCODE_GBK;
			}
		}

		return charsetName;
	}

	/**
	 * 判断文件的修改时间距今是否已达到指定天数
	 */
	private static boolean isTimeout(File file, long days) {

		long millis = file.lastModified();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		Date fileTime = c.getTime();
		Date nowTime = new Date();
		// A file qualifies when the day distance DateUtil reports between now and its
		// last-modified time is at least days.
		long distanceDays = DateUtil.dataDistanceDay(nowTime, fileTime);
		// 判断是否是指定天数的文件
		return distanceDays >= days;
	}

	/**
	 * 删除指定目录下面指定天数的文件
	 * 
	 * @param dir
	 * @param days
	 *            天数
	 */
	public static boolean deletFiles(String dir, long days) {
		// Deletes only timed-out regular files, depth-first; directories are kept even when
		// emptied. A false result means some qualifying file could not be deleted.
		boolean isAllDel = true;

		File file = new File(dir);
		if (file.isDirectory()) {
			File[] filelist = file.listFiles();

			for (int i = 0; i < filelist.length; i++) {
				// The recursive call comes before && so later siblings are still processed after a
				// failure; with the operands swapped, short-circuiting would skip them.
				isAllDel = deletFiles(filelist[i].getAbsolutePath(), days) && isAllDel;
			}

		} else {
			boolean retVal = isTimeout(file, days);
			// 判断是否是指定天数的文件
			if (retVal) {
				if (!file.delete()) {
					return false;
				}
			}
		}
		return isAllDel;
	}

	/**
	 * 删除某个目录下所有文件（可指定天数） 或者删除该目录
	 * 
	 * @param dir
	 *            要删除的目录的文件路径
	 * @param isDeleteSelfDir
	 *            是否删除此目录
	 * @return
	 */
	public static boolean deletDirs(String dir, boolean isDeleteSelfDir, long days) {
		boolean retVal = true;
		
		if(isAddDir){
			queueDir = new LinkedList<String>();
		}
		
		File f = new File(dir);
		if (!f.exists()) {// 判断是否待删除目录是否存在
			return false;
		}
		retVal = delAllFile(dir, days); // 删除完里面所有内容
		if (isDeleteSelfDir) {
			// File.delete succeeds only if the directory is now empty, that is, every entry inside
			// was old enough to go. Its result is not part of the return value.
			f.delete();// 删除空文件夹
		}
		return retVal;

	}

	/**
	 * 删除文件夹里面所有内容
	 * 
	 * @param path
	 * @param days
	 *            天数
	 */
	private static boolean delAllFile(String path, long days) {
		// Returns false for a missing path or a plain file. For a directory, the first old file
		// that fails to delete ends the whole walk with false.
		boolean retVal = false;
		File f = new File(path);
		if (!f.exists()) {
			return retVal;
		}
		if (!f.isDirectory()) {
			return retVal;
		}
		retVal = true;
		String[] tempList = f.list();
		File temp = null;
		for (int i = 0; i < tempList.length; i++) {
			if (path.endsWith(File.separator)) {
				temp = new File(path + tempList[i]);
			} else {
				temp = new File(path + File.separator + tempList[i]);
			}
			if (temp.isFile()) {
				boolean flag = isTimeout(temp, days);
				if (flag) {
					if (!temp.delete()) {
						return false;
					}
					if(isAddDir){
						// Only the immediate parent's name is kept, so same-named directories in
						// different branches share one entry.
						String dirName = temp.getParentFile().getName();
						if(!queueDir.contains(dirName)){
							queueDir.add(dirName);
						}
						
					}
				}

			}
			if (temp.isDirectory()) {
				// 删除目录第一步是递归删除里面有内容的目录
				retVal = delAllFile(path + File.separator + tempList[i], days) && retVal;
				// Runs after the recursion has emptied what it could; a subdirectory that still
				// holds newer files stays, because delete fails on a non-empty directory.
				f = new File(path + File.separator + tempList[i]);
				// 删除空的目录
				f.delete();
			}
		}
		return retVal;
	}

	/**
	 * 对字节数组字符串进行Base64解码并生成图片
	 * 
	 * @param imgStr
	 *            图片数据
	 * @param imgFilePath
	 *            存放到本地的路径
	 * @return
	 */
	public static boolean generateImage(String imgStr, String imgFilePath) {
		boolean retVal = false;

		FileOutputStream write = null;
		byte[] decoderBytes = null;

		try {
			// The output file is created or truncated before decoding. retVal becomes true only
			// after write and flush succeed, and a failure while closing is only logged.
			write = new FileOutputStream(new File(imgFilePath));
			// 将字符串转换成二进制，用于写入到文件中
			decoderBytes = Base64.decodeBase64(imgStr.getBytes());
			// 将二进制的数据写到文件中
			write.write(decoderBytes);
			// 刷新输出流
			write.flush();
			retVal = true;
		} catch (IOException e) {
			logger.error("error", e);
		} finally {
			if (null != write) {
				try {
					write.close();
				} catch (IOException e) {
					logger.error("error", e);
				}
			}
			write = null;
		}
		return retVal;

	}

	/**
	 * 按照指定的图片宽、高生成缩略图
	 * 
	 * @param oldPath 将要缩略的图片 必须真实存在
	 * @param copyPath 生成的缩略图路径
	 * @param width 缩略图中的图片宽度
	 * @param height 缩略图中的图片高度
	 * @param quality 生成缩略图的质量 : 不能大于1
	 */
	public static Boolean zipWidthHeightImageFile(String oldPath, String copyPath, int width, int height, float quality) {
		boolean retVal = false;
		try {
			// size fits the image inside width by height while keeping its aspect ratio. Any
			// exception, for instance a quality outside 0 to 1, yields false.
			Thumbnails.of(new File(oldPath)).size(width, height).outputQuality(quality).toFile(new File(copyPath));
			retVal = true;

		} catch (Exception e) {
			logger.error("error", e);
		}
		return retVal;

	}

}
