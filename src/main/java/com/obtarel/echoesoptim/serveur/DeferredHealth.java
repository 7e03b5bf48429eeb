/*
 * Interface with one void method, echoes$deferHealth, taking a float heal.
 */
package com.obtarel.echoesoptim.serveur;

public interface DeferredHealth {
    void echoes$deferHealth(float heal);
}
