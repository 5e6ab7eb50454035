package app.core;

/**
 * What a barcode scan read; the register screen reads it as an IMEI. Null when the scan was
 * cancelled.
 */
public class BarcodeResult {

    private final String imei;

    public BarcodeResult(String imei) {
        this.imei = imei;
    }

    public String getImei() {
        return imei;
    }
}
