/*
 * Carries what the menu drawer header shows. Points, level, barcode and format default to null,
 * and the balance flag defaults to false. The member photo may be null but must be passed. The
 * login state, sign-up flag and four section-enabled flags have no defaults.
 */
package nz.co.garlerex.android.movie.abc.feature.menudrawer

import com.google.zxing.BarcodeFormat
import java.io.File


data class MenuDrawerHeaderData(val pointsValue: String? = null,
                                val hasBalanceInPoints: Boolean = false,
                                val level: String? = null,
                                val loggedIn: Boolean,
                                val barcode: String? = null,
                                val barcodeFormat: BarcodeFormat? = null,
                                val canSignUp: Boolean,
                                val loginEnabled : Boolean,
                                val homeEnabled : Boolean,
                                val walletEnabled : Boolean,
                                val foodEnabled : Boolean,
                                val memberPhoto: File?)
