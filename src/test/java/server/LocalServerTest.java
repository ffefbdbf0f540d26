package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.config.ServerSetting;
import com.evdanix.openlive.http.ApiHost;
import com.evdanix.tool_core.helper.UrlHelper;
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
    public void releaseHostsReachTheLocalServerAndWhatACallStoresIsReadBack() throws Exception {
        LocalServer server = LocalServer.get().reset().seed("{\"internalTests\":[{\"id\":3,\"appType\":9}],"
                + "\"onlineConfig\":[{\"key\":\"DUIA_CHAT\",\"value\":\"XNChat\"},{\"appType\":8,\"key\":\"xiaomi\",\"value\":\"1\"}],"
                + "\"users\":[{\"id\":7,\"mobile\":\"13800000000\",\"password\":\"secret\",\"token\":\"t1\"}]}");
        String base = ApiHost.INSTANCE.getBaseUrl() + "/";
        assertEquals(server.url() + "/", base);
        assertEquals(server.url() + "/chatApp/", ServerSetting.url("http://172.16.80.45:8080/chatApp/"));

        JsonObject params = post(UrlHelper.getParamsDomain() + "onlineConfig/params", "appType", "9");
        assertEquals("{\"DUIA_CHAT\":\"XNChat\"}", params.toString());

        JsonObject internal = post(base + "app/internal", "appType", "9", "platform", "1");
        assertEquals(3, internal.getAsJsonObject("resContent").getAsJsonObject("curInternalInfo").get("id").getAsInt());
        assertEquals(1, post(base + "app/internal/update", "id", "3", "uniqueId", "a").get("resContent").getAsInt());
        assertEquals(2, post(base + "app/internal/update", "id", "3", "uniqueId", "b").get("resContent").getAsInt());
        assertEquals(2, post(base + "app/internal/update", "id", "3", "uniqueId", "a").get("resContent").getAsInt());

        JsonObject info = post(base + "user/info", "userId", "7", "token", "t1");
        assertEquals("13800000000", info.getAsJsonObject("resInfo").get("mobile").getAsString());
        assertTrue(!info.getAsJsonObject("resInfo").has("password"));
        assertEquals(1, post(base + "user/info", "userId", "7", "token", "stale").get("state").getAsInt());
    }
}
