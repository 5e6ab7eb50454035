package app.core;

/**
 * Outcome of a billing call: the store's response code (0 is success; the helper's own codes are
 * negative) and a message.
 */
public class IabResult {

    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response " + response + ")";
    }
}
