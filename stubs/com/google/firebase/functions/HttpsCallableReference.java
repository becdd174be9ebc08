/*
 * Stand-in for the Firebase callable-functions client (see FirebaseFunctions): calls one function
 * over HTTP on a background thread and completes the returned task with its result or a
 * FirebaseFunctionsException. Each call carries its caller, as the real client sends the signed-in
 * user's token: the Firebase Auth stand-in's current uid ("Authorization: Bearer UID"), if any.
 */
package com.google.firebase.functions;

import api.ServerAddresses;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class HttpsCallableReference {

    private static final Executor NETWORK = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "callable-functions");
        t.setDaemon(true);
        return t;
    });

    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    public Task<HttpsCallableResult> call(Object data) {
        TaskCompletionSource<HttpsCallableResult> source = new TaskCompletionSource<>();
        String url = ServerAddresses.of("https://functions.example") + "/functions/" + name;
        String uid = caller();
        NETWORK.execute(() -> {
            try {
                source.setResult(new HttpsCallableResult(post(url, data, uid)));
            } catch (FirebaseFunctionsException e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    /** The signed-in user's uid; none where nobody is signed in. */
    private static String caller() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user == null ? null : user.getUid();
    }

    private static Object post(String url, Object data, String uid) throws FirebaseFunctionsException {
        JsonObject request = new JsonObject();
        request.add("data", new Gson().toJsonTree(data));
        JsonObject response;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(70000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (uid != null) {
                connection.setRequestProperty("Authorization", "Bearer " + uid);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            response = JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            throw new FirebaseFunctionsException("INTERNAL", FirebaseFunctionsException.Code.INTERNAL, e);
        }
        if (response.has("error")) {
            JsonObject error = response.getAsJsonObject("error");
            FirebaseFunctionsException.Code code;
            try {
                code = FirebaseFunctionsException.Code.valueOf(error.get("status").getAsString());
            } catch (RuntimeException e) {
                code = FirebaseFunctionsException.Code.UNKNOWN;
            }
            throw new FirebaseFunctionsException(error.get("message").getAsString(), code, null);
        }
        return decode(response.get("result"));
    }

    private static Object decode(JsonElement json) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), decode(entry.getValue()));
            }
            return map;
        }
        if (json.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement element : json.getAsJsonArray()) {
                list.add(decode(element));
            }
            return list;
        }
        if (json.getAsJsonPrimitive().isBoolean()) {
            return json.getAsBoolean();
        }
        if (json.getAsJsonPrimitive().isNumber()) {
            BigDecimal number = json.getAsBigDecimal();
            try {
                long value = number.longValueExact();
                return value == (int) value ? (Object) (int) value : (Object) value;
            } catch (ArithmeticException e) {
                return number.doubleValue();
            }
        }
        return json.getAsString();
    }
}
