// Stand-in for the file picker of com.velnelor.pdfplug, the maker's wrapper over MuPDF, which can't be
// had (the older build names it `d`, its support interface `d.a`). The reader picks no files here;
// only the support interface that PdfPageAdapter takes is kept, and it asks for nothing.
package com.velnelor.pdfplug;

public abstract class PdfFilePicker {

    public interface PickerSupport {
    }
}
