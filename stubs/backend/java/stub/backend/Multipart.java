/*
 * Part of the stand-in for the attendance app's backend (BackendServer): reads the multipart
 * check-in and check-out posts.
 */
package stub.backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the backend stand-in (see BackendServer): reads a multipart/form-data body, as Retrofit's
 * {@code @Multipart} calls send it, into text fields and file parts. A part with a filename is a
 * file whatever its name; every other named part is a UTF-8 text field.
 */
final class Multipart {

    final Map<String, String> fields = new HashMap<String, String>();
    final List<byte[]> files = new ArrayList<byte[]>();

    /** An empty result when the content type is not multipart or carries no boundary. */
    static Multipart parse(String contentType, byte[] body) {
        Multipart m = new Multipart();
        String boundary = headerParam(contentType, "boundary");
        if (boundary == null) {
            return m;
        }
        // ISO-8859-1 maps each byte to one char, so string indexes are byte offsets.
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = s.indexOf(delim);
        while (pos >= 0) {
            int lineEnd = pos + delim.length();
            if (s.startsWith("--", lineEnd)) {
                break; // the closing delimiter
            }
            int start = s.indexOf("\r\n", lineEnd);
            int next = s.indexOf("\r\n" + delim, lineEnd);
            if (start < 0 || next < 0) {
                break;
            }
            start += 2;
            int headerEnd = s.indexOf("\r\n\r\n", start);
            if (headerEnd >= 0 && headerEnd < next) {
                String headers = s.substring(start, headerEnd);
                byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next);
                String name = dispositionParam(headers, "name");
                if (dispositionParam(headers, "filename") != null) {
                    m.files.add(content);
                } else if (name != null) {
                    m.fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
        return m;
    }

    private static String dispositionParam(String headers, String key) {
        Matcher matcher = Pattern.compile("(?i);\\s*" + key + "=\"([^\"]*)\"").matcher(headers);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static String headerParam(String header, String key) {
        if (header == null) {
            return null;
        }
        for (String p : header.split(";")) {
            p = p.trim();
            if (p.regionMatches(true, 0, key + "=", 0, key.length() + 1)) {
                String v = p.substring(key.length() + 1);
                return v.startsWith("\"") && v.endsWith("\"") && v.length() > 1 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }
}
