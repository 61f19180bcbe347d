// Replacement for the DLNA control library (not served): SSDP search and AVTransport casting.
package dlna;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import cast.CastRequest;
import device.DlnaDevice;

public class DlnaManager {
    private static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
    private static final Pattern LOCATION = Pattern.compile("(?im)^LOCATION:\\s*(\\S+)");
    private static final DlnaManager instance = new DlnaManager();

    private final List<DlnaListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, DlnaDevice<?, ?, ?>> devices = new ConcurrentHashMap<>();
    private DatagramSocket socket;
    private String searchType;
    private int searchSeconds;

    public static DlnaManager getInstance() {
        return instance;
    }

    public void addListener(DlnaListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DlnaListener listener) {
        listeners.remove(listener);
    }

    /**
     * Opens the socket and starts the search asked for before it.
     */
    public synchronized void register(Context context) {
        try {
            socket = new DatagramSocket();
        } catch (SocketException e) {
            e.printStackTrace();
            return;
        }
        if (searchType != null) {
            startSearch(socket, searchType, searchSeconds);
        }
    }

    /**
     * Closes the socket, which ends the search.
     */
    public synchronized void unregister(Context context) {
        if (socket != null) socket.close();
        socket = null;
    }

    /**
     * Sends an M-SEARCH for the type (AVTransport when null) and reads the answers for the given
     * seconds; it starts once the manager is registered.
     */
    public synchronized void search(String type, int seconds) {
        searchType = type == null ? AV_TRANSPORT : type;
        searchSeconds = seconds;
        if (socket != null) {
            startSearch(socket, searchType, seconds);
        }
    }

    public void cast(DlnaDevice<?, ?, ?> device, CastRequest.Info info) {
        new Thread(new CastRequest(device, info)).start();
    }

    private void startSearch(final DatagramSocket socket, final String type, final int seconds) {
        devices.clear();
        new Thread(() -> {
            byte[] request = ("M-SEARCH * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nMAN: \"ssdp:discover\"\r\nMX: 3\r\nST: "
                    + type + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
            long end = System.currentTimeMillis() + seconds * 1000L;
            try {
                for (String address : System.getProperty("dlna.ssdp", "239.255.255.250:1900").split(",")) {
                    String[] hostPort = address.trim().split(":");
                    socket.send(new DatagramPacket(request, request.length,
                            InetAddress.getByName(hostPort[0]), Integer.parseInt(hostPort[1])));
                }
                byte[] buffer = new byte[4096];
                for (long left; (left = end - System.currentTimeMillis()) > 0; ) {
                    socket.setSoTimeout((int) left);
                    DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
                    socket.receive(answer);
                    Matcher location = LOCATION.matcher(new String(buffer, 0, answer.getLength(), StandardCharsets.UTF_8));
                    if (location.find()) {
                        found(new URL(location.group(1)));
                    }
                }
            } catch (Exception e) {
                // A closed socket or the end of the time ends the search.
            }
        }).start();
    }

    /**
     * Reads the device description at the location and tells the listeners on the main thread.
     */
    private void found(URL location) {
        try (InputStream in = location.openStream()) {
            Document description = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            NodeList services = description.getElementsByTagName("service");
            for (int i = 0; i < services.getLength(); i++) {
                Element service = (Element) services.item(i);
                if (text(service, "serviceType").startsWith("urn:schemas-upnp-org:service:AVTransport:")) {
                    Element root = description.getDocumentElement();
                    DlnaDevice<?, ?, ?> device = new DlnaDevice<>(
                            new DlnaDevice.Description(text(root, "UDN"), text(root, "friendlyName")),
                            location, new URL(location, text(service, "controlURL")));
                    boolean known = devices.put(device.getDevice().getUdn(), device) != null;
                    new Handler(Looper.getMainLooper()).post(() -> {
                        for (DlnaListener listener : listeners) {
                            if (known) listener.onDeviceUpdated(device);
                            else listener.onDeviceAdded(device);
                        }
                    });
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String text(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }
}
