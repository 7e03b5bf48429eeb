// Stand-in for MineColonies's IToken: only what elsatec_core calls.
package com.minecolonies.api.colony.requestsystem.token;

/**
 * The id of a request.
 */
public interface IToken<T> {
}
