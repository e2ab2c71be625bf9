/* Stand-in for es.voghdev.pdfviewpager (PdfViewPager), written from the app's calls: the pager that shows PDF pages. */
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.support.v4.view.ViewPager;

public class PDFViewPager extends ViewPager {
    public PDFViewPager(Context context) {
        super(context);
    }
}
