/*
 * Voucher switches and maximum code and PIN lengths, served from the shared VistaSettings
 * instance.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.settings;

public interface VoucherSettings {

    boolean isVouchersEnabled();

    boolean isVoucherPinRequired();

    int getVoucherMaxLength();

    int getVoucherPinMaxLength();
}
