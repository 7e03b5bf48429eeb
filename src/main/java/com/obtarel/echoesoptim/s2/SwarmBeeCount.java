/*
 * Interface with one method, echoes$swarmBees, returning an int.
 */
package com.obtarel.echoesoptim.s2;

public interface SwarmBeeCount {
    int echoes$swarmBees();
}
