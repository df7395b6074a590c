/*
 * Part of the stand-in server (see StubServer): the endpoints of the app's backend for the
 * Service area, computed from the request and the state seeded from seed.json.
 */
package stubserver;

final class ServiceApi {

    private ServiceApi() {
    }

    static void register(final StubServer server) {
    }
}
