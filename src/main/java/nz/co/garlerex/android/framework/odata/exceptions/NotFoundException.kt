package nz.co.garlerex.android.framework.odata.exceptions

/**
 * The entity asked for does not exist.
 */
class NotFoundException : Exception()
