/*
 * Reads a whole CSV file into memory and writes a list of rows out as CSV through opencsv. readCSV
 * gets the charset from FileUtil.getFileEncode before it opens the file, while writeCSV uses the
 * charset name the caller passes. Both catch every exception, log it, and close the reader or
 * writer in finally. Failure reaches the caller as a null list or false instead of an exception.
 */
package org.bi.util;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * csv文件读取或写入工具类
 *
 */
public class CSVUtil {

    private static Logger logger = LogManager.getLogger(CSVUtil.class);

    /**
     * 读取文件
     *
     * @param fileName
     *            文件名称
     * @return 文本内容
     */
    public static List<String[]> readCSV(String fileName){
    	// Stays null unless readAll finishes, so a missing file, an unknown encoding and a parse
    	// error all come back as null.
    	List<String[]> contentList = null;
        CSVReader reader = null;
        try{
    		// 先取编码，编码不可用时不打开文件
    		final Charset fileCode = Charset.forName(FileUtil.getFileEncode(fileName));
            reader = new CSVReader(new InputStreamReader(
                    FileUtils.openInputStream(new File(fileName)), fileCode));
            // Each String[] is one parsed record, and the whole file is held in the list at once.
            contentList = reader.readAll();
        }catch(Exception e){
            logger.error("error:",e);
            // The finally block still runs before this return, so the reader is closed on failure
            // too.
            return contentList;
        }finally{
            if(null != reader){
                try{
                    reader.close();
                }catch(Exception e){
                    logger.error("error:",e);
                }
                reader = null;
            }
        }
        return contentList;
    }

    /**
     * 将指定的String内容列表写入指定文件中
     *
     * @param fileName
     *            文件名称
     * @param fileCode
     *            编码格式
     * @param contentList
     *            内容列表
     * @return 是否写入成功
     */
    public static boolean writeCSV(String fileName, String fileCode, List<String[]> contentList){
        boolean retVal = false;
        CSVWriter writer =null;
        try{
            // 先取编码，编码不可用时不打开文件
            Charset charset = Charset.forName(fileCode);
            // Commons IO creates missing parent directories here and overwrites any existing file.
            writer = new CSVWriter(new OutputStreamWriter(
                    FileUtils.openOutputStream(new File(fileName)), charset));
            writer.writeAll(contentList);
            // Set as soon as writeAll returns; an exception thrown later by close in finally is
            // only logged and leaves this true.
            retVal = true;
        }catch(Exception e){
            logger.error("error:",e);
            return retVal;
        }finally{
            if(null != writer){
                try{
                    writer.close();
                }catch(Exception e){
                    logger.error("error:",e);
                }
                writer = null;
            }
        }
        return retVal;
    }

}
