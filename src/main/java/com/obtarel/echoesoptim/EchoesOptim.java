/*
 * Holds the optimisation mod's id and the logger that its mixin plugin writes to.
 */
package com.obtarel.echoesoptim;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class EchoesOptim {

    public static final String ID = "echoes_optim";
    public static final Logger LOG = LoggerFactory.getLogger("Echoes Optim");

    private EchoesOptim() {
    }
}
