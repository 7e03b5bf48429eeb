package com.obtarel.mentorbook.client;

/** Keeps shared book panels decoupled from a particular GUI class. */
public interface BookHost {
    BookController controller();

    /**
     * Asking the shown screen to close starts the closing animation, and the screen closes only
     * when it ends.
     */
    void requestBookClose();
}
