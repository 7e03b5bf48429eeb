/*
 * Switches that MovementService sets on a citizen through casts: social, and a readable manual
 * flag.
 */
package com.obtarel.mentorbook;

public interface MovementActor {
    void theronBook$social(boolean value);
    void theronBook$manual(boolean value);
    boolean theronBook$manual();
}
