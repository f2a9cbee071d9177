// Stand-in (stubs/) for Minecraft 1.20.1's ResourceLocationException: thrown for a malformed resource location.
package net.minecraft;

public class ResourceLocationException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ResourceLocationException(String message) {
        super(message);
    }
}
