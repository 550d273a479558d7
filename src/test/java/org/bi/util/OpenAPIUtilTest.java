/*
 * Drives OpenAPIUtil against a local stub HTTP server whose users, page size, encryption flag, key
 * and rows come from a JSON file. bean writes that file and returns a matching request bean, so
 * each test sets up the stub before calling. The tests check page and row counts, parameter
 * filtering, field selection, and DES encryption of parameters and results. They also check the
 * null and -1 results on failure.
 */
package org.bi.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.bi.bace.ApiBaseInfoBean;
import org.bi.bace.OpenApiPageBean;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.asiainfo.openapi.encrypt.DesUtils;

import openapistub.OpenApiStubServer;

public class OpenAPIUtilTest {
	private static final String KEY = "k8secret";
	private static File data;
	private static OpenApiStubServer server;

	@BeforeClass
	public static void start() throws Exception {
		data = File.createTempFile("openapi", ".json");
		// Port 0 lets the stub take a free port, and getUrl supplies the resulting address.
		server = new OpenApiStubServer(0, data);
	}

	@AfterClass
	public static void stop() {
		server.stop();
		data.delete();
	}

	private static ApiBaseInfoBean bean(String isDes) throws Exception {
		String rows = "[{'id':1,'city':'bj','name':'a'},{'id':2,'city':'bj','name':'b'},{'id':3,'city':'sh','name':'c'},"
				+ "{'id':4,'city':'bj','name':'d'},{'id':5,'city':'sh','name':'e'}]";
		// Five rows with a page size of 2 give 3 pages of 2, 2 and 1 rows.
		Files.write(data.toPath(), ("{'user':'u1','password':'p1','signKey':'SIGN_KEY_PLACEHOLDER','pageSize':2,'isDes':'"
				+ isDes + "','accessKey':'" + KEY + "','rows':" + rows + "}").getBytes("UTF-8"));
		ApiBaseInfoBean b = new ApiBaseInfoBean();
		b.setApiUrl(server.getUrl());
		b.setApiCode("queryCity");
		b.setClientId("u1");
		b.setPassWord("p1");
		b.setReqSystem("测试");
		b.setIsDes(isDes);
		b.setAccessKey(KEY);
		// Only id and name are returned, which is why city is absent from RespData below.
		b.setResultInfoStr("id,name");
		return b;
	}

	private static Object respData(String json) {
		// Each response carries its rows under BodyResp.RespData.
		return JSONObject.parseObject(json).getJSONObject("BodyResp").get("RespData");
	}

	@Test
	public void pagesAndRows() throws Exception {
		ApiBaseInfoBean b = bean("0");
		OpenApiPageBean page = new OpenAPIUtil().getPageInfo(b);
		assertEquals(3, page.getPageNum());
		assertEquals(2, page.getPageSize());
		assertEquals(5, page.getTotalCount());
		assertEquals(5, OpenAPIUtil.getTotalNum(b));
		assertEquals(3, OpenAPIUtil.getTotalPage(b));
		// 请求参数以 ReqParams 送出，服务端按其筛选
		b.setParamInfoStr("{\"city\":\"bj\"}");
		// Filtering to bj leaves ids 1, 2 and 4, which is 3 rows and so 2 pages.
		assertEquals(3, OpenAPIUtil.getTotalNum(b));
		assertEquals(2, OpenAPIUtil.getTotalPage(b));
		// Page 2 holds only the third bj row.
		assertEquals(JSON.parse("[{'id':4,'name':'d'}]"), respData(OpenAPIUtil.resetFulAPIByPage(b, 2)));
		assertEquals(JSON.parse("[{'id':1,'name':'a'},{'id':2,'name':'b'},{'id':4,'name':'d'}]"),
				respData(OpenAPIUtil.resetFulAPI(b)));
	}

	@Test
	public void des() throws Exception {
		ApiBaseInfoBean b = bean("1");
		// Flag "0" returns the parameters unchanged.
		assertEquals("{\"city\":\"sh\"}", OpenAPIUtil.paramEncrypt("0", KEY, "{\"city\":\"sh\"}"));
		b.setParamInfoStr(OpenAPIUtil.paramEncrypt("1", KEY, "{\"city\":\"sh\"}"));
		assertEquals(2, OpenAPIUtil.getTotalNum(b));
		// The two sh rows fit on one page of 2.
		assertEquals(1, new OpenAPIUtil().getPageInfo(b).getPageNum());
		String rows = respData(OpenAPIUtil.resetFulAPIByPage(b, 1)).toString();
		// With encryption on, RespData is a string that decrypts with the same key into the
		// selected rows.
		assertEquals(JSON.parse("[{'id':3,'name':'c'},{'id':5,'name':'e'}]"), JSON.parse(DesUtils.decrypt(rows, KEY)));
	}

	@Test
	public void errors() throws Exception {
		ApiBaseInfoBean b = bean("0");
		b.setPassWord("wrong");
		// A wrong password gives a null page bean and -1 for the total.
		assertNull(new OpenAPIUtil().getPageInfo(b));
		assertEquals(-1, OpenAPIUtil.getTotalNum(b));
		b.setPassWord("p1");
		// A wrong path on the same server fails in the same way.
		b.setApiUrl(server.getUrl().replace("/api", "/none"));
		assertNull(new OpenAPIUtil().getPageInfo(b));
		assertEquals(-1, OpenAPIUtil.getTotalPage(b));
	}
}
