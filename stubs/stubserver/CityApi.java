/*
 * Part of the stand-in server (see StubServer): the endpoints of the app's backend for the
 * City area, computed from the request and the state seeded from seed.json.
 */
package stubserver;

final class CityApi {

    private CityApi() {
    }

    static void register(final StubServer server) {
    }
}
