/*
 * Reads network facts for the device: whether a VPN-style interface is up, the radio generation of
 * the current mobile network, and the operator's MCC and MNC split out of TelephonyManager's
 * operator string. getNetworkInfo combines the generation, MCC and MNC into one small JSON string.
 * Every method is static and keeps no state, so each call queries the system afresh. The telephony
 * methods need a Context that can supply TELEPHONY_SERVICE.
 */
package com.amazon.mShop.metrics.listeners.helpers;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public final class NetworkHelper {

    private NetworkHelper() {
    }

    /**
     * Selects which slice of the operator string getMccMncPart returns.
     */
    private enum NetworkOperatorPart {
        MCC, MNC
    }

    /**
     * Scans the network interfaces and returns true on the first one that is up and whose name
     * contains tun, ppp or pptp, so a name like tun0 counts. An interface whose up-state can't be
     * read keeps the empty name and is skipped. If the interfaces can't be listed at all, the
     * result is false.
     */
    public static boolean checkVpnEnabled() {
        try {
            for (final NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String interfaceName = "";
                try {
                    if (networkInterface.isUp())
                        interfaceName = networkInterface.getName();
                } catch (SocketException e) {
                }
                if (interfaceName.contains("tun") || interfaceName.contains("ppp") || interfaceName.contains("pptp"))
                    return true;
            }
        } catch (SocketException e) {
        }
        return false;
    }

    /**
     * Buckets TelephonyManager's network type constant into a generation label: for example
     * NETWORK_TYPE_LTE gives 4G and NETWORK_TYPE_HSPA gives 3G. Any constant not listed, including
     * an unknown type, falls to Unknown.
     */
    public static String getNetworkTypeName(final Context aContext) {
        final TelephonyManager lTelephonyManager = (TelephonyManager) aContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        final int lNetworkType = lTelephonyManager.getNetworkType();
        String lNetworkTypeName;
        switch (lNetworkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                lNetworkTypeName = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                lNetworkTypeName = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                lNetworkTypeName = "4G";
                break;
            case TelephonyManager.NETWORK_TYPE_NR:
                lNetworkTypeName = "5G";
                break;
            default:
                lNetworkTypeName = "Unknown";
                break;
        }
        return lNetworkTypeName;
    }

    public static String getMcc(final Context aContext) {
        return getMccMncPart(aContext, NetworkOperatorPart.MCC);
    }

    public static String getMnc(final Context aContext) {
        return getMccMncPart(aContext, NetworkOperatorPart.MNC);
    }

    /**
     * Each part is looked up separately, so the operator string is read twice. Values go into the
     * JSON text unescaped: with MCC 234, MNC 15 and LTE the result is
     * {"mcc":"234","ra":"4G","mnc":"15"}, where ra carries the generation label.
     */
    public static String getNetworkInfo(final Context aContext) {
        final String lNetworkMcc = getMcc(aContext);
        final String lNetworkMnc = getMnc(aContext);

        final String lNetworkType = getNetworkTypeName(aContext);

        return "{\"mcc\":\"" + lNetworkMcc + "\",\"ra\":\"" + lNetworkType + "\",\"mnc\":\""+lNetworkMnc+"\"}";
    }

    /**
     * Splits the operator string into its first three characters (MCC) and the next two or three
     * (MNC). Anything shorter than five characters yields "" for both parts, so a five-character
     * operator such as "23415" gives MCC "234" and MNC "15". Characters past the sixth are ignored.
     */
    private static String getMccMncPart(final Context aContext, final NetworkOperatorPart aPart) {
        final String lNetworkOperator = ((TelephonyManager) aContext.getSystemService(Context.TELEPHONY_SERVICE))
                .getNetworkOperator();

        final int lSimOperatorLengthWithMncMcc = 5;
        if (lNetworkOperator.length() < lSimOperatorLengthWithMncMcc) {
            return "";
        }

        switch (aPart) {
            case MCC:
                return lNetworkOperator.substring(0, 3);
            case MNC:
                return lNetworkOperator.substring(3, Math.min(lNetworkOperator.length(), 6));
            default:
                return "";
        }
    }


}
