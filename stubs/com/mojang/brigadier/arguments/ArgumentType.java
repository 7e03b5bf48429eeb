// Stand-in for Brigadier's ArgumentType: only what elsatec_core calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Reads one argument from one space-separated word of the command.
 */
public interface ArgumentType<T> {
    T parse(String word) throws CommandSyntaxException;
}
