package com.aldemex.zxj;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A fix for the host, not for the app: on the JVM, Robolectric's InetAddresses.isNumericAddress
 * resolves its argument, so a host name that the hosts file knows counts as an IP literal, and the
 * OSS client then refuses an https endpoint such as https://oss-cn-shenzhen.aliyuncs.com as
 * "https://ip". Here only IPv4 and IPv6 literals are numeric, as on a device.
 */
@Implements(InetAddresses.class)
public class NumericAddressShadow {

    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || address.contains(":");
    }
}
