package com.selrovan.pay.mobile.appchinasecservice.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.selrovan.pay.mobile.appchinasecservice.progress.LoadCallback;
import com.selrovan.pay.mobile.appchinasecservice.utils.DesProxy;
import com.selrovan.pay.mobile.appchinasecservice.utils.PrefsStore;
import com.selrovan.pay.mobile.protocol.request.AccountListRequest;
import com.selrovan.pay.mobile.response.AccountListResponse;
import com.selrovan.pay.mobile.response.BaseResponse;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The transport's rules: the request is signed with the session key, and an answer whose signature fails is a failure. */
@RunWith(RobolectricTestRunner.class)
public class PayRequestManagerTest {
    private static final String KEY = "0123456789abcdefghijklmn";
    private static final String ANSWER = "{\"CommandID\":33282,\"RetCode\":0,\"Body\":{\"AccountNum\":0}}";
    private final List<String> signs = new ArrayList<>();
    private HttpServer server;

    private BaseResponse send(String answerSign) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            signs.add(ex.getRequestHeaders().getFirst("Body-Sign") + "|" + body);
            byte[] out = ANSWER.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Body-Sign", answerSign);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        System.setProperty("pay.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        Application app = RuntimeEnvironment.getApplication();
        new PrefsStore(app, "tmpkeyfile").putString("DES_Random_Key", KEY);
        BaseResponse[] result = new BaseResponse[1];
        PayRequestManager.getInstance().submitRequest(app, new AccountListRequest(), new LoadCallback() {
            public void onStart() {
            }

            public void onResult(BaseResponse response) {
                result[0] = response;
            }
        });
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void signedAnswerIsParsedIntoItsClass() throws Exception {
        BaseResponse response = send(DesProxy.md5Hex(KEY + ANSWER + KEY));
        assertTrue(response instanceof AccountListResponse);
        assertEquals(0, response.retCode);
        String[] sent = signs.get(0).split("\\|", 2);
        assertEquals(DesProxy.md5Hex(KEY + sent[1] + KEY), sent[0]);
    }

    @Test
    public void answerWithABadSignatureFails() throws Exception {
        BaseResponse response = send(DesProxy.md5Hex("other" + ANSWER + KEY));
        assertTrue(response instanceof AccountListResponse);
        assertEquals(-1, response.retCode);
        assertEquals("网络连接失败", response.errorMsg);
    }
}
