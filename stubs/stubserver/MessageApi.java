/*
 * Part of the stand-in server (see StubServer): the message-centre endpoints of the app's backend
 * (/mobile/api/message/...: the list, read, delete and the unread count), all for the logged-in
 * user, over the messages seeded from seed.json ("messages") with their read state.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

final class MessageApi {

    private static final String API = "/mobile/api/message/";

    private MessageApi() {
    }

    static void register(final StubServer server) {
        final List<JsonObject> messages = new ArrayList<>();
        for (JsonElement m : server.seed.getAsJsonArray("messages")) {
            messages.add(m.getAsJsonObject().deepCopy());
        }
        // A page of the user's messages, newest first: {totlePage, total, rows}.
        server.route(API + "getMessageList", new StubServer.Gated(server.accounts) {
            @Override
            public Object handle(StubServer.Request request, JsonObject user) {
                String userId = user.get("userId").getAsString();
                int[] paging = request.page("pageNum", "pageSize");
                if (paging == null) {
                    return StubServer.fail(4001, "分页参数错误");
                }
                int page = paging[0];
                int size = paging[1];
                List<JsonObject> mine = new ArrayList<>();
                synchronized (messages) {
                    for (JsonObject m : messages) {
                        if (m.get("userId").getAsString().equals(userId)) {
                            mine.add(m);
                        }
                    }
                }
                mine.sort((a, b) -> Long.compare(b.get("createDate").getAsLong(), a.get("createDate").getAsLong()));
                JsonArray rows = new JsonArray();
                for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
                    rows.add(mine.get(i));
                }
                JsonObject result = new JsonObject();
                result.addProperty("totlePage", (mine.size() + size - 1) / size);
                result.addProperty("total", mine.size());
                result.add("rows", rows);
                return StubServer.ok(result);
            }
        });
        server.route(API + "readMessage", new StubServer.Gated(server.accounts) {
            @Override
            public Object handle(StubServer.Request request, JsonObject user) {
                String userId = user.get("userId").getAsString();
                synchronized (messages) {
                    JsonObject m = find(messages, userId, request.param("id"));
                    if (m == null) {
                        return StubServer.fail(4004, "消息不存在");
                    }
                    m.addProperty("isRead", 1);
                }
                return StubServer.ok(null);
            }
        });
        server.route(API + "deleteMessage", new StubServer.Gated(server.accounts) {
            @Override
            public Object handle(StubServer.Request request, JsonObject user) {
                String userId = user.get("userId").getAsString();
                synchronized (messages) {
                    JsonObject m = find(messages, userId, request.param("id"));
                    if (m == null) {
                        return StubServer.fail(4004, "消息不存在");
                    }
                    messages.remove(m);
                }
                return StubServer.ok(null);
            }
        });
        // Asked on every home start, logged in or not: nobody has no unread messages.
        server.route(API + "getNotReadMessageCount", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request request) {
                JsonObject user = server.accounts.user(request);
                String userId = user == null ? "" : user.get("userId").getAsString();
                int count = 0;
                synchronized (messages) {
                    for (JsonObject m : messages) {
                        if (m.get("userId").getAsString().equals(userId) && m.get("isRead").getAsInt() == 0) {
                            count++;
                        }
                    }
                }
                return StubServer.ok(new JsonPrimitive(count));
            }
        });
    }

    /** The user's message with this id, or null. */
    private static JsonObject find(List<JsonObject> messages, String userId, String id) {
        for (JsonObject m : messages) {
            if (m.get("id").getAsString().equals(id) && m.get("userId").getAsString().equals(userId)) {
                return m;
            }
        }
        return null;
    }
}
