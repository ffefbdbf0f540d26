package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.config.ServerSetting;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalServerTest {

    private final OkHttpClient client = new OkHttpClient();

    private JsonObject post(String url, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        try (okhttp3.Response response = client.newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    @Test
    public void releaseHostsReachTheLocalServerAndALoginIsReadBack() throws Exception {
        LocalServer server = LocalServer.get().reset()
                .seed("{\"users\":[{\"id\":7,\"mobile\":\"13800000000\",\"password\":\"secret\"}]}");
        String base = ServerSetting.url("https://api.example/");
        assertEquals(server.url() + "/", base);
        assertEquals(server.url() + "/chatApp/", ServerSetting.url("http://172.16.80.45:8080/chatApp/"));

        assertEquals(1, post(base + "user/login", "account", "13800000000", "password", "wrong").get("state").getAsInt());
        JsonObject login = post(base + "user/login", "account", "13800000000", "password", "secret");
        String token = login.getAsJsonObject("resInfo").get("token").getAsString();
        assertTrue(!login.getAsJsonObject("resInfo").has("password"));

        JsonObject info = post(base + "user/info", "userId", "7", "token", token);
        assertEquals(0, info.get("state").getAsInt());
        assertEquals("13800000000", info.getAsJsonObject("resInfo").get("mobile").getAsString());
        assertEquals(1, post(base + "user/info", "userId", "7", "token", "stale").get("state").getAsInt());
    }
}
