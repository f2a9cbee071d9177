// Stand-in (stubs/) for Minecraft 1.20.1's ResourceLocation: a namespaced id "ns:path", with only the members the mod and the stand-in call.
package net.minecraft.resources;

import javax.annotation.Nullable;
import net.minecraft.ResourceLocationException;

public class ResourceLocation {
    private final String namespace;
    private final String path;

    /** Throws ResourceLocationException unless namespace is [a-z0-9_.-]* and path [a-z0-9_.-/]*. */
    public ResourceLocation(String namespace, String path) {
        if (!namespace.matches("[a-z0-9_.-]*")) {
            throw new ResourceLocationException(
                    "Non [a-z0-9_.-] character in namespace of location: " + namespace + ":" + path);
        }
        if (!path.matches("[a-z0-9_./-]*")) {
            throw new ResourceLocationException(
                    "Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    /** Parses "ns:path"; with no colon, or nothing before it, the namespace is "minecraft". */
    public ResourceLocation(String id) {
        this(namespaceOf(id), id.substring(id.indexOf(':') + 1));
    }

    private static String namespaceOf(String id) {
        int colon = id.indexOf(':');
        return colon > 0 ? id.substring(0, colon) : "minecraft";
    }

    /** tryParse: null when the id is null or invalid. */
    @Nullable
    public static ResourceLocation m_135820_(@Nullable String id) {
        try {
            return id == null ? null : new ResourceLocation(id);
        } catch (ResourceLocationException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
