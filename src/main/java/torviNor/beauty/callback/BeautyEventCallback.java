package torviNor.beauty.callback;

/**
 * Handed to the host with a filter request.
 */
public interface BeautyEventCallback {
}
