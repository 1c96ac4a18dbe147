/*
 * Each request's path gives the operation and a lower-cased user or receipt id, and its body is
 * parsed as a JSON object, with an empty body taken as {}. answer then works on EaseServer's
 * shared data while holding the lock on EaseServer.class, so only one request at a time reads or
 * changes it. Each push gives its new message a psk one above the highest stored.
 */
package com.cydavia.stub;

/*
 * Stands in for the push platform (MPP) that the push SDK (com.example.mysdk: MyPushImp, ReceiptService) and
 * unnamed.MppMessageTask talk to: POST {pushurl}/{op}[/{user or receiptId}] with a JSON body, answered
 * {"result":"1",...} or {"result":"0","msg":...}. EaseServer serves it under /mpp (app.conf's pushurl). What it
 * keeps is in EaseServer's data (ease-data.json): the apps it knows (mppApps: appCode -> channel, 1 JPush), the
 * devices bound (mppDevices: registId -> user, alias, tags) and the messages pushed (mppMessages: each with the
 * users it went to); queryMsg answers a user's messages, newest first, in the rows PushMessageParser reads.
 * User ids are taken in lower case (Login sends them upper-cased; EaseServer too takes logins in any case).
 */

import static com.cydavia.stub.EaseServer.obj;
import static com.cydavia.stub.EaseServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class PushServer {

    private PushServer() {
    }

    static void handle(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().split("/"); // "", "mpp", op, [user or receiptId]
        String body = EaseServer.read(ex.getRequestBody());
        JsonObject reply;
        synchronized (EaseServer.class) {
            reply = answer(path[2], path.length > 3 ? path[3].toLowerCase() : "",
                    body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject());
        }
        EaseServer.sendJson(ex, reply);
    }

    private static JsonObject answer(String op, String arg, JsonObject p) {
        JsonObject data = EaseServer.data();
        JsonObject devices = data.getAsJsonObject("mppDevices");
        JsonArray messages = data.getAsJsonArray("mppMessages");
        JsonObject ok = obj("result", new JsonPrimitive("1"));
        if (!op.equals("receipt") && !op.equals("queryMsg") && !data.getAsJsonObject("mppApps").has(str(p, "appCode"))) {
            return fail("appCode不存在");
        }
        switch (op) {
            case "init":
                ok.add("channel", data.getAsJsonObject("mppApps").get(str(p, "appCode")));
                return ok;
            case "bind":
                if (arg.isEmpty()) {
                    return fail("用户名为空");
                }
                JsonObject device = obj("user", new JsonPrimitive(arg));
                device.addProperty("alias", str(p, "alias"));
                device.add("tags", p.getAsJsonArray("tagArray"));
                devices.add(str(p, "registId"), device);
                return ok;
            case "updateAlias":
            case "addTag":
            case "unbind":
                for (String id : devices.keySet().toArray(new String[0])) {
                    JsonObject d = devices.getAsJsonObject(id);
                    if (!arg.equals(str(d, "user"))) {
                        continue;
                    } else if (op.equals("unbind")) {
                        devices.remove(id);
                    } else if (op.equals("updateAlias")) {
                        d.addProperty("alias", str(p, "alias"));
                    } else {
                        for (JsonElement tag : p.getAsJsonArray("tagArray")) {
                            if (!d.getAsJsonArray("tags").contains(tag)) {
                                d.getAsJsonArray("tags").add(tag);
                            }
                        }
                    }
                }
                return ok;
            case "deleteTag":
            case "searchTag":
                JsonArray all = new JsonArray();
                for (Map.Entry<String, JsonElement> d : devices.entrySet()) {
                    JsonArray tags = d.getValue().getAsJsonObject().getAsJsonArray("tags");
                    if (op.equals("deleteTag")) {
                        tags.remove(p.get("tagName"));
                    }
                    for (JsonElement tag : tags) {
                        if (!all.contains(tag)) {
                            all.add(tag);
                        }
                    }
                }
                ok.add("tagArray", all);
                return ok;
            case "receipt":
                for (JsonElement m : messages) {
                    if (arg.equals(str(m.getAsJsonObject(), "psk"))) {
                        m.getAsJsonObject().addProperty("receipt", true);
                        return ok;
                    }
                }
                return fail("回执id不存在");
            case "queryMsg":
                JsonArray rows = new JsonArray();
                for (int i = messages.size() - 1; i >= 0; i--) {
                    if (messages.get(i).getAsJsonObject().getAsJsonArray("users")
                            .contains(new JsonPrimitive(str(p, "pushobj").toLowerCase()))) {
                        rows.add(messages.get(i));
                    }
                }
                int size = Integer.parseInt(str(p, "pageSize"));
                int from = (Integer.parseInt(str(p, "pageIndex")) - 1) * size;
                return obj("result", obj("data", EaseServer.page(rows, from, size)));
            case "tagPush":
            case "smartTagPush":
            case "aliasPush":
            case "platformPush":
                return push(op, p, devices, messages);
            default:
                return fail("unknown " + op);
        }
    }

    /** A tag (tagName), tags (tagArray; selectorType 1: all of them, else any), alias (userArray: aliases, comma
     *  separated) or platform push: one message for the users of the devices it matches. */
    private static JsonObject push(String op, JsonObject p, JsonObject devices, JsonArray messages) {
        JsonArray users = new JsonArray();
        String aliases = p.has("userArray") ? "," + p.getAsJsonArray("userArray").get(0).getAsString() + "," : "";
        for (Map.Entry<String, JsonElement> e : devices.entrySet()) {
            JsonObject d = e.getValue().getAsJsonObject();
            List<JsonElement> tags = d.getAsJsonArray("tags").asList();
            boolean match = op.equals("platformPush")
                    || op.equals("tagPush") && tags.contains(p.get("tagName"))
                    || op.equals("aliasPush") && aliases.contains("," + str(d, "alias") + ",")
                    || op.equals("smartTagPush") && ("1".equals(str(p, "selectorType"))
                            ? tags.containsAll(p.getAsJsonArray("tagArray").asList())
                            : !Collections.disjoint(tags, p.getAsJsonArray("tagArray").asList()));
            if (match && !users.contains(d.get("user"))) {
                users.add(d.get("user"));
            }
        }
        if (users.size() == 0) {
            return fail("没有匹配的设备");
        }
        int psk = 0;
        for (JsonElement m : messages) {
            psk = Math.max(psk, m.getAsJsonObject().get("psk").getAsInt());
        }
        JsonObject m = obj("psk", new JsonPrimitive(psk + 1));
        m.addProperty("newtype", 0);
        m.addProperty("title", str(p, "title"));
        m.addProperty("context", str(p, "msgContent"));
        m.addProperty("pushtime", String.valueOf(System.currentTimeMillis()));
        m.add("users", users);
        messages.add(m);
        JsonObject ok = obj("result", new JsonPrimitive("1"));
        ok.addProperty("mppMsgId", String.valueOf(psk + 1));
        return ok;
    }

    private static JsonObject fail(String msg) {
        JsonObject o = obj("result", new JsonPrimitive("0"));
        o.addProperty("msg", msg);
        return o;
    }
}
