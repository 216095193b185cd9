// The app's server stand-in: an answer in the shape {"error":0,"message":"...","data":...}.
package stubserver;

/**
 * What a handler answers; the core writes it as {"error":..,"message":..,"data":..}.
 */
public final class Answer {

    final int error;
    final String message;
    final Object data;

    private Answer(int error, String message, Object data) {
        this.error = error;
        this.message = message;
        this.data = data;
    }

    public static Answer ok(Object data) {
        return new Answer(0, "成功", data);
    }

    public static Answer ok(String message, Object data) {
        return new Answer(0, message, data);
    }

    public static Answer fail(String message) {
        return new Answer(1, message, null);
    }

    public static Answer fail(int error, String message) {
        return new Answer(error, message, null);
    }
}
