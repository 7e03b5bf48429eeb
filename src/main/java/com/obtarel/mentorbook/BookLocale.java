package com.obtarel.mentorbook;

import java.util.Locale;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;

/** Translation keys derived from the hash of English text. */
public final class BookLocale {
    private BookLocale() {}

    public static String key(String english) {
        // The hash is written as unsigned hex: a hash of -1 gives "ffffffff". Any edit to the
        // English text changes the key, and different texts may share one.
        return "theron.book.ui." + Integer.toUnsignedString(english.hashCode(), 16);
    }

    /**
     * {@code echoes.social.} keys are resolved through {@link SocialText}; any other text is looked up as a key,
     * then by its hashed {@link #key}, and otherwise returned unchanged.
     */
    public static String text(String english) {
        if (english.startsWith("echoes.social.")) {
            return SocialText.resolve(english, k -> Language.getInstance().getOrDefault(k, k));
        }
        // The text itself is tried as a key first; only then is its hashed key tried.
        return Language.getInstance().getOrDefault(english,
                Language.getInstance().getOrDefault(key(english), english));
    }

    /** Formats the translated text with the given arguments. */
    public static String format(String english, Object... args) {
        // Locale.ROOT keeps number formatting independent of the system locale.
        return String.format(Locale.ROOT, text(english), args);
    }

    /** A translatable component keyed by the hash of the English text, which serves as the fallback. */
    public static Component message(String english, Object... args) {
        // Unlike text, this neither tries the English as a key nor handles echoes.social. keys.
        return Component.translatableWithFallback(key(english), english, args);
    }

    /** {@code echoes.social.} keys go through {@link #text}; other keys are looked up directly with the given fallback. */
    public static String value(String english, String literalFallback) {
        if (english.startsWith("echoes.social.")) return text(english);
        return Language.getInstance().getOrDefault(english, literalFallback);
    }
}
