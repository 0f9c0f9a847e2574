package engine.url;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import engine.data.CData;

//向积分榜服务器发送请求
public class GT_Http {
	// GET of SUBMIT_URL + query; returns the reply body trimmed, throws when there is no answer.
	public static String sendToServer(String query) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(CData.SUBMIT_URL + query).openConnection();
		BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
		StringBuffer body = new StringBuffer();
		String line;
		while ((line = in.readLine()) != null)
			body.append(line);
		in.close();
		conn.disconnect();
		return body.toString().trim();
	}
}
