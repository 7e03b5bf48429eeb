/*
 * Getter and setter pair, echoes$tmRegistry and echoes$setTmRegistry, holding one untyped Object
 * value.
 */
package com.obtarel.echoesoptim.serveur;

public interface TorchmasterRegistrySlot {
    Object echoes$tmRegistry();

    void echoes$setTmRegistry(Object registry);
}
