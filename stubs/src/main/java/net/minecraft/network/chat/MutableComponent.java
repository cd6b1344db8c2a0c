// Stand-in for the Minecraft 1.20.1 API (not the game).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/** Literal text or a translation key with arguments, followed by siblings; formats kept as a list. */
public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    @Nullable
    private final String text;
    @Nullable
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    /**
     * Each withStyle call adds an entry, so BOLD applied twice is not equal to BOLD once, unlike
     * the game, which merges formats into one Style.
     */
    private final List<ChatFormatting> formats = new ArrayList<>();

    MutableComponent(@Nullable String text, @Nullable String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_7220_(Component sibling) {
        return append(sibling);
    }

    public MutableComponent append(String literal) {
        return append(Component.literal(literal));
    }

    public MutableComponent m_130946_(String literal) {
        return append(literal);
    }

    public MutableComponent withStyle(ChatFormatting style) {
        formats.add(style);
        return this;
    }

    public MutableComponent m_130940_(ChatFormatting style) {
        return withStyle(style);
    }

    private String ownText() {
        if (text != null) return text;
        String pattern = Language.getInstance().getOrDefault(key);
        StringBuilder out = new StringBuilder();
        Matcher m = FORMAT.matcher(pattern);
        int next = 0, last = 0;
        try {
            while (m.find()) {
                out.append(pattern, last, m.start());
                last = m.end();
                if ("%".equals(m.group(2))) {
                    out.append('%');
                } else if ("s".equals(m.group(2))) {
                    int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                    Object arg = args[index];
                    out.append(arg instanceof Component c ? c.getString() : String.valueOf(arg));
                } else {
                    return pattern;
                }
            }
        } catch (IndexOutOfBoundsException e) {
            return pattern;
        }
        return out.append(pattern.substring(last)).toString();
    }

    @Override
    public String getString() {
        StringBuilder b = new StringBuilder(ownText());
        for (Component sibling : siblings) b.append(sibling.getString());
        return b.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent c && Objects.equals(c.text, text) && Objects.equals(c.key, key)
                && Arrays.equals(c.args, args) && c.siblings.equals(siblings) && c.formats.equals(formats);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, key, Arrays.hashCode(args), siblings, formats);
    }

    @Override
    public String toString() {
        // Gives the plain text, where the game's toString shows the component's contents, siblings
        // and style.
        return getString();
    }
}
