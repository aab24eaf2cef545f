/*
 * Callback given to the globals parse: its refresh switches the view callback to PHASE_THREE,
 * pauses loading and waits on the reader until notified, such as by checkPassword.
 */
package com.quaviza.sheet;

import com.quaviza.common.Finishable;

final class ContentCallback implements Finishable {
    private WorkbookReader owner;
    private ViewCallback output;

    ContentCallback(WorkbookReader workbookReader, ViewCallback viewCallback) {
        this.owner = workbookReader;
        this.output = viewCallback;
    }

    // Pauses loading and blocks until the reader is notified
    @Override
    public final void refresh() {
        this.output.onScrollTo(LoadMode.PHASE_THREE);
        synchronized (this.owner) {
            try {
                this.owner.context.pauseLoading();
                // Waiting needs the reader's monitor, which is why it runs inside the synchronized
                // block; an interrupt is printed and refresh returns.
                this.owner.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
