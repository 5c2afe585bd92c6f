/*
 * Holds estimated incoming and outgoing bitrates as doubles and formats them for display.
 */
package com.bridavio.meetlib.model;

import java.math.BigDecimal;

public class AvailableBitrateBean {
    /**
     * No unit is applied; the values are kept as given.
     */
    private double availableIncomingBitrate;
    private double availableOutgoingBitrate;

    public AvailableBitrateBean(double availableIncomingBitrate, double availableOutgoingBitrate) {
        this.availableIncomingBitrate = availableIncomingBitrate;
        this.availableOutgoingBitrate = availableOutgoingBitrate;
    }

    public double getAvailableIncomingBitrate() {
        return availableIncomingBitrate;
    }

    public double getAvailableOutgoingBitrate() {
        return availableOutgoingBitrate;
    }

    public void setAvailableIncomingBitrate(double availableIncomingBitrate) {
        this.availableIncomingBitrate = availableIncomingBitrate;
    }

    public void setAvailableOutgoingBitrate(double availableOutgoingBitrate) {
        this.availableOutgoingBitrate = availableOutgoingBitrate;
    }

    @Override
    public String toString() {
        try {
            // Each double is turned into its String form and then into a BigDecimal so that
            // toPlainString prints no exponent; for example 1.5E7 becomes 15000000.
            return "网络状况{" +
                    "下行Bitrate=" + new BigDecimal(availableIncomingBitrate + "").toPlainString() +
                    ", 上行Bitrate=" + new BigDecimal(availableOutgoingBitrate + "").toPlainString() +
                    '}';
        } catch (Exception e) {
            // NaN or Infinity text is rejected by the BigDecimal constructor with a
            // NumberFormatException, which lands here and leads to the fallback text below.
            e.printStackTrace();
        }
        return "网络状况:转化错误";

    }
}
