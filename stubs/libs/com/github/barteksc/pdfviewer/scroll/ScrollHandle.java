// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer.scroll.ScrollHandle): a draggable scroll handle (none is drawn here).
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
