/*
 * Calls a signed HTTP GET open API and parses its paged JSON replies. The resetFulAPI methods set
 * the URL prefix with PageCode and PageNum plus pageFlag on the bean. commonResetFulAPI then
 * appends the signature, request time, credentials and encoded parameters, and commonConnection
 * reads the body. getPageInfo, getTotalNum and getTotalPage send the page-info request and read
 * page_num, page_size and total_count from BodyResp.RespData. When isDes is "1", RespData is first
 * decrypted with DesUtils and the access key.
 */
package org.bi.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.asiainfo.openapi.encrypt.DesUtils;
import com.asiainfo.openapi.encrypt.SignCheck;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.bace.ApiBaseInfoBean;
import org.bi.bace.OpenApiPageBean;

/**
 * @Description 工具类
 * 
 */
public class OpenAPIUtil {

	private static Logger logger = LogManager.getLogger(OpenAPIUtil.class);

	private static final String FILE_ENCODE = "UTF-8";

	private static final String ERROR_UNUSUAL = "调用OpenAPI出错,返回值异常";
	/**
	 * 记录总条数key
	 */
	private static final String TOTAL_COUNT = "total_count";
	/**
	 * 总页数key
	 */
	private static final String PAGE_NUM = "page_num";
	/**
	 * 每页条数key
	 */
	private static final String PAGE_SIZE = "page_size";

	public OpenApiPageBean getPageInfo(ApiBaseInfoBean apiBaseInfoBean) {

		// A null reply, or one without the "BodyResp" key text, returns null. commonConnection
		// returns an empty string on an HTTP error status, and this check catches that too.
		String returnJson = resetFulAPIPageInfo(apiBaseInfoBean);
		logger.info("callRestAPI-pageJson:" + returnJson);
		if (null == returnJson || 0 > returnJson.indexOf("\"BodyResp\"")) {
			logger.error(ERROR_UNUSUAL);
			return null;
		}
		OpenApiPageBean openApiPageBean = new OpenApiPageBean();
		JSONObject jsonObject = JSONObject.parseObject(returnJson);
		JSONObject subJsonObject = (JSONObject) jsonObject.get("BodyResp");
		JSONArray array = null;
		// getIsDes must not be null, because it is trimmed before the comparison.
		String isDes = apiBaseInfoBean.getIsDes().trim();
		logger.info("isDes:" + isDes);
		if ("1".equals(isDes)) {
			String str = DesUtils.decrypt(subJsonObject.get("RespData")
					.toString(), apiBaseInfoBean.getAccessKey());
			logger.info("decrypt:" + str);
			array = JSONObject.parseArray(str);
		} else {
			array = subJsonObject.getJSONArray("RespData");
		}
		logger.info("analyzePage-RespData:" + array.toJSONString());
		// If RespData holds several objects, the last one's values are kept. An empty array
		// returns a bean with no fields set.
		for (Object ob : array) {
			JSONObject t = JSONObject.parseObject(ob.toString());
			openApiPageBean.setPageNum(Integer.valueOf(String.valueOf(t
					.get(PAGE_NUM))));
			openApiPageBean.setPageSize(Integer.valueOf(String.valueOf(t
					.get(PAGE_SIZE))));
			openApiPageBean.setTotalCount(Integer.valueOf(String.valueOf(t
					.get(TOTAL_COUNT))));
		}
		return openApiPageBean;
	}

	/**
	 * 获取数据总条数 method
	 * 
	 * @param apiBaseInfoBean
	 * @return int
	 */
	public static int getTotalNum(ApiBaseInfoBean apiBaseInfoBean) {
		// Each call sends its own HTTP request, so asking for both the total count and the page
		// count hits the API twice.
		return analyzePage(apiBaseInfoBean, TOTAL_COUNT);
	}

	/**
	 * 总页数 method
	 * 
	 * @param apiBaseInfoBean
	 * @return int
	 */
	public static int getTotalPage(ApiBaseInfoBean apiBaseInfoBean) {
		return analyzePage(apiBaseInfoBean, PAGE_NUM);
	}

	/**
	 * 截取json返回数据里面type对应的分页值 method
	 * 
	 * @param apiBaseInfoBean
	 * @param type 分页信息key
	 * @return int 出错时返回-1
	 */
	private static int analyzePage(ApiBaseInfoBean apiBaseInfoBean, String type) {
		// Returns -1 for a null or malformed reply, 0 when RespData is empty, and otherwise the
		// value from the last array element.
		int retVal = 0;
		String returnJson = resetFulAPIPageInfo(apiBaseInfoBean);
		logger.info("callRestAPI-pageJson:" + returnJson);
		if (null == returnJson || 0 > returnJson.indexOf("\"BodyResp\"")) {
			logger.error(ERROR_UNUSUAL);
			return -1;
		}

		JSONObject jsonObject = JSONObject.parseObject(returnJson);
		JSONObject subJsonObject = (JSONObject) jsonObject.get("BodyResp");
		JSONArray array = null;
		// 获取请求返回json 截取到RespData里的json数组对像
		String isDes = apiBaseInfoBean.getIsDes().trim();
		logger.info("isDes:" + isDes);
		if ("1".equals(isDes)) {
			String str = DesUtils.decrypt(subJsonObject.get("RespData")
					.toString(), apiBaseInfoBean.getAccessKey());
			logger.info("decrypt:" + str);
			array = JSONObject.parseArray(str);
		} else {
			array = subJsonObject.getJSONArray("RespData");
		}

		logger.info("analyzePage-RespData:" + array.toJSONString());

		// 取出对像里type对应的参数
		for (Object ob : array) {
			JSONObject t = JSONObject.parseObject(ob.toString());
			retVal = Integer.valueOf(String.valueOf(t.get(type)));
		}

		return retVal;
	}

	public static String resetFulAPIPageInfo(ApiBaseInfoBean apiBaseInfoBean) {
		// Page-info request: PageCode=1 with pageFlag 0, which makes commonResetFulAPI send
		// RespFields empty.
		String url = apiBaseInfoBean.getApiUrl() + "?PageCode=1&PageNum=0";
		// These methods change the bean they are given, so a reused bean keeps the urlPrefixion
		// and pageFlag of the last request.
		apiBaseInfoBean.setUrlPrefixion(url);
		apiBaseInfoBean.setPageFlag(0);
		return commonResetFulAPI(apiBaseInfoBean);
	}

	public static String resetFulAPI(ApiBaseInfoBean apiBaseInfoBean) {
		// Data request: pageFlag 1 makes commonResetFulAPI URL-encode RespFields, so resultInfoStr
		// must not be null. This variant always asks for PageNum=0.
		String url = apiBaseInfoBean.getApiUrl() + "?PageCode=0&PageNum=0";
		apiBaseInfoBean.setUrlPrefixion(url);
		apiBaseInfoBean.setPageFlag(1);
		return commonResetFulAPI(apiBaseInfoBean);
	}

	public static String resetFulAPIByPage(ApiBaseInfoBean apiBaseInfoBean,
			int pageNum) {
		// Same as the data request, but asks for the given page number.
		String url = apiBaseInfoBean.getApiUrl() + "?PageCode=0&PageNum="
				+ pageNum;
		apiBaseInfoBean.setUrlPrefixion(url);
		apiBaseInfoBean.setPageFlag(1);
		return commonResetFulAPI(apiBaseInfoBean);
	}

	private static String commonResetFulAPI(ApiBaseInfoBean apiBaseInfoBean) {
		String selectJson = null;
		try {
			String ReqTime = DateUtil.getToday("yyyyMMddHHmmss");
			String ReqVersion = apiBaseInfoBean.getReqVersion();
			String Method = apiBaseInfoBean.getApiCode();// 请求方法
			String MesFormat = "json";
			// 请求参数
			String ReqParams = apiBaseInfoBean.getParamInfoStr();
			// 返回字段，分页信息查询时不传
			String RespFields = apiBaseInfoBean.getResultInfoStr();

			String User = apiBaseInfoBean.getClientId();
			String Password = apiBaseInfoBean.getPassWord();
			String ReqSource = apiBaseInfoBean.getReqSystem();
			// The signature is built from the second-resolution request time and the method code.
			String Sign = SignCheck.getSigh(ReqTime, Method, "SIGN_KEY_PLACEHOLDER");
			// Only ReqSource, ReqParams and RespFields are URL-encoded. The other values go into
			// the URL as they are, so they must already be URL-safe.
			ReqSource = URLEncoder.encode(ReqSource, FILE_ENCODE);

			if (StringTools.isEmpty(ReqParams)) {
				ReqParams = "";
			} else {
				ReqParams = URLEncoder.encode(ReqParams, FILE_ENCODE);
			}

			// pageFlag 0 means a page-info call, which sends no field list.
			if (0 == apiBaseInfoBean.getPageFlag()) {
				RespFields = "";
			} else {
				RespFields = URLEncoder.encode(RespFields, FILE_ENCODE);
			}

			StringBuilder urlSb = new StringBuilder();
			urlSb.append(apiBaseInfoBean.getUrlPrefixion());
			urlSb.append("&Sign=" + Sign);
			urlSb.append("&ReqTime=" + ReqTime);
			urlSb.append("&ReqVersion=" + ReqVersion);
			urlSb.append("&ReqMethod=" + Method);
			urlSb.append("&MesFormat=" + MesFormat);
			urlSb.append("&ReqParams=" + ReqParams);
			urlSb.append("&RespFields=" + RespFields);
			urlSb.append("&User=" + User);
			urlSb.append("&PassWord=" + Password);
			urlSb.append("&ReqSource=" + ReqSource);
			urlSb.append("&TokenCode=");
			// 日志中不输出密码
			logger.info("commonResetFulAPI-urlSb.toString():"
					+ urlSb.toString().replace("&PassWord=" + Password, "&PassWord=******"));
			selectJson = commonConnection(urlSb.toString());
		} catch (Exception e) {
			// Any local failure is logged and leaves selectJson null. Callers therefore get null
			// here, but an empty string for an HTTP error status.
			logger.error("error:", e);
		}
		return selectJson;
	}

	private static String commonConnection(String url) {
		StringBuffer resultBuffer = new StringBuffer();
		InputStream inputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader reader = null;
		try {
			URL localURL = new URL(url);
			URLConnection connection = localURL.openConnection();
			HttpURLConnection httpURLConnection = (HttpURLConnection) connection;

			httpURLConnection.setRequestProperty("Accept-Charset", FILE_ENCODE);
			httpURLConnection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			String tempLine = null;

			// Any status of 300 or above, redirects included, returns an empty string without
			// reading the body.
			if (httpURLConnection.getResponseCode() >= 300) {
				logger.error("HTTP Request is not success, Response code is "
						+ httpURLConnection.getResponseCode());
				return resultBuffer.toString();
			}
			inputStream = httpURLConnection.getInputStream();
			inputStreamReader = new InputStreamReader(inputStream, FILE_ENCODE);
			reader = new BufferedReader(inputStreamReader);
			// readLine strips line breaks, so a multi-line body comes back joined into a single
			// line.
			while ((tempLine = reader.readLine()) != null) {
				resultBuffer.append(tempLine);
			}
		} catch (Exception e) {
			logger.error("error:", e);
		} finally {
			// The readers and stream are closed in reverse order of creation, each in its own try,
			// so one failed close does not skip the others.
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
					logger.error("error:", e);
				}
			}
			if (inputStreamReader != null) {
				try {
					inputStreamReader.close();
				} catch (Exception e) {
					logger.error("error:", e);
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					logger.error("error:", e);
				}
			}
		}

		return resultBuffer.toString();
	}

	public static String paramEncrypt(String isDes, String accessKey,
			String value) {
		// Encrypts only when isDes is "1", the same rule the parsers use to decrypt RespData. Any
		// other value returns the input unchanged.
		if ("1".equals(isDes)) {
			logger.info("paramEncrypt-before:" + value);
			value = DesUtils.encrypt(value, accessKey);
			logger.info("paramEncrypt-before:" + value);
		}
		return value;
	}

	public static void main(String[] args) throws UnsupportedEncodingException {
		ApiBaseInfoBean apiBaseInfoBean = new ApiBaseInfoBean();
		apiBaseInfoBean.setResultInfoStr("111");
		// Both variables refer to the same object, so clearing resultInfoStr through one makes
		// both lines print an empty value.
		ApiBaseInfoBean tApiBaseInfoBean = apiBaseInfoBean;
		tApiBaseInfoBean.setResultInfoStr("");

		System.out.println("tApiBaseInfoBean:"
				+ tApiBaseInfoBean.getResultInfoStr());
		System.out.println("apiBaseInfoBean:"
				+ apiBaseInfoBean.getResultInfoStr());
	}
}
