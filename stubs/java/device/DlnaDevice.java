// Replacement for the DLNA control library (not served): SSDP search and AVTransport casting.
package device;

/**
 * A renderer found by a search: its parsed description (D), where that came from (L) and its
 * AVTransport control address (C).
 */
public class DlnaDevice<D extends DlnaDevice.Description, L, C> {
    private final D device;
    private final L location;
    private final C controlUrl;

    public DlnaDevice(D device, L location, C controlUrl) {
        this.device = device;
        this.location = location;
        this.controlUrl = controlUrl;
    }

    public D getDevice() {
        return device;
    }

    public C getControlUrl() {
        return controlUrl;
    }

    public static class Description {
        private final String udn;
        private final String friendlyName;

        public Description(String udn, String friendlyName) {
            this.udn = udn;
            this.friendlyName = friendlyName;
        }

        public String getUdn() {
            return udn;
        }
    }
}
