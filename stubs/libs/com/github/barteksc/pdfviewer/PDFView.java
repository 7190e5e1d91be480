// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer.PDFView): renders a PDF's pages with PdfRenderer into
// ImageViews in a scrolling strip (vertical, or horizontal when swipeHorizontal), rendering only the pages near view.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;
import java.io.IOException;

/**
 * Configurator collects the options, and load() opens the file with the platform PdfRenderer,
 * reads every page's size and lays out one blank ImageView per page. Once the view has a size,
 * pages are scaled and the default page is scrolled to; scrolling renders the pages near view and
 * reports progress.
 */
public class PDFView extends FrameLayout {
    /** Pages this far from the current one keep their bitmaps; farther ones are let go. */
    private static final int KEEP_PAGES = 2;

    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;
    private ImageView[] pages = new ImageView[0];
    private int[] pageWidth = new int[0], pageHeight = new int[0];
    private boolean horizontal;
    private FrameLayout scroller;
    private LinearLayout strip;
    private OnPageScrollListener onPageScrollListener;
    private int currentPage = -1;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pages.length;
    }

    public class Configurator {
        private final File file;
        private boolean swipeHorizontal;
        private int defaultPage;
        private int spacing;
        private OnPageScrollListener onPageScroll;

        private Configurator(File file) {
            this.file = file;
        }

        /**
         * Ignored: the library's enableSwipe(false) stops the user from moving through the pages,
         * but this strip always scrolls.
         */
        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            swipeHorizontal = horizontal;
            return this;
        }

        /**
         * Ignored: this stub has no zooming, where the library zooms on a double tap when enabled.
         */
        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onPageScroll(OnPageScrollListener listener) {
            onPageScroll = listener;
            return this;
        }

        /** PdfRenderer draws no annotations. */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        /** PdfRenderer opens no password-protected files. */
        public Configurator password(String password) {
            return this;
        }

        /**
         * Ignored: no scroll handle is drawn, unlike the library, which shows the given handle
         * beside the pages.
         */
        public Configurator scrollHandle(ScrollHandle handle) {
            return this;
        }

        public Configurator enableAntialiasing(boolean enable) {
            return this;
        }

        /** Gap between pages, in dp. */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public void load() {
            PDFView.this.load(file, swipeHorizontal, defaultPage, spacing, onPageScroll);
        }
    }

    private void load(File file, boolean swipeHorizontal, final int defaultPage, int spacing, OnPageScrollListener listener) {
        recycle();
        horizontal = swipeHorizontal;
        onPageScrollListener = listener;
        try {
            // The library decodes the document off the main thread; this stub opens it and reads
            // every page size on the calling thread, and on failure shows a text message.
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
        } catch (IOException | RuntimeException | LinkageError e) {
            // LinkageError: a host whose PdfRenderer has no working native side.
            Log.e("PDFView", "cannot open " + file, e);
            recycle();
            TextView message = new TextView(getContext());
            message.setText("无法打开此文档");
            message.setGravity(Gravity.CENTER);
            addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            return;
        }
        int count = renderer.getPageCount();
        pages = new ImageView[count];
        pageWidth = new int[count];
        pageHeight = new int[count];
        for (int i = 0; i < count; i++) {
            PdfRenderer.Page page = renderer.openPage(i);
            pageWidth[i] = page.getWidth();
            pageHeight[i] = page.getHeight();
            page.close();
        }
        strip = new LinearLayout(getContext());
        strip.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        int gap = (int) (spacing * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView image = new ImageView(getContext());
            image.setBackgroundColor(Color.WHITE);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
            if (i > 0) {
                if (horizontal) {
                    params.leftMargin = gap;
                } else {
                    params.topMargin = gap;
                }
            }
            pages[i] = image;
            strip.addView(image, params);
        }
        if (horizontal) {
            HorizontalScrollView scroll = new HorizontalScrollView(getContext());
            scroll.addView(strip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            scroller = scroll;
        } else {
            ScrollView scroll = new ScrollView(getContext());
            scroll.addView(strip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            scroller = scroll;
        }
        scroller.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                onScrolled();
            }
        });
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        currentPage = -1;
        if (getWidth() > 0 && getHeight() > 0) {
            layoutPages(defaultPage);
        } else {
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                    if (r - l > 0 && b - t > 0) {
                        removeOnLayoutChangeListener(this);
                        layoutPages(defaultPage);
                    }
                }
            });
        }
    }

    /** Sizes each page to the viewer (fit width, or fit height when horizontal), then shows the default page. */
    private void layoutPages(final int defaultPage) {
        for (int i = 0; i < pages.length; i++) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pages[i].getLayoutParams();
            float scale = horizontal
                    ? Math.min((float) getWidth() / pageWidth[i], (float) getHeight() / pageHeight[i])
                    : (float) getWidth() / pageWidth[i];
            params.width = Math.max(1, Math.round(pageWidth[i] * scale));
            params.height = Math.max(1, Math.round(pageHeight[i] * scale));
            pages[i].setLayoutParams(params);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (defaultPage > 0 && defaultPage < pages.length) {
                    if (horizontal) {
                        scroller.scrollTo(pages[defaultPage].getLeft(), 0);
                    } else {
                        scroller.scrollTo(0, pages[defaultPage].getTop());
                    }
                }
                onScrolled();
            }
        });
    }

    /** Renders the pages near view, lets far ones go, and tells the listener. */
    private void onScrolled() {
        if (renderer == null || pages.length == 0) {
            return;
        }
        int position = horizontal ? scroller.getScrollX() : scroller.getScrollY();
        int page = 0;
        for (int i = 0; i < pages.length; i++) {
            int start = horizontal ? pages[i].getLeft() : pages[i].getTop();
            if (start <= position + 1) {
                page = i;
            }
        }
        if (page != currentPage) {
            currentPage = page;
            for (int i = 0; i < pages.length; i++) {
                if (Math.abs(i - page) <= KEEP_PAGES) {
                    render(i);
                } else {
                    pages[i].setImageBitmap(null);
                }
            }
        }
        if (onPageScrollListener != null) {
            int range = horizontal
                    ? strip.getWidth() - scroller.getWidth()
                    : strip.getHeight() - scroller.getHeight();
            onPageScrollListener.onPageScrolled(page, range > 0 ? Math.min(1f, (float) position / range) : 0f);
        }
    }

    private void render(int index) {
        if (pages[index].getDrawable() != null) {
            return;
        }
        int width = pages[index].getLayoutParams().width;
        int height = pages[index].getLayoutParams().height;
        if (width <= 0 || height <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        PdfRenderer.Page page = renderer.openPage(index);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();
        pages[index].setImageBitmap(bitmap);
    }

    private void recycle() {
        removeAllViews();
        pages = new ImageView[0];
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException | RuntimeException e) {
                // already closed, or the host cannot close it
            }
            descriptor = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycle();
    }
}
