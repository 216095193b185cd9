// The app's server stand-in: one route's handler.
package stubserver;

/**
 * Answers one request; may throw a {@link Refusal} to refuse it.
 */
public interface Handler {

    Answer handle(Request req) throws Exception;
}
