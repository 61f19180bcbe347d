// Replacement for the DLNA control library (not served): SSDP search and AVTransport casting.
package dlna;

import device.DlnaDevice;

public interface DlnaListener {
    void onDeviceAdded(DlnaDevice<?, ?, ?> dev);

    void onDeviceRemoved(DlnaDevice<?, ?, ?> dev);

    void onDeviceUpdated(DlnaDevice<?, ?, ?> dev);
}
