package com.solrevan.config;

/**
 * The client's view of the server's trait catalogue.
 *
 * <p>{@link #get()} returns the shipped defaults until a snapshot is accepted, and again after
 * {@link #reset()}.</p>
 */
public final class ClientSettingsCache {
    /**
     * Volatile, and replaced as a whole reference, so a snapshot set on one thread is seen
     * complete by readers on any other.
     */
    private static volatile CourierSettings current = CourierSettings.defaults();

    private ClientSettingsCache() {}

    public static CourierSettings get() {
        return current;
    }

    public static void accept(CourierSettings snapshot) {
        current = snapshot;
    }

    public static void reset() {
        current = CourierSettings.defaults();
    }
}
