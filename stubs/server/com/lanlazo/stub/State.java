/*
 * The stand-in server's in-memory state, seeded from seed.json beside it and the data files
 * that each group of routes adds: the users, their
 * sessions and the SMS codes it would have sent (an SMS gateway is a host: the code is kept
 * here, where a test or the start command reads it).
 */
package com.lanlazo.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class State {

    public final JSONObject data;
    /** session id → uid */
    public final Map<String, String> sessions = new HashMap<>();
    /** phone → the last code "sent" to it */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** path → a route a test puts in place of the server's, to misanswer */
    public final Map<String, StubServer.Route> misanswers = new HashMap<>();

    private State(JSONObject data) {
        this.data = data;
    }

    static State seed(List<String> files) {
        State state = new State(read("seed.json"));
        for (String file : files) {
            // a list seeded by several files holds the items of all of them
            for (java.util.Map.Entry<String, Object> entry : read(file).entrySet()) {
                Object had = state.data.get(entry.getKey());
                if (had instanceof JSONArray && entry.getValue() instanceof JSONArray) {
                    ((JSONArray) had).addAll((JSONArray) entry.getValue());
                } else {
                    state.data.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return state;
    }

    private static JSONObject read(String file) {
        try (InputStream in = State.class.getResourceAsStream("/" + file)) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public JSONArray list(String name) {
        JSONArray list = data.getJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            data.put(name, list);
        }
        return list;
    }

    /** The first item of a list whose field has the value, or null. */
    public JSONObject find(String list, String field, Object value) {
        for (Object item : list(list)) {
            JSONObject object = (JSONObject) item;
            if (String.valueOf(value).equals(object.getString(field))) {
                return object;
            }
        }
        return null;
    }
}
