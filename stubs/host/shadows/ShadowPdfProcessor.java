// Stand-in for the native side of Android's PdfRenderer (android.graphics.pdf.PdfProcessor), which Robolectric, the
// app's host here, lacks: it opens the document, counts and sizes its pages and renders a page into a Bitmap with
// Apache PDFBox. Registered for every Robolectric run in robolectric.properties.
package shadows;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.PdfProcessor;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

@Implements(PdfProcessor.class)
public class ShadowPdfProcessor {
    private PDDocument document;

    @Implementation
    protected void __constructor__() {
    }

    /** Reads the whole file the descriptor is open on; a file that is no PDF fails with IOException. */
    @Implementation
    protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
        document = Loader.loadPDF(new FileInputStream(input.getFileDescriptor()).readAllBytes());
    }

    @Implementation
    protected int getNumPages() {
        return document.getNumberOfPages();
    }

    /** In points, as PdfRenderer gives it. */
    @Implementation
    protected int getPageWidth(int page) {
        return (int) size(page).getWidth();
    }

    @Implementation
    protected int getPageHeight(int page) {
        return (int) size(page).getHeight();
    }

    private PDRectangle size(int page) {
        return document.getPage(page).getCropBox();
    }

    /**
     * Draws the page over what the bitmap holds, inside the clip (the whole bitmap when null); without a transform the
     * page is scaled to the clip, as PdfRenderer does.
     */
    @Implementation
    protected void renderPage(int page, Bitmap bitmap, Rect clip, Matrix transform, RenderParams params, boolean forms)
            throws IOException {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        Rect dest = clip != null ? clip : new Rect(0, 0, width, height);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        Graphics2D graphics = image.createGraphics();
        graphics.clipRect(dest.left, dest.top, dest.width(), dest.height());
        if (transform != null) {
            float[] m = new float[9];
            transform.getValues(m);
            graphics.transform(new AffineTransform(m[Matrix.MSCALE_X], m[Matrix.MSKEW_Y], m[Matrix.MSKEW_X],
                    m[Matrix.MSCALE_Y], m[Matrix.MTRANS_X], m[Matrix.MTRANS_Y]));
        } else {
            graphics.translate(dest.left, dest.top);
            graphics.scale(dest.width() / size(page).getWidth(), dest.height() / size(page).getHeight());
        }
        new PDFRenderer(document).renderPageToGraphics(page, graphics);
        graphics.dispose();
        image.getRGB(0, 0, width, height, pixels, 0, width);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    @Implementation
    protected void retainPage(int page) {
    }

    @Implementation
    protected void releasePage(int page) {
    }

    @Implementation
    protected void ensurePdfDestroyed() throws IOException {
        if (document != null) {
            document.close();
            document = null;
        }
    }
}
