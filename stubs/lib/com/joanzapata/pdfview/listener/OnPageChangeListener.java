// Stand-in for AndroidPdfViewer (com.joanzapata.pdfview), written from this app's calls:
// Pdf_ViewerActivity implements it and shows page + "/" + pageCount.
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {

    /**
     * @param page      the page now shown, counted from 1
     * @param pageCount the number of pages in the document
     */
    void onPageChanged(int page, int pageCount);
}
