/*
 * 替身：代替 OpenAPIUtil 调用的开放平台 HTTP 接口服务（本地无此服务），供测试和本地试用。
 * 请求与应答的形式按调用方 OpenAPIUtil 推出；签名用 com.asiainfo.openapi.encrypt.SignCheck 校验，
 * 加密用 DesUtils。
 */
package openapistub;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.asiainfo.openapi.encrypt.DesUtils;
import com.asiainfo.openapi.encrypt.SignCheck;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * 开放平台接口替身：在 /api 上应答 HTTP GET，数据取自一个 JSON 数据文件：
 * <pre>
 * {"user":"用户","password":"密码","signKey":"签名密钥","isDes":"1","accessKey":"DES密钥",
 *  "pageSize":10,"rows":[{"字段":"值",...},...]}
 * </pre>
 * 请求键：PageCode、PageNum、Sign、ReqTime、ReqMethod、ReqParams、RespFields、User、PassWord 等。
 * Sign 须等于 SignCheck.getSigh(ReqTime, ReqMethod, signKey)，User、PassWord 须与数据文件一致，
 * 否则应答只有 HeadResp（RespCode 非 0000），没有 BodyResp。
 * ReqParams 为 JSON 对象（isDes 为 "1" 时是其 DES 密文），只留下各字段都相等的行；
 * RespFields 为逗号分隔的字段名，非空时每行只留这些字段。
 * PageCode=1：RespData 为 [{"page_num":总页数,"page_size":每页条数,"total_count":总条数}]；
 * PageCode=0：RespData 为第 PageNum 页（从1起）的行，PageNum=0 为全部行。
 * isDes 为 "1" 时 RespData 是上述 JSON 数组文本用 accessKey 加密后的字符串。
 * 其他路径 404。
 */
public class OpenApiStubServer {

	private static Logger logger = LogManager.getLogger(OpenApiStubServer.class);

	private HttpServer server;

	private File dataFile;

	/**
	 * 在 127.0.0.1 上启动
	 * @param port 端口，0 为任一空闲端口
	 * @param dataFile 数据文件，每次请求时读取
	 */
	public OpenApiStubServer(int port, File dataFile) throws IOException {
		this.dataFile = dataFile;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		server.start();
		logger.info("开放平台接口替身已启动：" + getUrl());
	}

	/** 接口地址，即 ApiBaseInfoBean 的 apiUrl */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		int status = 200;
		String retVal;
		try {
			retVal = reply(query(exchange.getRequestURI().getRawQuery()));
		} catch (Exception e) {
			logger.error("error:", e);
			status = 500;
			retVal = String.valueOf(e);
		}
		byte[] body = retVal.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> query(String rawQuery) throws IOException {
		Map<String, String> retVal = new HashMap<String, String>();
		if (null != rawQuery) {
			for (String pair : rawQuery.split("&")) {
				int pos = pair.indexOf('=');
				String key = pos < 0 ? pair : pair.substring(0, pos);
				retVal.put(key, pos < 0 ? "" : URLDecoder.decode(pair.substring(pos + 1), "UTF-8"));
			}
		}
		return retVal;
	}

	private String reply(Map<String, String> req) throws IOException {
		JSONObject data = JSONObject.parseObject(new String(Files.readAllBytes(dataFile.toPath()), "UTF-8"));
		String pageCode = req.get("PageCode");
		String sign = SignCheck.getSigh(req.get("ReqTime"), req.get("ReqMethod"), data.getString("signKey"));
		if (!sign.equals(req.get("Sign"))) {
			return head("1001", "签名错误").toJSONString();
		}
		if (!data.getString("user").equals(req.get("User")) || !data.getString("password").equals(req.get("PassWord"))) {
			return head("1002", "用户名或密码错误").toJSONString();
		}
		boolean isDes = "1".equals(data.getString("isDes"));
		String accessKey = data.getString("accessKey");

		// 按请求参数筛选行
		JSONArray rows = new JSONArray();
		String reqParams = req.get("ReqParams");
		JSONObject params = null;
		try {
			if (null != reqParams && reqParams.length() > 0) {
				params = JSONObject.parseObject(isDes ? DesUtils.decrypt(reqParams, accessKey) : reqParams);
			}
		} catch (Exception e) {
			return head("1003", "请求参数错误：" + reqParams).toJSONString();
		}
		for (Object o : data.getJSONArray("rows")) {
			JSONObject row = (JSONObject) o;
			boolean match = true;
			if (null != params) {
				for (Map.Entry<String, Object> p : params.entrySet()) {
					match &= String.valueOf(p.getValue()).equals(String.valueOf(row.get(p.getKey())));
				}
			}
			if (match) {
				rows.add(row);
			}
		}

		int pageSize = data.getIntValue("pageSize");
		JSONArray respData = new JSONArray();
		if ("1".equals(pageCode)) {
			JSONObject page = new JSONObject(true);
			page.put("page_num", (rows.size() + pageSize - 1) / pageSize);
			page.put("page_size", pageSize);
			page.put("total_count", rows.size());
			respData.add(page);
		} else {
			int pageNum = Integer.parseInt(req.get("PageNum"));
			int from = 0 == pageNum ? 0 : (pageNum - 1) * pageSize;
			int to = 0 == pageNum ? rows.size() : Math.min(rows.size(), pageNum * pageSize);
			String respFields = req.get("RespFields");
			for (int i = from; i < to; i++) {
				JSONObject row = rows.getJSONObject(i);
				if (null != respFields && respFields.length() > 0) {
					JSONObject picked = new JSONObject(true);
					for (String field : respFields.split(",")) {
						picked.put(field.trim(), row.get(field.trim()));
					}
					row = picked;
				}
				respData.add(row);
			}
		}
		JSONObject body = new JSONObject(true);
		body.put("RespData", isDes ? DesUtils.encrypt(respData.toJSONString(), accessKey) : respData);
		JSONObject retVal = head("0000", "成功");
		retVal.put("BodyResp", body);
		return retVal.toJSONString();
	}

	private static JSONObject head(String code, String desc) {
		JSONObject head = new JSONObject(true);
		head.put("RespCode", code);
		head.put("RespDesc", desc);
		JSONObject retVal = new JSONObject(true);
		retVal.put("HeadResp", head);
		return retVal;
	}

	/**
	 * 启动：java openapistub.OpenApiStubServer 端口 数据文件
	 */
	public static void main(String[] args) throws IOException {
		new OpenApiStubServer(Integer.parseInt(args[0]), new File(args[1]));
	}
}
