/*
 * Interface with one method, echoes$harpoons, returning an int.
 */
package com.obtarel.echoesoptim.s2;

public interface HarpoonCount {
    int echoes$harpoons();
}
