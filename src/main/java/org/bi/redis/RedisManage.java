/*
 * Keeps one static Jedis pool and offers static helpers for Redis strings, lists and hashes.
 * createPool must run first: it builds the pool from a RedisConfigBean and round-trips a test
 * value, then closes the pool and throws if that check fails. Each helper borrows a connection,
 * runs its commands and returns the connection in a finally block. Exceptions are logged rather
 * than rethrown, so a failure reaches the caller only as false, null or 0. Lists hold one string
 * per element: setex and modList write each element as plain text or JSON, and getList and
 * get2List decode it.
 */
package org.bi.redis;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.util.StringTools;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

public class RedisManage {
    private static Logger logger = LogManager.getLogger(RedisManage.class);
    /**
     * Every helper uses this pool; it stays null until createPool runs, and each createPool call
     * assigns a new one.
     */
    private static JedisPool pool = null; 
    public static void createPool(RedisConfigBean configBean) throws Exception{
    	 JedisPoolConfig config = new JedisPoolConfig();
         config.setMaxTotal(configBean.getMaxTotal());
         config.setMaxIdle(configBean.getMaxIdle());
         config.setMaxWaitMillis(configBean.getMaxWaitMillis());
         config.setTestOnBorrow(configBean.isTestOnBorrow());
         config.setTestOnReturn(configBean.isTestOnReturn());
         // The password stays null unless the bean's auth flag is set.
         String password=null;
         if(configBean.isAuthFlag()==true) {
        	 password = configBean.getPassword();
         }
         logger.info(configBean.toString());
         // The 2000 is the Jedis timeout in milliseconds; the bean's database number is the one
         // new connections use.
         pool = new JedisPool(config,configBean.getHost(),configBean.getPort(), 2000,password,configBean.getDatabase());
         boolean chkFlag = testRedisPool();
         // A pool that cannot round-trip a value is closed before the exception is thrown.
         if(chkFlag==false) {
        	 pool.close();
        	 throw new Exception("初始化的Redis连接池不可用！");        
         }
    }
    /**
     * Deletes the key test, writes testValue with a 5 second expiry and reads it back. Only an
     * exact match returns true, and any exception yields false. Whatever the key test held before
     * is lost.
     */
    private static boolean testRedisPool() {
    	boolean testFlag = false;
    	 Jedis jedis = null;
         try {
        	 jedis = pool.getResource();  
        	 String key = "test";
        	 String value = "testValue"; 
        	 jedis.del(key);
        	 jedis.setex(key, 5, value);  
             String retValue = jedis.get(key);  
             System.out.println(retValue);
             logger.info("testValue:"+retValue);
             if(value.equals(retValue)) 
            	 testFlag = true; 
         }catch(Exception e) {
        	 logger.error("测试Redis连接池时出现异常：",e);
         }finally{
        	 if(jedis!=null) jedis.close(); 
         }  
    	return testFlag;
    }
    /**
     * Passing -1 makes setex skip EXPIRE, so the value is stored with no timeout.
     */
    public static boolean set(String key,String value){
    	return setex(key, -1, value);
    }
    /**
     * Stores the list with no timeout; see the list form of setex for how each element is encoded.
     */
    public static boolean set(String key,List<?> valueList){
    	return setex(key, -1, valueList);
    }
    /**
     * Selects the given database on the borrowed connection before writing.
     */
    public static boolean setex(String key,int time,String value,int database) {
    	boolean successFlag = false;
    	 Jedis jedis = null;
         try {
        	 jedis = pool.getResource();
        	 jedis.select(database);
        	 // Success needs SET to answer OK and, for a non-negative time, EXPIRE to report 1. So
        	 // setex(k, 60, v) is true only after both commands succeed, while a time of -1
        	 // accepts SET alone.
        	 if("OK".equals(jedis.set(key, value))) {
        		 if(time>=0) {
	        		 if(jedis.expire(key, time).longValue()==1)
	        			 successFlag = true;
        		 }else
        			 successFlag = true;
        	 }
         }catch(Exception e) {
        	 logger.error("给Redis中存放值时出现异常：",e);
         }finally{
        	 if(jedis!=null) jedis.close(); 
         }
    	return successFlag;
    }
    public static boolean setex(String key,int time,String value) {
    	boolean successFlag = false;
    	 Jedis jedis = null;
         try {
        	 jedis = pool.getResource();
        	 if("OK".equals(jedis.set(key, value))) {
        		 if(time>=0) {
	        		 if(jedis.expire(key, time).longValue()==1)
	        			 successFlag = true;
        		 }else
        			 successFlag = true;
        	 }
         }catch(Exception e) {
        	 logger.error("给Redis中存放值时出现异常：",e);
         }finally{
        	 if(jedis!=null) jedis.close(); 
         }
    	return successFlag;
    }
    public static boolean setex(String key,int time,List<?> valueList) {
    	boolean successFlag = false;
    	 Jedis jedis = null;
         try {
        	 jedis = pool.getResource();
        	 // The fastjson round trip turns each element into a JSONObject, a JSONArray or a
        	 // plain value, and the branches below pick the text form. For a list of a string, a
        	 // bean and a list, the stored entries are the string itself, the bean's JSON object
        	 // text and the inner list's JSON array text.
        	 JSONArray jsonArray = JSONArray.parseArray(JSONArray.toJSONString(valueList));
        	 String[] array = new String[jsonArray.size()];
        	 for(int i=0;i<jsonArray.size();i++) {
        		 Object obj = jsonArray.get(i);
        		 if(obj.getClass().getCanonicalName().endsWith("JSONObject")) {
        			 array[i] = JSONObject.toJSONString(obj);
        		 }else if(obj.getClass().getCanonicalName().endsWith("JSONArray")) {
        			 array[i] = obj.toString();
        		 }else {
        			 array[i] = String.valueOf(obj);
        		 }
        	 }
        	 // The old key is deleted first so that RPUSH rebuilds the list instead of appending
        	 // to it.
        	 jedis.del(key);
        	 // An empty input is stored as one empty string, so the key exists even for an empty
        	 // list.
        	 if(array.length==0) {
        		 array = new String[1];
        		 array[0]="";
        	 }
        	 // RPUSH returns the new length of the list, so any successful push gives at least 1.
        	 if(jedis.rpush(key, array)>=1) {
        		 if(time>=0) {
	        		 if(jedis.expire(key, time).longValue()==1)
	        			 successFlag = true;
        		 }else
        			 successFlag = true;
        	 }
         }catch(Exception e) {
        	 logger.error("给Redis中存放值时出现异常：",e);
         }finally{
        	 if(jedis!=null) jedis.close(); 
         }
    	return successFlag;
    }
    /**
     * Writes the hash with no timeout.
     */
    public static boolean hmset(String key,Map<String,String> valueMap){
    	return hmset(key, -1, valueMap);
    }
    public static boolean hmset(String key,int time,Map<String,String> valueMap){
    	boolean successFlag = false;
   	 Jedis jedis = null;
        try {
       	 jedis = pool.getResource(); 
       	 // The HMSET reply is not checked. Success depends only on getting past this call and, for
       	 // a non-negative time, on EXPIRE returning 1.
       	 jedis.hmset(key, valueMap);
		 if(time>=0) {
    		 if(jedis.expire(key, time).longValue()==1)
    			 successFlag = true;
		 }else
			 successFlag = true;
        }catch(Exception e) {
       	 logger.error("给Redis中存放值时出现异常：",e);
        }finally{
       	 if(jedis!=null) jedis.close(); 
        }
   	return successFlag;
    }
    /**
     * Returns the field count, which is 0 when the key is absent or when the call fails.
     */
    public static long hlen(String key) {
    	Jedis jedis = null; 
		long cnt = 0;
		try {
			jedis = pool.getResource();
			cnt = jedis.hlen(key);
		}catch(Exception e) {
       	 logger.error("获取Redis中的值时出现异常：",e);
        }finally{
       	 if(jedis!=null) jedis.close(); 
        }        
    	return cnt;
		
	}
    /**
     * Returns null both for a missing key and after a logged failure.
     */
    public static String get(String key) {
    	String retValue = null;
		Jedis jedis = null; 
		try {
			jedis = pool.getResource();
			retValue = jedis.get(key);
		}catch(Exception e) {
       	 logger.error("获取Redis中的值时出现异常：",e);
        }finally{
       	 if(jedis!=null) jedis.close(); 
        }        
		return retValue;
	}
    /**
     * Reads the whole list, 0 through -1, and decodes each element as a Map.
     */
    @SuppressWarnings("unchecked")
	public static <T> List<T> getList(String key) {
    	return getList(key,0,-1,Map.class);
	}
    public static <T> List<T> getList(String key,Class<?> clazz) {
    	return getList(key,0,-1,clazz);
	}
    /**
     * Reads only the element at index, since start and end are equal. Redis counts negative
     * indexes from the tail, so -1 is the last element.
     */
    public static <T> List<T> getList(String key,long index,Class<?> clazz) {
    	return getList(key,index,index,clazz);
	}
    
    /**
     * Reads elements from start through end, both inclusive. Returns null when the range is empty
     * or the call fails.
     */
    @SuppressWarnings("unchecked")
	public static <T> List<T> getList(String key,long start,long end,Class<?> clazz) {

    	List<T> retList = null;
    	Jedis jedis = null; 
		try {
			jedis = pool.getResource();
			List<String> dataList = jedis.lrange(key, start, end);
			if(dataList.size()>0) {
				retList = new ArrayList<T>();
				String className = clazz.getCanonicalName();
				// java.lang types are returned as the stored strings, others are parsed from JSON
				boolean classType = className.startsWith("java.lang.");
				for(int i=0;i<dataList.size();i++) {
					// Entries that StringTools.isEmpty flags are skipped rather than decoded, so
					// the result can hold fewer items than the range.
					if(!StringTools.isEmpty(dataList.get(i))) {
						if(classType) {
							T t = (T) dataList.get(i);
							retList.add(t);
						}else {
							T t = (T)JSONObject.parseObject(dataList.get(i), clazz);
							retList.add(t);
						}
					}
				}
			}			
		}catch(Exception e) {
			logger.error("获取Redis中的值时出现异常：",e);
		}finally{
			if(jedis!=null) jedis.close();
		}        
		return retList;
	}
	/**
	 * Returns the element at index decoded as a Map, or null if nothing usable was read.
	 */
	@SuppressWarnings("unchecked")
	public static Map<?,?> getListObj(String key,long index){
    	List<Map<?,?>> list = getList(key,index,index,Map.class);
    	if(null!=list&&list.size()>0)
    		return list.get(0);
    	return null;
    }
	/**
	 * Same as above, but decodes the element as clazz.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getListObj(String key,long index,Class<?> clazz){
    	List<T> list = getList(key,index,index,clazz);
    	if(null!=list&&list.size()>0)
    		return list.get(0);
    	return null;
    }
    /**
     * Reads a list whose elements are each a JSON array, such as one that the list form of setex
     * wrote from a list of lists.
     */
    public static <T> List<List<T>> get2List(String key,Class<?> clazz) {
    	return get2List(key,0,-1,clazz);
	}
    public static <T> List<List<T>> get2List(String key,long start,long end,Class<?> clazz) {
    	 List<List<T>> retList = null;
    	Jedis jedis = null; 
		try {
			jedis = pool.getResource();
			List<String> dataList = jedis.lrange(key, start, end);
			if(dataList.size()>0) {
				retList = new ArrayList<List<T>>();				
				for(int i=0;i<dataList.size();i++) {
					String str = dataList.get(i);
					if(StringTools.isNotEmpty(str)) {
						// Each non-empty element becomes one inner list of clazz values.
						List<T> t = (List<T>)JSONObject.parseArray(dataList.get(i), clazz);
						retList.add(t);
					}
				}
			}			
		}catch(Exception e) {
       	 logger.error("获取Redis中的值时出现异常：",e);
        }finally{
       	 if(jedis!=null) jedis.close(); 
        }        
		return retList;
	}    
    /**
     * Returns the values in the order of fields, with null for any field the hash lacks; the whole
     * result is null on failure.
     */
    public static List<String> hmget(String key,String ...fields ) {
    	List<String> retList = null;
    	Jedis jedis = null; 
		try {
			jedis = pool.getResource(); 
			retList = jedis.hmget(key, fields);			
		}catch(Exception e) {
			logger.error("获取Redis中的值时出现异常：",e);
        }finally{
       	 if(jedis!=null) jedis.close(); 
        }        
		return retList;
	}
    /**
     * Reads the fields before HDEL removes them, so the caller gets back the values that were
     * deleted.
     */
    public static List<String> hmremove(String key,String ...fields ) {
    	List<String> retList = null;
    	Jedis jedis = null; 
		try {
			jedis = pool.getResource();
			retList = jedis.hmget(key, fields);
			jedis.hdel(key, fields);
		}catch(Exception e) {
			logger.error("获取Redis中的值时出现异常：",e);
        }finally{
       	 if(jedis!=null) jedis.close(); 
        }        
		return retList;
	}
    /**
     * Returns false both when the key is missing and when the call fails.
     */
    public static boolean exists(String key) {
    	boolean successFlag = false;
		Jedis jedis = null; 
		try {
			jedis = pool.getResource(); 
			successFlag = jedis.exists(key);		
		}catch(Exception e) {
			logger.error("判断Redis中的值是否存在时出现异常：",e);
        }finally{
       	 if(jedis!=null) jedis.close(); 
        }        
		return successFlag;
	}
    /**
     * A null value throws inside the try and is reported as false.
     */
    public static boolean equals(String key,String value) {
    	boolean successFlag = false;
		Jedis jedis = null; 
		try {
			jedis = pool.getResource(); 
			successFlag = value.equals(jedis.get(key));		
		}catch(Exception e) {
			logger.error("对比Redis中的值是否存在时出现异常：",e);
        }finally{
       	 if(jedis!=null) jedis.close(); 
        }        
		return successFlag;
	}
    public static boolean del(String key) {
    	return del(key,null);
    }
    /**
     * Switches the connection's database only for a non-null, non-negative number. True means DEL
     * ran without error, not that the key existed.
     */
    public static boolean del(String key,Integer database) {
    	boolean successFlag = false;
   	 Jedis jedis = null;
        try {
       	 jedis = pool.getResource();
       	 if(null!=database&&database>=0)
       		 jedis.select(database);
       	 jedis.del(key);
       	 successFlag = true;
        }catch(Exception e) {
       	 logger.error("获取Redis中的值时出现异常：",e);
        }finally{
       	 if(jedis!=null) jedis.close(); 
        }
    	return successFlag;
    }
    /**
     * Returns the string stored before DEL, or null if there was none or the call failed.
     */
    public static String remove(String key) {
		String retStr = null;
		Jedis jedis = null; 
		try {
			jedis = pool.getResource();
			retStr = jedis.get(key);
			jedis.del(key);
		}catch(Exception e) {
			logger.error("获取Redis中的值时出现异常：",e);
		}finally{
			if(jedis!=null) jedis.close(); 
		}        
		return retStr;
	}
    /**
     * Replaces the element at index, writing java.lang values as String.valueOf text and other
     * objects as JSON. Returns true only when LSET answers OK.
     */
    public static boolean modList(String key,long index,Object obj) {
		boolean successFlag = false;
		Jedis jedis = null; 
		try {
			jedis = pool.getResource();
			String str;
			if(obj.getClass().getCanonicalName().startsWith("java.lang.")) {
				str = String.valueOf(obj);
			}else {
				str = JSONObject.toJSONString(obj);
			}
			if("OK".equals(jedis.lset(key, index, str)))
				successFlag = true;
		}catch(Exception e) {
			logger.error("获取Redis中的值时出现异常：",e);
		}finally{
			if(jedis!=null) jedis.close(); 
		}        
		return successFlag;
	}

    /**
     * Demo: builds a pool without authentication, writes four strings with a 60 second expiry and
     * a four-element list with a 600 second expiry, then prints two of the strings.
     */
    public static void main(String[] args) throws Exception{
		RedisConfigBean configBean = new RedisConfigBean();
		configBean.setMaxTotal(500);
		configBean.setMaxIdle(50);
		configBean.setMaxWaitMillis(3000);
		configBean.setHost("192.168.50.135"); 
		configBean.setPort(6379);  
		configBean.setAuthFlag(false);
		configBean.setPassword(null);
		RedisManage.createPool(configBean);
		RedisManage.testRedisPool();
		setex("aaaaa", 60, "111");
		setex("bbbb", 60, "222");
		setex("cccc", 60, "333");
		setex("dddd", 60, "444");
		
		List<String> cacheList = new ArrayList<String>();
		cacheList.add("aaaaaaa");
		cacheList.add("bbbbbbbbbbb");
		cacheList.add("ccccccccccc");
		cacheList.add("dddddddddddd");
		setex("sqlkey0001",600,cacheList);
		
		System.out.println(get("dddd"));
		System.out.println(get("bbbb"));
	}
}
