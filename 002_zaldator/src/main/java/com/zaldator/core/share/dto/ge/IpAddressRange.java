/*
 * Holds the two ends of an IPv4 range as longs, which can hold any unsigned 32-bit address value.
 * Both ends start at 0, and no order between them is enforced here.
 */
package com.zaldator.core.share.dto.ge;

import java.io.Serializable;

/**
 * A range of IPv4 addresses, as numbers.
 */
public class IpAddressRange implements Serializable {

    private static final long serialVersionUID = 1L;

    private long ipStart;
    private long ipTo;

    public long getIpStart() {
        return ipStart;
    }

    public void setIpStart(long ipStart) {
        this.ipStart = ipStart;
    }

    public long getIpTo() {
        return ipTo;
    }

    public void setIpTo(long ipTo) {
        this.ipTo = ipTo;
    }
}
