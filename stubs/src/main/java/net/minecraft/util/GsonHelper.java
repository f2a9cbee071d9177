// Stand-in (stubs/) for Minecraft 1.20.1's GsonHelper: JSON member getters, with only the members the mod and the stand-in call.
package net.minecraft.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import javax.annotation.Nullable;

public final class GsonHelper {
    private GsonHelper() {
    }

    /** getAsString: the member as a string; JsonSyntaxException when missing or not a primitive. */
    public static String m_13906_(JsonObject json, String key) {
        JsonElement element = json.get(key);
        if (element == null) {
            throw new JsonSyntaxException("Missing " + key + ", expected to find a string");
        }
        if (!element.isJsonPrimitive()) {
            String was = element.isJsonNull() ? "null" : element.isJsonArray() ? "an array" : "an object";
            throw new JsonSyntaxException("Expected " + key + " to be a string, was " + was);
        }
        return element.getAsString();
    }

    /** getAsString with a fallback for a missing member (a present but non-string member still throws). */
    @Nullable
    public static String m_13851_(JsonObject json, String key, @Nullable String fallback) {
        return json.has(key) ? m_13906_(json, key) : fallback;
    }
}
