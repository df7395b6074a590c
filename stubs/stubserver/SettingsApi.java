/*
 * Part of the stand-in server (see StubServer): the endpoints of the app's backend for the
 * Settings area, computed from the request and the state seeded from seed.json.
 */
package stubserver;

final class SettingsApi {

    private SettingsApi() {
    }

    static void register(final StubServer server) {
    }
}
