package mgstub;

import java.net.InetSocketAddress;

/**
 * Stand-in setting for the dealer's MG helper (a program on the head unit, which can't be had):
 * when the system property {@value #ADDRESS_PROPERTY} holds "HOST:PORT", the MG client connects
 * there instead of the address the code gives. LoopbackMgHelper.start sets it; without it the given
 * address stands.
 */
public final class MgHelperHost {

    public static final String ADDRESS_PROPERTY = "naviking.mg.address";

    private MgHelperHost() {}

    public static InetSocketAddress resolve(String host, int port) {
        String address = System.getProperty(ADDRESS_PROPERTY);
        if (address == null || address.lastIndexOf(':') < 0) return new InetSocketAddress(host, port);
        int colon = address.lastIndexOf(':');
        return new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
    }
}
