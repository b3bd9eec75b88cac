// Stand-in for the page adapter of com.velnelor.pdfplug, the maker's wrapper over MuPDF, which can't be
// had (the older build names it `g`). No page is rendered: each page is a plain view reading
// "page n / total".
package com.velnelor.pdfplug;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class PdfPageAdapter extends BaseAdapter {

    private final Context context;
    private final MuPDFCore core;

    public PdfPageAdapter(Context context, PdfFilePicker.PickerSupport pickerSupport, MuPDFCore core) {
        this.context = context;
        this.core = core;
    }

    @Override
    public int getCount() {
        return core.countPages();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView page = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        page.setGravity(Gravity.CENTER);
        page.setText("page " + (position + 1) + " / " + core.countPages());
        return page;
    }
}
