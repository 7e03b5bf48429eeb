/*
 * Declares a single callback that takes x and y for a slot position.
 */
package com.obtarel.mentorbook.client;

public interface SlotPosition { void theronBook$position(int x, int y); }
