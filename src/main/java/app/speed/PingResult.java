/*
 * Immutable holder for one ping sample, which PingTest creates and hands to PingListener.onSample.
 */
package app.speed;

/**
 * One ping sample: the round-trip time of one request in milliseconds, or 0 if it failed.
 */
public class PingResult {

    private final float value;

    public PingResult(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
