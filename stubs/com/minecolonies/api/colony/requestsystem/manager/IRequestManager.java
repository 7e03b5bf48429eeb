// Stand-in for MineColonies's IRequestManager: only what elsatec_core calls.
package com.minecolonies.api.colony.requestsystem.manager;

import com.minecolonies.api.colony.requestsystem.request.IRequest;
import com.minecolonies.api.colony.requestsystem.token.IToken;

public interface IRequestManager {
    IRequest<?> getRequestForToken(IToken<?> token);
}
