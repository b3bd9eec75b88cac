/*
 * Lazily builds one shared DefaultHttpClient with a pooled thread-safe connection manager,
 * timeouts and a retry rule. ApiRequest worker threads all take it from getClient. getClient is
 * synchronized, so init runs once even when several threads call it together. readStream turns a
 * response stream into a single string.
 */
package com.velnelor.zhongkao.support.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

public class HttpClientManager {
	private static HttpClientManager instance;
	
	private DefaultHttpClient client;
	
	private static String userAgent;
	
	private HttpClientManager(){
		
	}
	
	/**
	 * Reads with the platform default charset and drops line breaks, so "a\nb" becomes "ab". Any
	 * Throwable makes it return an empty string.
	 */
	public static String readStream(InputStream in ) {
        BufferedReader reader = null ;
 
         StringBuilder builder=new StringBuilder();
        try {
            reader = new BufferedReader( new InputStreamReader(in));
            String line = "" ;
 
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            
            return builder.toString();
            
        } catch (Throwable e) {
           
        }finally{
            if(reader != null){
                try{
                    reader.close();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
        return "";
    }
	
	/**
	 * Returns the stored userAgent whatever refresh is.
	 */
	private static String getUserAgent(boolean refresh){
		return userAgent;

	}
	
	public static synchronized DefaultHttpClient getClient(){
		if(instance == null){
			init();
		}
		
		return instance.client;
	}
	
	private static void init(){
		instance = new HttpClientManager();
		
		HttpRequestRetryHandler requestRetryHandler = new HttpRequestRetryHandler() {

			@Override
			public boolean retryRequest(IOException arg0, int arg1,
					HttpContext arg2) {
				// arg1 counts executions so far, so a failed request is retried after attempts 1
				// and 2, giving at most three attempts.
				return arg1 < 3;
			}
		};
		
		HttpParams params = new BasicHttpParams();

		// Connect and read timeouts are both 12000 ms.
		HttpConnectionParams.setConnectionTimeout(params, 12000);
		HttpConnectionParams.setSoTimeout(params, 12000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		HttpConnectionParams.setTcpNoDelay(params, true);

		// 判断是否过期
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "utf-8");
		// This is the client-wide default; ApiRequest turns it off on each request it sends.
		HttpProtocolParams.setUseExpectContinue(params, true);
		HttpProtocolParams.setUserAgent(params, getUserAgent(false));

		// 最大连接池
		ConnManagerParams.setMaxTotalConnections(params, 6);
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRoute() {
			@Override
			public int getMaxForRoute(HttpRoute httproute) {
				return 6;
			}
		});

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		// The thread-safe manager lets several worker threads share this client at once.
		ClientConnectionManager cm = new ThreadSafeClientConnManager(params,
				schemeRegistry);

		instance.client = new DefaultHttpClient(cm, params);
		instance.client.setHttpRequestRetryHandler(requestRetryHandler);

	}
	
	
}
