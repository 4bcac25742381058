// Stand-in for VolleyPlus (Volley fork): a multipart/form-data upload of text fields and files, answered as text.
package com.android.volley.request;

import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Files are read when the request is sent; a missing file fails the request like any other
 * I/O error.
 */
public class SimpleMultiPartRequest extends StringRequest {

    private static final String BOUNDARY = "volley-multipart-boundary";

    private final Map<String, String> mStringParams = new LinkedHashMap<>();
    private final Map<String, String> mFiles = new LinkedHashMap<>();

    public SimpleMultiPartRequest(int method, String url, Response.Listener<String> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public void addStringParam(String name, String value) {
        mStringParams.put(name, value);
    }

    /** Adds the file at filePath as the part called name. */
    public void addFile(String name, String filePath) {
        mFiles.put(name, filePath);
    }

    @Override
    protected byte[] getBody() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> param : mStringParams.entrySet()) {
            writePart(out, "name=\"" + param.getKey() + "\"", "text/plain; charset=UTF-8",
                    String.valueOf(param.getValue()).getBytes(StandardCharsets.UTF_8));
        }
        for (Map.Entry<String, String> upload : mFiles.entrySet()) {
            File file = new File(upload.getValue());
            String type = URLConnection.guessContentTypeFromName(file.getName());
            writePart(out, "name=\"" + upload.getKey() + "\"; filename=\"" + file.getName() + "\"",
                    type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    private static void writePart(ByteArrayOutputStream out, String disposition, String type, byte[] data)
            throws IOException {
        out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; " + disposition
                + "\r\nContent-Type: " + type + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(data);
        out.write("\r\n".getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }
}
