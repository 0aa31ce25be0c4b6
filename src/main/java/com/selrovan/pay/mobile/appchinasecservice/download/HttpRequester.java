/*
 * Sends a POST with an octet-stream body to the payment server and wraps the response text in a
 * ServerResponse. request first calls openConnection, which builds the URL from the pay.server.url
 * system property plus the path, picks a proxy, sets headers and writes the body. request then
 * validates the full URL, reads the body through getResponseStream and readStream, and returns
 * null on any failure. inStream, conn and serverResponse are instance fields rewritten by each
 * call, so concurrent calls on one instance share them.
 */
package com.selrovan.pay.mobile.appchinasecservice.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * @desc http请求执行器
 */
public final class HttpRequester {
    private Context context;
    private InputStream inStream = null;
    private HttpURLConnection conn = null;
    private ServerResponse serverResponse = null;

    public HttpRequester(Context context) {
        this.context = context;
    }

    public final ServerResponse request(String url, byte[] body, Hashtable headers, int mode) {
        conn = openConnection(url, headers, body);
        // Built the same way openConnection builds its URL; the body has already been sent by the
        // time these checks throw.
        String fullUrl = System.getProperty("pay.server.url", "http://pay.store.example/") + url;
        if (fullUrl.indexOf("://") == -1) {
            throw new IllegalArgumentException(fullUrl + " is not an right http url,no '://'");
        } else if (!fullUrl.startsWith("http")) {
            throw new IllegalArgumentException(fullUrl + " is not an right http url,no \"http\"");
        } else {
            try {
                // A null conn from openConnection throws here, so that case ends in the catch
                // block with a null result.
                getResponseStream(conn);
                if (conn != null) {
                    // Modes 1025 and 1026 get a response with no signature header; every other
                    // mode reads Body-Sign, and if that header is missing the ServerResponse
                    // constructor throws, which also ends in a null result.
                    if (1025 == mode || 1026 == mode) {
                        serverResponse = new ServerResponse(readStream(inStream));
                    } else {
                        String digest = conn.getHeaderField("Body-Sign");
                        serverResponse = new ServerResponse(digest, readStream(inStream));
                    }
                } else {
                    serverResponse = null;
                }
            } catch (Exception e) {
                // Any failure, including a status other than 200 or 302 or an unreadable stream,
                // returns null and drops the connection.
                serverResponse = null;
                try {
                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (Exception ie) {
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    conn = null;
                }
            }
            return serverResponse;
        }
    }

    /**
     * Only 200 and 302 are accepted; any other status closes and clears inStream and rethrows as
     * IOException. The stream is kept in the inStream field, which request reads afterwards.
     */
    private InputStream getResponseStream(HttpURLConnection connection) throws IOException {
        try {
            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_MOVED_TEMP) {
                inStream = connection.getInputStream();
            } else {
                throw new IOException("connecting to the server error occurs,response code = " + status);
            }
        } catch (IOException e) {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                inStream = null;
            } catch (Exception closeError) {
            }
            throw e;
        }
        return inStream;
    }

    /**
     * read stream to String
     *
     * @param in the InputStream
     * @return a string readed from the InputStream
     */
    private static String readStream(InputStream in) {
        // Lines are concatenated without separators, so "a\nb" becomes "ab"; a null stream or a
        // read error yields null, and bytes are decoded with the platform default charset.
        StringBuffer sb = null;
        String message = "";
        try {
            if (in != null) {
                BufferedReader r = new BufferedReader(new InputStreamReader(in));
                sb = new StringBuffer();
                message = "";
                String line;
                while ((line = r.readLine()) != null) {
                    sb.append(line);
                }
                return sb.toString();
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * An explicit URL in urls overrides the server base plus path; no caller in this class passes
     * one.
     */
    private HttpURLConnection openConnection(String path, Hashtable headers, byte[] body, String... urls) {
        String url;
        if (urls == null || urls.length <= 0) {
            url = System.getProperty("pay.server.url", "http://pay.store.example/") + path;
        } else {
            url = urls[0];
        }

        HttpURLConnection conn = null;
        OutputStream out = null;
        try {
            // 获取当前联网方式
            ConnectivityManager connMgr = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            NetworkInfo actNw = connMgr.getActiveNetworkInfo();
            boolean isConnWifi = false;
            if (actNw != null) {
                isConnWifi = actNw.getType() == ConnectivityManager.TYPE_WIFI;
            }
            // check whether to use proxy
            boolean isProxy = isConnWifi ? false : android.net.Proxy.getDefaultHost() != null;
            if (isProxy) {
                java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort()));
                conn = (HttpURLConnection) new URL(url).openConnection(proxy);
            } else {
                conn = (HttpURLConnection) new URL(url).openConnection();
            }

            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            // Connecting and reading each time out after 20 seconds.
            conn.setConnectTimeout(20 * 1000);
            conn.setReadTimeout(20 * 1000);
            // set the request headers
            if (headers != null) {
                Enumeration fields = headers.keys();
                while (fields.hasMoreElements()) {
                    // Keys are ignored: each entry's value is sent under the Body-Sign name,
                    // replacing any earlier value.
                    conn.setRequestProperty("Body-Sign", (String) headers.get(fields.nextElement()));
                }
            }

            if (body != null) {
                // set the post entity to the connection
                conn.setRequestProperty("Content-Length", Integer.toString(body.length));
                // Opening the output stream starts the connection, so the request has been sent by
                // the time this method returns.
                out = conn.getOutputStream();
                out.write(body, 0, body.length);
            }

        } catch (Exception e) {
            // On failure the connection is returned as far as it got: null if opening failed,
            // otherwise possibly without its body.
            return conn;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        return conn;
    }

}
