/*
 * Performs blocking GET and POST requests with HttpURLConnection and returns either the response
 * body as a string or the opened connection. Each public entry first relaxes StrictMode on the
 * calling thread, then goes through doRequest. That method folds a GET body into the query string,
 * configures the connection through prepareConnection, and follows 302 and 307 redirects by
 * recursing. Failures are swallowed: the string path yields "" and the connection path yields
 * null.
 */
package app.upgrade;

import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

public class HttpUtil {
    private static HttpURLConnection doRequest(String urlStr, String method,
                                               String bodyText) {
        HttpURLConnection connection;
        try {
            // get请求，且有请求体，则将请求体拼接在url之后
            if ("GET".equals(method) && bodyText != null && !bodyText.isEmpty()) {
                if (urlStr.contains("?")) {
                    urlStr += "&" + bodyText;
                } else {
                    urlStr += "?" + bodyText;
                }
                bodyText = null;
            }
            URL url = new URL(urlStr);
            // The https check is a case-sensitive test on the literal string prefix; both branches
            // end in prepareConnection.
            if (urlStr.startsWith("https")) {
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod(method);
                connection = prepareConnection(conn, method, bodyText);
            } else {
                HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                urlc.setRequestMethod(method);
                connection = prepareConnection(urlc, method, bodyText);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // 跟随302/307重定向
        try {
            // Reading the response code sends the request. Only 302 and 307 are followed,
            // re-issuing the same method and body to the Location header. An IOException here
            // leaves the unredirected connection to be returned.
            int res = connection.getResponseCode();
            if (res == 302 || res == 307) {
                String newUrl = connection.getHeaderField("location");
                connection.disconnect();
                connection = doRequest(newUrl, method, bodyText);
            }
        } catch (IOException e) {
        }
        return connection;
    }


    private static HttpURLConnection prepareConnection(HttpURLConnection urlc,
                                                       String method, String bodyText) throws IOException {
        if (method.equalsIgnoreCase("POST")) {
            urlc.setDoOutput(true);
            urlc.setDoInput(true);
        }
        urlc.setUseCaches(false);
        // Connect and read each time out after 5 seconds.
        urlc.setConnectTimeout(5 * 1000);
        urlc.setReadTimeout(5 * 1000);
        if (bodyText != null && !bodyText.isEmpty()) {
            // A body wrapped in {} or [] is labelled JSON; any other body gets no Content-Type set
            // here. Opening the output stream sends the headers, so properties must be set before
            // the UTF-8 body is written.
            if ((bodyText.startsWith("{") && bodyText.endsWith("}"))
                    || (bodyText.startsWith("[") && bodyText.endsWith("]"))) {
                urlc.setRequestProperty("Content-Type",
                        "application/json; charset=UTF-8");
            }
            OutputStream os = urlc.getOutputStream();
            os.write(bodyText.getBytes(StandardCharsets.UTF_8));
            os.close();
        }
        return urlc;
    }

    public static String get(String urlStr) {
        disableStrictMode();
        return readResponse(urlStr, "GET", null);
    }

    public static URLConnection openUrl(String urlStr) {
        disableStrictMode();
        return openUrlConnection(urlStr, "GET", null);
    }

    private static URLConnection openUrlConnection(String urlStr,
                                                   String method, String bodyText) {
        HttpURLConnection urlc = null;
        try {
            urlc = doRequest(urlStr, method, bodyText);
            if (null == urlc) {
                return urlc;
            }
        } catch (Exception e) {

        }
        return urlc;
    }

    private static String readResponse(String urlStr, String method,
                                       String bodyText) {
        String result = "";
        InputStream in = null;
        InputStreamReader bf = null;
        BufferedReader br = null;
        try {
            HttpURLConnection urlc = doRequest(urlStr,
                    method, bodyText);
            if (null == urlc) {
                return result;
            }
            in = urlc.getInputStream();
            bf = new InputStreamReader(in, StandardCharsets.UTF_8);
            br = new BufferedReader(bf);
            String line = null;
            StringBuffer sb = new StringBuffer();
            // readLine drops line breaks, so a body "a\nb" comes back as "ab".
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            result = sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null)
                    br.close();
                if (bf != null)
                    bf.close();
                if (in != null)
                    in.close();
            } catch (IOException e) {
            }
        }
        return result;
    }


    /**
     * Sets a permit-all policy on the calling thread only, so network calls from the main thread
     * are not flagged by StrictMode.
     */
    private static void disableStrictMode() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    public static String post(String urlStr, String bodyText) {
        disableStrictMode();
        return readResponse(urlStr, "POST", bodyText);
    }


}
