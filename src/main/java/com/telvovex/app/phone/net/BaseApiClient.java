/*
 * Provides the shared HTTP plumbing for the app's API clients, built on Apache HttpClient.
 * createHttpClient makes a new client loaded with three secure cookies read from temporary
 * preferences and with fixed timeouts. The execute methods send a GET, a JSON POST or a POST with
 * any entity through that client and return the raw response. Callers build URLs from getBaseUrl,
 * own each client and must shut down its connection manager themselves.
 */
package com.telvovex.app.phone.net;

import android.content.Context;
import android.text.TextUtils;

import com.telvovex.app.phone.ui.PhoneAppUtils;
import com.telvovex.sdk.common.http.HttpUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public abstract class BaseApiClient {
	private Context context;
	
	public BaseApiClient(Context context) {
		this.context = context;
	}
    /**
     * Returns a new buffer on each call, so callers can append path segments without affecting one
     * another.
     */
    public StringBuffer getBaseUrl() {
        return new StringBuffer(HttpUtil.toServer("https://phone.service.example"));
    }
    
    public HttpResponse executeGet(String url, DefaultHttpClient httpClient) throws Exception {
        HttpGet httpGet = new HttpGet(url);
        
        httpGet.setHeader("Accept", "application/json");
        httpGet.setHeader("Content-Type", "application/json;charset=utf-8");
        
        return httpClient.execute(httpGet);
    }
    
    public HttpResponse executePostJson(String url, DefaultHttpClient httpClient, String json) throws Exception {
        HttpPost httpPost = new HttpPost(url);
        
        httpPost.setHeader("Accept", "application/json");
        httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
    
        // A null or empty json sends the POST with no body at all.
        if (!TextUtils.isEmpty(json)) {
            StringEntity jse = new StringEntity(json, HTTP.UTF_8);
            jse.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json;charset=utf-8"));
            jse.setContentType(new BasicHeader("Accept", "application/json"));
            httpPost.setEntity(jse);
        }
        
        return httpClient.execute(httpPost);
    }
    
    /**
     * Only Accept is set here; the entity brings its own content type, such as form-encoded or
     * multipart.
     */
    public HttpResponse executePost(String url, DefaultHttpClient httpClient, HttpEntity httpEntity) throws Exception {
        HttpPost httpPost = new HttpPost(url);
        
        httpPost.setHeader("Accept", "application/json");
        httpPost.setEntity(httpEntity);

        return httpClient.execute(httpPost);
    }
    public DefaultHttpClient createHttpClient() {
        DefaultHttpClient httpClient = new DefaultHttpClient();

        CookieStore cookieStore = new BasicCookieStore();
        
        // The token cookie is limited to the passport host under the /sso/ path and marked secure,
        // so it goes only to HTTPS requests there.
        BasicClientCookie tokenCookie = new BasicClientCookie("_bt", PhoneAppUtils.getTempPref(context, "Passport_Cookie_Access_Token"));
        tokenCookie.setDomain("passport.service.example");
        tokenCookie.setPath("/sso/");
        tokenCookie.setSecure(true);
        cookieStore.addCookie(tokenCookie);

        // The JSESSIONID and SERVERID values are the ones PhoneApiClient saved from earlier
        // responses, sent back to the phone service host on every path.
        BasicClientCookie sessionCookie = new BasicClientCookie("JSESSIONID", PhoneAppUtils.getTempPref(context, "Server_Cookie_Access_Token"));
        sessionCookie.setDomain("phone.service.example");
        sessionCookie.setPath("/");
        sessionCookie.setSecure(true);
        cookieStore.addCookie(sessionCookie);
        
        BasicClientCookie serverIdCookie = new BasicClientCookie("SERVERID", PhoneAppUtils.getTempPref(context, "Server_Cookie_ServerId"));
        serverIdCookie.setDomain("phone.service.example");
        serverIdCookie.setPath("/");
        serverIdCookie.setSecure(true);
        cookieStore.addCookie(serverIdCookie);

        httpClient.setCookieStore(cookieStore);
        
        HttpParams httpParams = httpClient.getParams(); 
        // 20 * 1000 milliseconds gives 20 seconds to connect and another 20 seconds of silence
        // allowed on each socket read.
        httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20 * 1000);
        httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 20 * 1000);
        
        return httpClient;
    }

}
