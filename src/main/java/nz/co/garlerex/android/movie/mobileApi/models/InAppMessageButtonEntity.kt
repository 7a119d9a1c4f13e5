/*
 * A button of an in-app message: its label and the link it opens.
 */
package nz.co.garlerex.android.movie.mobileApi.models

data class InAppMessageButtonEntity(val buttonText: String?, val buttonUrl: String?)
