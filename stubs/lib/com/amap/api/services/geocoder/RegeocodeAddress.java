// Stand-in for the AMap search SDK's RegeocodeAddress (an address, here taken from android.location.Address).
package com.amap.api.services.geocoder;

import android.location.Address;

public class RegeocodeAddress {
    private final Address address;

    RegeocodeAddress(Address address) {
        this.address = address;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    /**
     * These fields come from the platform Address and are empty where the device geocoder leaves
     * them unset.
     */
    public String getProvince() {
        return text(address.getAdminArea());
    }

    public String getCity() {
        return text(address.getLocality());
    }

    public String getDistrict() {
        return text(address.getSubLocality());
    }

    public String getFormatAddress() {
        if (address.getMaxAddressLineIndex() >= 0) {
            return address.getAddressLine(0);
        }
        return getProvince() + getCity() + getDistrict() + text(address.getThoroughfare()) + text(address.getFeatureName());
    }
}
