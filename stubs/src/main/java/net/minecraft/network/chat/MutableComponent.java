// Stand-in (stubs/) for Minecraft 1.20.1's MutableComponent: a literal or translatable text, with only the members the mod and the stand-in call.
package net.minecraft.network.chat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    /** %s (the next argument) and %% (a literal percent). */
    private static final Pattern PLACEHOLDER = Pattern.compile("%[s%]");

    /** The literal text, or the translation key. */
    private final String text;
    /** The translation's arguments; null for a literal. */
    @Nullable
    private final Object[] args;

    MutableComponent(String text, @Nullable Object[] args) {
        this.text = text;
        this.args = args;
    }

    /** withStyle: colours show only on a rendered screen, which the stand-in's console is not. */
    public MutableComponent m_130940_(ChatFormatting format) {
        return this;
    }

    /** A literal's text; a translation of the key (the key itself when unknown) with placeholders filled in order. */
    @Override
    public String getString() {
        if (args == null) {
            return text;
        }
        Matcher matcher = PLACEHOLDER.matcher(Language.getOrDefault(text));
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            String part = matcher.group();
            if (part.equals("%%")) {
                part = "%";
            } else if (next < args.length) {
                part = String.valueOf(args[next++]);
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(part));
        }
        return matcher.appendTail(out).toString();
    }
}
