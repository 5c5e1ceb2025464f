/*
 * Calls the phone service's consumer and order endpoints, with a new cookie-carrying client for
 * each call. Each method builds its URL on getBaseUrl, sends it through BaseApiClient's execute
 * helpers, reads the body as UTF-8 and shuts the connection manager down in finally. initConsumer
 * and getSelf make no status check. Instead they copy the session cookies back into preferences,
 * so that clients made later by createHttpClient send them. The other calls rely on those saved
 * cookies being current.
 */
package com.telvovex.app.phone.net;

import android.content.Context;
import android.content.Intent;

import com.telvovex.app.phone.data.entity.Contact;
import com.telvovex.app.phone.data.entity.PhoneEntity;
import com.telvovex.app.phone.ui.PhoneAppUtils;

import flexjson.JSONSerializer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Each call returns the response body as a string. It returns an empty string on an exception, a
 * lost session or a missing body. Most calls treat 302 or 405 as a lost session: they broadcast
 * com.telvovex.app.phone.session.lose and skip the body.
 */
public class PhoneApiClient extends BaseApiClient {

	/**
	 * Kept here as well because the base class field is private; used to send broadcasts and to
	 * write preferences.
	 */
	private Context context;
	
    public PhoneApiClient(Context context) {
        super(context);
        
        this.context = context;
    }
    
    //保存服务器返回的会话Cookie
    private void syncSessionCookies(DefaultHttpClient httpClient) {
        // After a request the store holds the cookies seeded by createHttpClient, replaced by any
        // the server set with the same name, domain and path.
        List<Cookie> cookies = httpClient.getCookieStore().getCookies();
        
        if (!cookies.isEmpty()) {
            for (int i = 0; i < cookies.size(); i++) {
                Cookie cookie = cookies.get(i);
                // Only phone service cookies are saved; the passport token cookie matches neither
                // name and is never rewritten here.
                if (cookie.getName().equals("JSESSIONID") && cookie.getDomain().equals("phone.service.example") ) {
                    PhoneAppUtils.saveString(context, "Server_Cookie_Access_Token", cookie.getValue());
                }
                if (cookie.getName().equals("SERVERID") && cookie.getDomain().equals("phone.service.example") ) {
                    PhoneAppUtils.saveString(context, "Server_Cookie_ServerId", cookie.getValue());
                }
            }
        }
    }
    
    /**
     * Sends a GET to consumers/init and returns the body unparsed; with no session check, any body
     * that comes back is returned.
     */
    public String initConsumer() {
        String result = "";
        
        DefaultHttpClient httpClient = createHttpClient();
        
        try {
            StringBuffer sb = getBaseUrl().append("/").append("consumers"); //主机地址
            sb.append("/").append("init");

            // getEntity is null for a response without a body; the result then stays empty, but
            // the cookies are still synced.
            HttpEntity httpEntity = executeGet(sb.toString(), httpClient).getEntity(); //获取返回内容
            if (httpEntity != null) {
                result = EntityUtils.toString(httpEntity, HTTP.UTF_8);
            }
            
            // Runs only when the request and the body read succeed; an exception jumps to catch
            // and leaves the saved cookies as they were.
            syncSessionCookies(httpClient);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each call owns its client, so shutting down here releases its connections; no client
            // is reused across calls.
            httpClient.getConnectionManager().shutdown();
        }
        
        return result;
    }
    
    /**
     * Same flow as initConsumer against consumers/self: a GET, the body as a string, then the
     * cookie sync.
     */
    public String getSelf() {
        String result = "";
        
        DefaultHttpClient httpClient = createHttpClient();
        
        try {
            StringBuffer sb = getBaseUrl().append("/").append("consumers");
            sb.append("/").append("self");

            HttpEntity httpEntity = executeGet(sb.toString(), httpClient).getEntity(); //获取返回内容
            if (httpEntity != null) {
                result = EntityUtils.toString(httpEntity, HTTP.UTF_8);
            }
            
            syncSessionCookies(httpClient);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        
        return result;
    }

    /**
     * Posts the new name as the friendlyName form field to consumers/update.
     */
    public String updateFriendName(String name) {
        String result = "";

        DefaultHttpClient httpClient = createHttpClient();//创建新客户端 带cookie

        try {
            StringBuffer sb = getBaseUrl().append("/").append("consumers").append("/").append("update"); //请求服务器更新名称

            List<NameValuePair> data = new ArrayList<NameValuePair>();
            data.add(new BasicNameValuePair("friendlyName", name));
            
            // UrlEncodedFormEntity supplies the form content type, since executePost sets only
            // Accept.
            HttpResponse response = executePost(sb.toString(), httpClient, new UrlEncodedFormEntity(data, HTTP.UTF_8));
            
            //检查响应码 会话失效时通知UI
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY || response.getStatusLine().getStatusCode() == HttpStatus.SC_METHOD_NOT_ALLOWED) {
            	context.sendBroadcast(new Intent("com.telvovex.app.phone.session.lose"));//通知UI处理
            	// Returning here leaves result empty, so the caller gets the same empty string as
            	// on a failed request.
            	return result;
            }
            
            HttpEntity httpEntity = response.getEntity(); //获取返回内容
            if (httpEntity != null) {
                result = EntityUtils.toString(httpEntity, HTTP.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();//关闭连接 release
        }

        return result;
    }
    
    /**
     * Uploads the file at the given path as multipart to consumers/updateHead; an error while
     * reading the file is caught like any other and gives an empty result.
     */
    public String updateHead(String file) {
        String result = "";
        
        DefaultHttpClient httpClient = createHttpClient(); //创建新客户端 带cookie
        
        try {
            StringBuffer sb = getBaseUrl().append("/").append("consumers").append("/").append("updateHead"); //请求服务器更新头像
            
            MultipartEntity mpe = new MultipartEntity();
            
            File headFile = new File(file);
            // The server receives the upload under the part name file, with the file name taken
            // from the path.
            mpe.addPart("file", new FileBody(headFile));
            
            HttpResponse response = executePost(sb.toString(), httpClient, mpe);
            
            //检查响应码 会话失效时通知UI
            HttpEntity httpEntity = response.getEntity(); //获取返回内容
            // The entity is fetched before the status check but read only when the session is
            // intact.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY || response.getStatusLine().getStatusCode() == HttpStatus.SC_METHOD_NOT_ALLOWED) {
            	context.sendBroadcast(new Intent("com.telvovex.app.phone.session.lose"));
            	return result;
            }
            if (httpEntity != null) {
                result = EntityUtils.toString(httpEntity, HTTP.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();//关闭连接 release
        }
        
        return result;
    }
    
    /**
     * The caller's string goes as one form field named json, not as a JSON request body.
     */
    public String addAllFriends(String json) {
        String result = "";
        
        DefaultHttpClient httpClient = createHttpClient();
        
        try {
            StringBuffer sb = getBaseUrl().append("/").append("consumers").append("/").append("addAllFriends");; //主机地址


            List<NameValuePair> data = new ArrayList<NameValuePair>();
            data.add(new BasicNameValuePair("json", json));

            HttpResponse response = executePost(sb.toString(), httpClient, new UrlEncodedFormEntity(data, HTTP.UTF_8)); //获取返回内容
            
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY || response.getStatusLine().getStatusCode() == HttpStatus.SC_METHOD_NOT_ALLOWED) {
            	context.sendBroadcast(new Intent("com.telvovex.app.phone.session.lose"));
            	return result;
            }
            
            HttpEntity httpEntity = response.getEntity();

            if (httpEntity != null) {
                result = EntityUtils.toString(httpEntity, HTTP.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        
        return result;
    }

    /**
     * Builds the friend form from the contact: the server id, an optional phone array, friendName
     * and details; getPhonesList must not be null.
     */
    public String addFriend(Contact contact) {
        String result = "";
        
        DefaultHttpClient httpClient = createHttpClient();
        
        try {
            StringBuffer sb = getBaseUrl().append("/").append("consumers").append("/").append("addfriend");; //主机地址

            JSONSerializer jsonSerializer = new JSONSerializer();
            
            List<NameValuePair> data = new ArrayList<NameValuePair>();
            // String.valueOf turns a null server id into the text null rather than leaving the
            // field out.
            data.add(new BasicNameValuePair("id", String.valueOf(contact.getServerId())));
            // The phone field is sent only when the contact has numbers, so a contact with an
            // empty list posts no phone field.
            if (contact.getPhonesList().size() > 0) {
                List<String> phones = new ArrayList<String>();
                for (PhoneEntity phoneEntity : contact.getPhonesList()) {
                    phones.add(phoneEntity.getPhone());
                }
                // The numbers are sent as one JSON array string, and excluding *.class keeps
                // flexjson from writing class names into it.
                data.add(new BasicNameValuePair("phone", jsonSerializer.exclude("*.class").deepSerialize(phones)));
            }
            data.add(new BasicNameValuePair("friendName", contact.getName()));
            data.add(new BasicNameValuePair("details", contact.getDetails()));

            HttpResponse response = executePost(sb.toString(), httpClient, new UrlEncodedFormEntity(data, HTTP.UTF_8)); //获取返回内容
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY || response.getStatusLine().getStatusCode() == HttpStatus.SC_METHOD_NOT_ALLOWED) {
            	context.sendBroadcast(new Intent("com.telvovex.app.phone.session.lose"));
            	return result;
            }
            HttpEntity httpEntity = response.getEntity();
            if (httpEntity != null) {
                result = EntityUtils.toString(httpEntity, HTTP.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        
        return result;
    }
    
    /**
     * Sends a GET to consumers/remove with the server id as the last path segment: 42 gives
     * remove/42, and a null id gives remove/null.
     */
    public String removeFriend(Long sid) {
        String result = "";
        
        DefaultHttpClient httpClient = createHttpClient();
        
        try {
            StringBuffer sb = getBaseUrl().append("/").append("consumers").append("/").append("remove").append("/").append(sid); //主机地址

            HttpResponse response = executeGet(sb.toString(), httpClient);
            
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY || response.getStatusLine().getStatusCode() == HttpStatus.SC_METHOD_NOT_ALLOWED) {
            	context.sendBroadcast(new Intent("com.telvovex.app.phone.session.lose"));
            	return result;
            }
            
            HttpEntity httpEntity = response.getEntity(); //获取返回内容
            if (httpEntity != null) {
                result = EntityUtils.toString(httpEntity, HTTP.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        
        return result;
    }
    
    /**
     * Same multipart upload as updateHead, aimed at one friend through the server id in the path.
     */
    public String updateFriendHead(Long sid, String file) {
        String result = "";
        
        DefaultHttpClient httpClient = createHttpClient(); //创建新客户端 带cookie
        
        try {
            StringBuffer sb = getBaseUrl().append("/").append("consumers").append("/").append("updateFriendHead").append("/").append(String.valueOf(sid)); //请求服务器更新好友头像
            
            MultipartEntity mpe = new MultipartEntity();
            
            File headFile = new File(file);
            mpe.addPart("file", new FileBody(headFile));
            
            HttpResponse response = executePost(sb.toString(), httpClient, mpe);
            
            //检查响应码 会话失效时通知UI
            HttpEntity httpEntity = response.getEntity(); //获取返回内容
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY || response.getStatusLine().getStatusCode() == HttpStatus.SC_METHOD_NOT_ALLOWED) {
            	context.sendBroadcast(new Intent("com.telvovex.app.phone.session.lose"));
            	return result;
            }
            if (httpEntity != null) {
                result = EntityUtils.toString(httpEntity, HTTP.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();//关闭连接 release
        }
        
        return result;
    }
    
    /**
     * Lists friends from consumers/friends, optionally only those the server reports after the
     * given updateTime.
     */
    public String getFriends(Long updateTime) {
        String result = "";
        
        DefaultHttpClient httpClient = createHttpClient();
        
        try {
            StringBuffer sb = getBaseUrl().append("/").append("consumers").append("/").append("friends"); //主机地址
            
            String url = sb.toString();
            // When updateTime is given it is sent as the updateTime query parameter. null leaves the
            // parameter out.
            if (updateTime != null) {
                url += "?updateTime=" + String.valueOf(updateTime);
            }
            
            HttpResponse response = executeGet(url, httpClient);
            
            HttpEntity httpEntity = response.getEntity(); //获取返回内容
            // Only 302 counts as a lost session here; a 405 response has its body returned like
            // any other.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY) {
            	context.sendBroadcast(new Intent("com.telvovex.app.phone.session.lose"));
            	return result;
            }
           
            if (httpEntity != null) {
                result = EntityUtils.toString(httpEntity, HTTP.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        
        return result;
    }

    /**
     * order must already be serialized JSON; it goes as the raw request body through
     * executePostJson, unlike the form-encoded calls.
     */
    public String placeOrder(String order) {
        String result = "";
        DefaultHttpClient httpClient = createHttpClient();
        try {
            StringBuffer sb = getBaseUrl().append("/").append("orderses").append("/").append("place"); //主机地址

            HttpResponse response = executePostJson(sb.toString(), httpClient, order);

            HttpEntity httpEntity = response.getEntity(); //获取返回内容
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY || response.getStatusLine().getStatusCode() == HttpStatus.SC_METHOD_NOT_ALLOWED) {
                context.sendBroadcast(new Intent("com.telvovex.app.phone.session.lose"));
                return result;
            }

            if (httpEntity != null) {
                result = EntityUtils.toString(httpEntity, HTTP.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early return after a lost-session broadcast, so
            // the client is always shut down.
            httpClient.getConnectionManager().shutdown();
        }

        return result;
    }
    
}
