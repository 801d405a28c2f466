package com.jalbebex.happyfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.XmlResourceParser;
import android.util.Xml;

import com.jalbebex.happyfamily.util.HttpUtil;
import com.jalbebex.happyfamily.util.StringUtils;
import com.jalbebex.happyfamily.util.UrlManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.HashMap;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

	/** An XmlResourceParser over a document, as Resources.getXml hands one over. */
	private static XmlResourceParser parser(String xml) throws Exception {
		final XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		return (XmlResourceParser) Proxy.newProxyInstance(XmlResourceParser.class.getClassLoader(),
				new Class<?>[] { XmlResourceParser.class },
				(proxy, method, args) -> XmlPullParser.class.getMethod(method.getName(), method.getParameterTypes()).invoke(parser, args));
	}

	private static String read(Application app, String name) throws Exception {
		InputStream in = app.openFileInput(name);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		in.close();
		return out.toString("UTF-8");
	}

	@Test
	public void stringUtilsRules() throws Exception {
		assertTrue(StringUtils.isBlank(null));
		assertTrue(StringUtils.isBlank(""));
		assertTrue(StringUtils.isBlank(" \t\r\n"));
		assertFalse(StringUtils.isBlank(" \u3000 "));
		assertFalse(StringUtils.isBlank("\t.\n"));

		assertEquals(9, StringUtils.readXml(parser("<values><value n=\"3\"/><item n=\"5\"/><value n=\"9\" m=\"1\"/><item n=\"7\"/></values>")));
		assertEquals(0, StringUtils.readXml(parser("<values><item n=\"5\"/></values>")));

		Application app = RuntimeEnvironment.getApplication();
		File file = new File(app.getFilesDir(), "settings.xml");
		StringUtils.modifyXml(app, file, "<values><value n=\"12\"/></values>");
		StringUtils.modifyXml(app, file, "<value n=\"4\"/>");
		assertEquals("<value n=\"4\"/>", read(app, "settings.xml"));
	}

	@Test
	public void httpUtilRules() throws Exception {
		ShopServer shop = Shop.start();
		String body = HttpUtil.getJson(UrlManager.BASEURL + "&a=brandProList&pageSize=1&brandId=1&pageCurr=1", null);
		assertTrue(body, body.startsWith("{\"code\":\"success\"") && body.contains("乐活商品1"));
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("openid", "8");
		map.put("cardno", "A0008");
		map.put("phone", "13800000000");
		map.put("email", "wang@example.com");
		map.put("workunit", "示例\"学校\"");
		map.put("homeaddress", "示例路8号");
		assertEquals("{\"code\":\"success\",\"msg\":\"修改成功\"}", HttpUtil.getJson(UrlManager.BASEURL + "&a=editMemberInfo", map));
		assertEquals("示例\"学校\"", shop.member("8", "A0008")[5]);
		assertEquals("{\"code\":\"error\",\"msg\":\"404\"}", HttpUtil.getJson(UrlManager.BASEURL + "&a=nothing", null));
		shop.http.stop(0);
		assertEquals("{\"code\":\"error\",\"msg\":\"连接失败请检查您的网络\"}", HttpUtil.getJson(UrlManager.BASEURL, null));
	}
}
