/*
 * Progress sink for a download: updates with percent, sizes and speed, then a dismiss.
 */
package com.bridetra.booking.view;

public interface IDownloadView {
    void updateDownloadView(int percent, int downloaded, int totalSize, int speed);

    void dismissDownloadView();
}
