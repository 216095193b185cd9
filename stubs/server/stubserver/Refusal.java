// The app's server stand-in: a refusal thrown by a handler and answered with a non-zero error.
package stubserver;

public class Refusal extends RuntimeException {

    final int error;

    public Refusal(String message) {
        this(1, message);
    }

    public Refusal(int error, String message) {
        super(message);
        this.error = error;
    }
}
