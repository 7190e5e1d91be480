// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer.listener.OnPageScrollListener): told as the pages scroll.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageScrollListener {
    /** page: zero-based page at the viewer's start edge; positionOffset: 0 (start) to 1 (end) of the document. */
    void onPageScrolled(int page, float positionOffset);
}
