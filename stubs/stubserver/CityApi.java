/*
 * Part of the stand-in server (see StubServer): the city endpoints of the app's backend
 * (https://www.app-host.example/mobile/api/item/cities and .../cityinfo), computed from the cities
 * seeded from seed.json ("cities").
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class CityApi {

    private static final String API = "/mobile/api/item/";

    private CityApi() {
    }

    static void register(final StubServer server) {
        final JsonArray cities = server.seed.getAsJsonArray("cities");
        // The city list: hot cities by hotOrder, the domestic ones by first letter, and overseas.
        server.route(API + "cities", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request request) {
                java.util.List<JsonObject> hot = new java.util.ArrayList<>();
                java.util.List<JsonObject> byLetter = new java.util.ArrayList<>();
                JsonArray overseas = new JsonArray();
                for (JsonElement e : cities) {
                    JsonObject city = e.getAsJsonObject();
                    if (city.has("overseas")) {
                        overseas.add(city);
                        continue;
                    }
                    byLetter.add(city);
                    if ("1".equals(city.get("isHot").getAsString())) {
                        hot.add(city);
                    }
                }
                hot.sort((a, b) -> a.get("hotOrder").getAsInt() - b.get("hotOrder").getAsInt());
                byLetter.sort((a, b) -> a.get("abbreviation").getAsString().compareTo(b.get("abbreviation").getAsString()));
                JsonObject result = new JsonObject();
                result.add("hotCitys", server.gson.toJsonTree(hot));
                result.add("firstLetterCitys", server.gson.toJsonTree(byLetter));
                result.add("overseasCitys", overseas);
                return StubServer.ok(result);
            }
        });
        // The served city for a located name ("深圳市" matches "深圳"); a place without listings, or
        // no name at all (location failed), gets the first city, which the app then shows.
        server.route(API + "cityinfo", new StubServer.Endpoint() {
            @Override
            public Object handle(StubServer.Request request) {
                String name = request.param("cityName");
                name = name == null ? "" : name.trim().replaceFirst("市$", "");
                JsonObject match = cities.get(0).getAsJsonObject();
                for (JsonElement e : cities) {
                    if (e.getAsJsonObject().get("cityName").getAsString().equals(name)) {
                        match = e.getAsJsonObject();
                    }
                }
                JsonObject result = new JsonObject();
                result.add("id", match.get("id"));
                result.add("cityName", match.get("cityName"));
                return StubServer.ok(result);
            }
        });
    }
}
