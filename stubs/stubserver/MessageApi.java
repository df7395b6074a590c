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
        server.route(API + "getMessageList", new Gated(server) {
            @Override
            Object handle(StubServer.Request request, String userId) {
                int page;
                int size;
                try {
                    page = Integer.parseInt(request.param("pageNum"));
                    size = Integer.parseInt(request.param("pageSize"));
                } catch (NumberFormatException e) {
                    return StubServer.fail(4001, "分页参数错误");
                }
                if (page < 1 || size < 1) {
                    return StubServer.fail(4001, "分页参数错误");
                }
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
        server.route(API + "readMessage", new Gated(server) {
            @Override
            Object handle(StubServer.Request request, String userId) {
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
        server.route(API + "deleteMessage", new Gated(server) {
            @Override
            Object handle(StubServer.Request request, String userId) {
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

    /** An endpoint for the logged-in user only; others get the denial that Accounts gives. */
    private abstract static class Gated implements StubServer.Endpoint {
        private final StubServer server;

        Gated(StubServer server) {
            this.server = server;
        }

        @Override
        public Object handle(StubServer.Request request) {
            JsonObject user = server.accounts.user(request);
            return user == null ? server.accounts.denied(request) : handle(request, user.get("userId").getAsString());
        }

        abstract Object handle(StubServer.Request request, String userId);
    }
}
