// Stand-in for a DLNA media renderer (a TV, a device not rebuilt here), on 127.0.0.1 only.
// It answers M-SEARCH on its UDP port, serves its description and takes AVTransport actions,
// keeping the last action and CurrentURI; it plays nothing.
package renderer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.NodeList;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

public class Renderer implements Closeable {
    public final String udn;
    public volatile String lastAction;
    public volatile String currentUri;
    private final HttpServer http;
    private final DatagramSocket ssdp;

    public Renderer(String udn) throws IOException {
        this.udn = udn;
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/description.xml", exchange -> reply(exchange, "<?xml version=\"1.0\"?>"
                + "<root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device>"
                + "<deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>"
                + "<friendlyName>Renderer " + udn + "</friendlyName><UDN>" + udn + "</UDN><serviceList><service>"
                + "<serviceType>urn:schemas-upnp-org:service:AVTransport:1</serviceType>"
                + "<controlURL>/control</controlURL></service></serviceList></device></root>"));
        http.createContext("/control", this::control);
        http.start();
        ssdp = new DatagramSocket(0, loopback);
        new Thread(this::answerSearches).start();
    }

    /**
     * The host:port to send M-SEARCH to, as the dlna.ssdp property takes it.
     */
    public String ssdpAddress() {
        return "127.0.0.1:" + ssdp.getLocalPort();
    }

    private void answerSearches() {
        byte[] buffer = new byte[4096];
        try {
            while (true) {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                ssdp.receive(request);
                // Every M-SEARCH gets this answer whatever its ST asks for, whereas a UPnP device
                // answers only searches whose ST matches it or is ssdp:all.
                if (!new String(buffer, 0, request.getLength(), StandardCharsets.UTF_8).startsWith("M-SEARCH")) continue;
                byte[] answer = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\n"
                        + "LOCATION: http://127.0.0.1:" + http.getAddress().getPort() + "/description.xml\r\n"
                        + "ST: urn:schemas-upnp-org:service:AVTransport:1\r\n"
                        + "USN: " + udn + "::urn:schemas-upnp-org:service:AVTransport:1\r\n\r\n").getBytes(StandardCharsets.UTF_8);
                ssdp.send(new DatagramPacket(answer, answer.length, request.getSocketAddress()));
            }
        } catch (IOException e) {
            // closed
        }
    }

    private void control(HttpExchange exchange) throws IOException {
        String soapAction = exchange.getRequestHeaders().getFirst("SOAPACTION");
        // Any action name is accepted and answered with an empty response, where a UPnP
        // AVTransport service returns a SOAP fault for an undefined action.
        String action = soapAction.substring(soapAction.indexOf('#') + 1).replace("\"", "");
        try {
            NodeList uri = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(exchange.getRequestBody()).getElementsByTagName("CurrentURI");
            if (uri.getLength() > 0) currentUri = uri.item(0).getTextContent();
        } catch (Exception e) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        lastAction = action;
        reply(exchange, "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<s:Body><u:" + action + "Response xmlns:u=\"urn:schemas-upnp-org:service:AVTransport:1\"/>"
                + "</s:Body></s:Envelope>");
    }

    private static void reply(HttpExchange exchange, String xml) throws IOException {
        byte[] body = xml.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=\"utf-8\"");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        ssdp.close();
        http.stop(0);
    }
}
