/*
 * Maps the numeric Result of ticketing and loyalty replies to named constants. Gson reads the
 * number through each @SerializedName string, while findByAbbr looks up an Int by comparing value.
 * Both rely on the serialized name and value staying equal for each constant.
 */
package nz.co.garlerex.android.movie.mobileApi.models

import com.google.gson.annotations.SerializedName

/**
 * Result of a ticketing or loyalty call. On the wire it is the number (`"Result": 0`); the first
 * codes share their numbers with ExtendedResultCode.
 */
enum class ResultCode(val value: Int) {
    /**
     * Each serialized name must equal the constant's value, e.g. "12" and 12 for PaymentDeclined,
     * or Gson and findByAbbr would give different constants for one number.
     */
    @SerializedName("0") OK(0),
    @SerializedName("1") UnexpectedError(1),
    @SerializedName("2") DBError(2),
    @SerializedName("3") MembershipError(3),
    @SerializedName("4") InvalidRequestData(4),
    @SerializedName("5") CinemaConnectError(5),
    @SerializedName("6") LoyaltyConnectError(6),
    @SerializedName("7") InsufficientPoints(7),
    @SerializedName("8") SeatsUnavailable(8),
    @SerializedName("9") FailedSeatDataRetrieve(9),
    @SerializedName("10") FailedOrderValueProcess(10),
    @SerializedName("11") PrepareOrderForCompleteError(11),
    @SerializedName("12") PaymentDeclined(12),
    @SerializedName("13") PaymentSystemError(13),
    @SerializedName("14") PostChargeCommitError(14),
    @SerializedName("15") UnpaidBookingsDisallowed(15),
    @SerializedName("16") VouchersDisallowed(16),
    @SerializedName("17") MemberNotFound(17),
    @SerializedName("18") MemberPasswordIncorrect(18),
    @SerializedName("19") LoyaltyTimeout(19),
    @SerializedName("20") LoyaltyUserNameAlreadyExists(20),
    @SerializedName("21") LoyaltyNotSupportedAtCinema(21),
    @SerializedName("22") MemberEmailIncorrect(22),
    @SerializedName("23") MemberLoginResetDisallowed(23),
    @SerializedName("24") PaymentSuccessWithErrors(24),
    @SerializedName("25") PaymentVoidSuccessPostCommit(25),
    @SerializedName("26") PaymentVoidSuccessPreCommit(26),
    @SerializedName("27") PaymentVoidSuccessPayTotalMismatch(27),
    @SerializedName("28") FailedToAllocateCard(28),
    @SerializedName("29") VoucherPinRequired(29),
    @SerializedName("30") VoucherNotValid(30),
    @SerializedName("31") CouldNotAllocateContiguousSeats(31),
    @SerializedName("32") VoucherPinIncorrect(32),
    @SerializedName("33") DuplicateVoucher(33),
    @SerializedName("34") NoLoyaltyMember(34),
    @SerializedName("35") InvalidTicketRecognitionPair(35),
    @SerializedName("36") OrderInitFailed(36),
    @SerializedName("37") CardWalletAccessTokenInvalid(37),
    @SerializedName("38") InsecureCardWalletAccess(38),
    @SerializedName("39") RefundBookingFailed(39),
    @SerializedName("40") IncorrectBookingMode(40),
    @SerializedName("41") AddressNotFound(41),
    @SerializedName("42") InvalidAddressModuleConfiguration(42),
    @SerializedName("43") LoyaltyMemberAlreadyExists(43),
    /**
     * Numbers 44 to 66 have no constant, so findByAbbr returns Unknown for them.
     */
    @SerializedName("67") SeatMapRequestedForSoldOutSession(67),
    /**
     * A code not listed here.
     */
    Unknown(-1);

    /**
     * findByAbbr scans values() in declaration order and returns the first constant whose value
     * matches; any number not listed, such as 44, gives Unknown, and so does -1.
     */
    companion object {
        /**
         * Lets Java callers write ResultCode.findByAbbr without going through Companion.
         */
        @JvmStatic
        fun findByAbbr(abbr: Int): ResultCode = values().find { it.value == abbr } ?: Unknown
    }
}
