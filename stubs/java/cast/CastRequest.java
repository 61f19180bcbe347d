// Replacement for the DLNA control library (not served): SSDP search and AVTransport casting.
package cast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import device.DlnaDevice;

/**
 * Sends SetAVTransportURI and then Play to a renderer's AVTransport control address.
 */
public class CastRequest implements Runnable {
    private static final String SERVICE = "urn:schemas-upnp-org:service:AVTransport:1";

    public interface Info {
        long getStartPosition();

        String getUrl();

        long getDuration();

        String getId();

        String getName();

        long getSize();
    }

    private final DlnaDevice<?, ?, ?> device;
    private final Info info;

    public CastRequest(DlnaDevice<?, ?, ?> device, Info info) {
        this.device = device;
        this.info = info;
    }

    @Override
    public void run() {
        String metaData = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\""
                + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">"
                + "<item id=\"" + escape(info.getId()) + "\" parentID=\"0\" restricted=\"1\">"
                + "<dc:title>" + escape(info.getName()) + "</dc:title><upnp:class>object.item.videoItem</upnp:class>"
                + "<res>" + escape(info.getUrl()) + "</res></item></DIDL-Lite>";
        try {
            send("SetAVTransportURI", "<InstanceID>0</InstanceID><CurrentURI>" + escape(info.getUrl())
                    + "</CurrentURI><CurrentURIMetaData>" + escape(metaData) + "</CurrentURIMetaData>");
            send("Play", "<InstanceID>0</InstanceID><Speed>1</Speed>");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void send(String action, String arguments) throws IOException {
        byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>"
                + "<u:" + action + " xmlns:u=\"" + SERVICE + "\">" + arguments + "</u:" + action + ">"
                + "</s:Body></s:Envelope>").getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(String.valueOf(device.getControlUrl())).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
        connection.setRequestProperty("SOAPACTION", "\"" + SERVICE + "#" + action + "\"");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        int status = connection.getResponseCode();
        connection.disconnect();
        if (status != HttpURLConnection.HTTP_OK) {
            throw new IOException(action + " answered " + status);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
