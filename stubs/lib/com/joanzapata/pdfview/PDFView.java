// Stand-in for AndroidPdfViewer (com.joanzapata.pdfview), written from this app's calls: inflated as
// R.id.pdfView in activity_pdf_viewer; Pdf_ViewerActivity calls
// pdfView.fromFile(file).defaultPage(1).showMinimap(false).enableSwipe(true).onPageChange(this).load()
// and then shows getCurrentPage() + "/" + getPageCount(). Where PdfRenderer can't open the file (a host
// without the PDF engine, such as Robolectric), it counts the page objects in the file itself and
// shows each page as a plain placeholder with its number.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows one page of a local PDF at a time, fitted into the view; a swipe to the left shows the next
 * page, a swipe to the right the previous one. Pages are counted from 1.
 */
public class PDFView extends View {
    private ParcelFileDescriptor fileDescriptor;
    private PdfRenderer renderer;
    private int pageCount;
    private int currentPage;
    private boolean swipeEnabled;
    private OnPageChangeListener pageChangeListener;
    private Bitmap pageBitmap;
    private float downX;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** The page shown, counted from 1; 0 when no document is open. */
    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    /** Collects the settings of one document; load() opens it. */
    public class Configurator {
        private final File file;
        private int defaultPage = 1;
        private boolean swipe;
        private OnPageChangeListener listener;

        private Configurator(File file) {
            this.file = file;
        }

        /** The page shown first, counted from 1. */
        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        /** This view draws no minimap, so only false has an effect. */
        public Configurator showMinimap(boolean show) {
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            swipe = enable;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            listener = onPageChangeListener;
            return this;
        }

        public void load() {
            PDFView.this.load(file, defaultPage, swipe, listener);
        }
    }

    private void load(File file, int defaultPage, boolean swipe, OnPageChangeListener listener) {
        close();
        swipeEnabled = swipe;
        pageChangeListener = listener;
        try {
            fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(fileDescriptor);
            pageCount = renderer.getPageCount();
        } catch (IOException | RuntimeException | LinkageError e) {
            // LinkageError: a host without the PDF engine (pdfium), such as Robolectric.
            Log.e("PDFView", "Cannot open " + file, e);
            close();
            pageCount = countPages(file);
        }
        showPage(Math.max(1, Math.min(defaultPage, pageCount)));
    }

    private void showPage(int page) {
        if (pageCount == 0) {
            return;
        }
        currentPage = page;
        renderPage();
        invalidate();
        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    /** Renders the current page at the largest size that fits the view. */
    private void renderPage() {
        if (renderer == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        PdfRenderer.Page page = renderer.openPage(currentPage - 1);
        float scale = Math.min(getWidth() / (float) page.getWidth(), getHeight() / (float) page.getHeight());
        int width = Math.max(1, Math.round(page.getWidth() * scale));
        int height = Math.max(1, Math.round(page.getHeight() * scale));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();
        if (pageBitmap != null) {
            pageBitmap.recycle();
        }
        pageBitmap = bitmap;
        invalidate();
    }

    /** The page objects ("/Type /Page", not "/Pages") of an uncompressed PDF; 0 when unreadable. */
    private static int countPages(File file) {
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
            Matcher page = Pattern.compile("/Type\\s*/Page(?!s)").matcher(text);
            int count = 0;
            while (page.find()) {
                count++;
            }
            return count;
        } catch (IOException e) {
            Log.e("PDFView", "Cannot read " + file, e);
            return 0;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        renderPage();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageBitmap != null) {
            canvas.drawBitmap(pageBitmap, (getWidth() - pageBitmap.getWidth()) / 2f,
                    (getHeight() - pageBitmap.getHeight()) / 2f, null);
        } else if (renderer == null && currentPage > 0) {
            // the placeholder: a blank page with its number
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            canvas.drawRect(getWidth() * 0.1f, getHeight() * 0.05f, getWidth() * 0.9f, getHeight() * 0.95f, paint);
            paint.setColor(Color.GRAY);
            paint.setTextSize(getHeight() / 10f);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(String.valueOf(currentPage), getWidth() / 2f, getHeight() / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled || pageCount == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float minSwipe = getWidth() / 6f;
                if (dx < -minSwipe && currentPage < pageCount) {
                    showPage(currentPage + 1);
                } else if (dx > minSwipe && currentPage > 1) {
                    showPage(currentPage - 1);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        close();
    }

    private void close() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        if (fileDescriptor != null) {
            try {
                fileDescriptor.close();
            } catch (IOException e) {
                Log.e("PDFView", "close", e);
            }
            fileDescriptor = null;
        }
        pageCount = 0;
        currentPage = 0;
    }
}
