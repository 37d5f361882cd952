/*
 * Deferred task that runs the given sequence's single start of the shared ad sequence, unless that
 * sequence has already seen result code 4.
 */
package com.test.game;

public class DelayedRetry implements Runnable {
    public final SequenceCallback sequence;

    public DelayedRetry(SequenceCallback sequence) {
        this.sequence = sequence;
    }

    @Override
    public void run() {
        if (SequenceCallback.isClicked(sequence)) {
            return;
        }
        SequenceCallback.runLoadStep(sequence);
    }
}
