/*
 * Describes one chosen seat by area category, area number, row and column.
 */
package nz.co.garlerex.android.framework.service.requests

import com.google.gson.annotations.SerializedName

/**
 * Gson writes each private property under its capitalised SerializedName key, so renaming a
 * property leaves the JSON unchanged.
 */
data class SelectedSeatRequestEntity(@SerializedName("AreaCategoryCode") private var areaCategoryCode: String,
                                     @SerializedName("AreaNumber") private var areaNumber: Int,
                                     @SerializedName("RowIndex") private var rowIndex: Int,
                                     @SerializedName("ColumnIndex") private var columnIndex: Int)
