package net.address;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Finds the device's IPv4 address.
 */
public class IpAddressHelper {

    public Context context;

    public IpAddressHelper(Context context) {
        this.context = context;
    }

    /**
     * The first IPv4 address of an interface other than loopback; the loopback address when there
     * is no other, "0.0.0.0" when there is none at all.
     */
    public String getIpAddress() {
        String ip = "0.0.0.0";
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        // A loopback address is remembered but the search goes on; the last one
                        // seen is returned when no other exists.
                        ip = address.getHostAddress();
                        if (!address.isLoopbackAddress()) {
                            return ip;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ip;
    }
}
