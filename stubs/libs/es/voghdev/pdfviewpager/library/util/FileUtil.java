/* Stand-in for es.voghdev.pdfviewpager (PdfViewPager), written from the app's calls: file names of downloads. */
package es.voghdev.pdfviewpager.library.util;

public class FileUtil {
    /** The last path segment of the URL: the name a downloaded copy is kept under in the cache dir. */
    public static String extractFileNameFromURL(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
