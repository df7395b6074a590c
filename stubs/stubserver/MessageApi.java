/*
 * Part of the stand-in server (see StubServer): the endpoints of the app's backend for the
 * Message area, computed from the request and the state seeded from seed.json.
 */
package stubserver;

final class MessageApi {

    private MessageApi() {
    }

    static void register(final StubServer server) {
    }
}
