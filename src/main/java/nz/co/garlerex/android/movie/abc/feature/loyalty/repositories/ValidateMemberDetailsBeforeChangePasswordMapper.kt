package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.movie.mobileApi.models.ResultCode
import unnamed.fz2
import unnamed.wf2
import unnamed.ze2

object ValidateMemberDetailsBeforeChangePasswordMapper : wf2<fz2, ze2<Boolean>> {
	/**
	 * A non-OK result emits false instead of failing, so callers must check the value.
	 */
	override fun apply(validateResponse: fz2): ze2<Boolean> =
		ze2.m(validateResponse.a == ResultCode.OK)
}
