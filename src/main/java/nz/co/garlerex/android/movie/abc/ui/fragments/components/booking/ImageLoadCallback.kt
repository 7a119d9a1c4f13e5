package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking

import io.reactivex.CompletableEmitter

/**
 * What an image view of the share image signals when its picture has loaded (onComplete) or
 * failed (onError); the share image is rendered once its pictures are in.
 */
typealias ImageLoadCallback = CompletableEmitter
