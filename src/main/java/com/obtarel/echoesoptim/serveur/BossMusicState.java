/*
 * Interface with one no-argument void method, echoes$resetMusicState.
 */
package com.obtarel.echoesoptim.serveur;

public interface BossMusicState {
    void echoes$resetMusicState();
}
