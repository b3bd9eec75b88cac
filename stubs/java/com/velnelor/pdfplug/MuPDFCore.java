// Stand-in for MuPDFCore of com.velnelor.pdfplug, the maker's wrapper over the native MuPDF library,
// which can't be had. Nothing is rendered: it opens the PDF file and counts its pages from the file's
// own page tree (the /Count of the root /Pages, else the /Type /Page objects), looking into compressed
// object streams too. android.graphics.pdf.PdfRenderer is not used because it does not run off-device.
package com.velnelor.pdfplug;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

public class MuPDFCore {

    private static final Pattern OBJ = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b");
    private static final Pattern ROOT = Pattern.compile("/Root\\s+(\\d+)\\s+\\d+\\s+R");
    private static final Pattern PAGES = Pattern.compile("/Pages\\s+(\\d+)\\s+\\d+\\s+R");
    private static final Pattern COUNT = Pattern.compile("/Count\\s+(\\d+)(?:\\s+(\\d+)\\s+R)?");
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern OBJSTM = Pattern.compile("/Type\\s*/ObjStm\\b");
    private static final Pattern LENGTH = Pattern.compile("/Length\\s+(\\d+)(?!\\s+\\d+\\s+R)\\b");
    private static final Pattern N = Pattern.compile("/N\\s+(\\d+)");
    private static final Pattern FIRST = Pattern.compile("/First\\s+(\\d+)");

    private final int pageCount;

    public MuPDFCore(Context context, String path) throws Exception {
        // Bytes map one to one onto chars in ISO-8859-1, so offsets in the text are byte offsets.
        String text = new String(readAll(new File(path)), StandardCharsets.ISO_8859_1);
        int header = text.indexOf("%PDF-");
        if (header < 0 || header > 1024) {
            throw new Exception("not a PDF file: " + path);
        }
        Map<Integer, String> objects = new HashMap<Integer, String>();
        Matcher m = OBJ.matcher(text);
        int from = 0;
        while (from < text.length() && m.find(from)) {
            int end = bodyEnd(text, m.end());
            // A later definition (incremental update) replaces an earlier one.
            objects.put(Integer.valueOf(m.group(1)), text.substring(m.end(), end));
            from = end;
        }
        Map<Integer, String> packed = new HashMap<Integer, String>();
        for (String body : objects.values()) {
            if (OBJSTM.matcher(dictOf(body)).find()) {
                unpackObjectStream(body, packed);
            }
        }
        for (Map.Entry<Integer, String> entry : packed.entrySet()) {
            if (!objects.containsKey(entry.getKey())) {
                objects.put(entry.getKey(), entry.getValue());
            }
        }
        pageCount = count(text, objects);
    }

    public int countPages() {
        return pageCount;
    }

    private static int count(String text, Map<Integer, String> objects) {
        Matcher root = ROOT.matcher(text);
        Integer rootRef = null;
        while (root.find()) {
            rootRef = Integer.valueOf(root.group(1));
        }
        String catalog = rootRef == null ? null : objects.get(rootRef);
        Matcher pages = catalog == null ? null : PAGES.matcher(dictOf(catalog));
        String tree = pages != null && pages.find() ? objects.get(Integer.valueOf(pages.group(1))) : null;
        if (tree != null) {
            Matcher count = COUNT.matcher(dictOf(tree));
            if (count.find()) {
                if (count.group(2) == null) {
                    return Integer.parseInt(count.group(1));
                }
                String value = objects.get(Integer.valueOf(count.group(1)));
                if (value != null && value.trim().matches("\\d+")) {
                    return Integer.parseInt(value.trim());
                }
            }
        }
        int n = 0;
        for (String body : objects.values()) {
            if (PAGE.matcher(dictOf(body)).find()) {
                n++;
            }
        }
        return n;
    }

    // Where an object's body ends: its endobj, looked for after the stream data if it has one.
    private static int bodyEnd(String text, int start) {
        int endobj = text.indexOf("endobj", start);
        int stream = text.indexOf("stream", start);
        if (stream >= 0 && (endobj < 0 || stream < endobj)) {
            int endstream = text.indexOf("endstream", stream + 6);
            if (endstream >= 0) {
                endobj = text.indexOf("endobj", endstream);
            }
        }
        return endobj < 0 ? text.length() : endobj;
    }

    // The part of an object's body before its stream data.
    private static String dictOf(String body) {
        int stream = body.indexOf("stream");
        return stream < 0 ? body : body.substring(0, stream);
    }

    // Reads the objects packed in an object stream (PDF 1.5): N pairs "number offset", then the
    // objects from /First on.
    private static void unpackObjectStream(String body, Map<Integer, String> into) {
        try {
            String dict = dictOf(body);
            int start = body.indexOf("stream") + 6;
            if (body.charAt(start) == '\r') {
                start++;
            }
            if (body.charAt(start) == '\n') {
                start++;
            }
            Matcher length = LENGTH.matcher(dict);
            int end = length.find() ? start + Integer.parseInt(length.group(1)) : body.lastIndexOf("endstream");
            byte[] data = body.substring(start, Math.min(end, body.length())).getBytes(StandardCharsets.ISO_8859_1);
            if (dict.contains("/FlateDecode")) {
                data = inflate(data);
            } else if (dict.contains("/Filter")) {
                return;
            }
            String content = new String(data, StandardCharsets.ISO_8859_1);
            Matcher n = N.matcher(dict);
            Matcher first = FIRST.matcher(dict);
            if (!n.find() || !first.find()) {
                return;
            }
            int count = Integer.parseInt(n.group(1));
            int offset = Integer.parseInt(first.group(1));
            String[] pairs = content.substring(0, offset).trim().split("\\s+");
            for (int i = 0; i < count && 2 * i + 1 < pairs.length; i++) {
                int objStart = offset + Integer.parseInt(pairs[2 * i + 1]);
                int objEnd = 2 * i + 3 < pairs.length ? offset + Integer.parseInt(pairs[2 * i + 3]) : content.length();
                into.put(Integer.valueOf(pairs[2 * i]), content.substring(objStart, Math.min(objEnd, content.length())));
            }
        } catch (Exception e) {
            // An unreadable (e.g. encrypted) object stream is skipped.
        }
    }

    private static byte[] inflate(byte[] data) throws Exception {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!inflater.finished()) {
            int n = inflater.inflate(buf);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                break;
            }
            out.write(buf, 0, n);
        }
        inflater.end();
        return out.toByteArray();
    }

    private static byte[] readAll(File file) throws Exception {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
