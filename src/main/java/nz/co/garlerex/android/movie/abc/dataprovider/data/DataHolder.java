/*
 * Base for singletons that keep one loaded server value. Null means not loaded, so getData throws
 * until setData gives it a value.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.data;

import androidx.annotation.Nullable;

/**
 * Server data kept in memory once loaded; reading it before then throws NoDataAvailableException.
 */
public abstract class DataHolder<T> {

    @Nullable
    private volatile T data;

    public T getData() {
        // Reads the volatile field once, so the null check and the return see the same value even
        // if another thread clears it in between.
        T current = data;
        if (current == null) {
            throw new NoDataAvailableException("No data available in " + getClass().getSimpleName());
        }
        return current;
    }

    /**
     * Null forgets the data.
     */
    public void setData(@Nullable T data) {
        this.data = data;
    }

    public boolean hasData() {
        return data != null;
    }
}
