/*
 * Puts two stores behind one API. The saved choices (site group id, preferred cinema ids and
 * experience names) go straight through to FilterStorage, while the list of site groups lives in
 * SiteGroupData. getSelectedSiteGroup needs both: it looks the saved id up in the loaded list, so
 * it returns null until the list is set, even when an id is saved.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.data;

import androidx.annotation.Nullable;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Collections;
import java.util.List;

import nz.co.garlerex.android.movie.abc.feature.filter.repositories.FilterStorage;
import nz.co.garlerex.android.movie.mobileApi.models.SiteGroupEntity;

/**
 * The user's cinema filter: the chosen region (site group), the chosen cinemas and the chosen
 * experiences. The choices are kept in the filter storage; the site groups in SiteGroupData.
 */
@Singleton
public class FilterData {

    private final FilterStorage filterStorage;
    private final SiteGroupData siteGroupData;

    @Inject
    public FilterData(FilterStorage filterStorage, SiteGroupData siteGroupData) {
        this.filterStorage = filterStorage;
        this.siteGroupData = siteGroupData;
    }

    @Nullable
    public String getSavedSiteGroupId() {
        return filterStorage.getSiteGroupId();
    }

    /**
     * The loaded site group of the saved id, null when none is saved or it is not loaded.
     */
    @Nullable
    public SiteGroupEntity getSelectedSiteGroup() {
        String id = getSavedSiteGroupId();
        if (id == null || !siteGroupData.hasData()) {
            return null;
        }
        // A linear search in which the first group with an equal id wins; a saved id missing from
        // the list gives null.
        for (SiteGroupEntity siteGroup : siteGroupData.getData()) {
            if (id.equals(siteGroup.getId())) {
                return siteGroup;
            }
        }
        return null;
    }

    /**
     * Null leaves the saved region as it is.
     */
    public void setSelectedSiteGroup(@Nullable SiteGroupEntity siteGroup) {
        // A null choice is ignored instead of clearing the saved id, so the saved region can only
        // be replaced, never removed.
        if (siteGroup != null) {
            filterStorage.setSiteGroupId(siteGroup.getId());
        }
    }

    @Nullable
    public List<? extends SiteGroupEntity> getSiteGroupData() {
        // Returns null instead of the NoDataAvailableException that getData would throw.
        if (!siteGroupData.hasData()) {
            return null;
        }
        return siteGroupData.getData();
    }

    public void setSiteGroupData(List<? extends SiteGroupEntity> siteGroups) {
        siteGroupData.setData(siteGroups);
    }

    public List<String> getPreferredCinemaIds() {
        return filterStorage.getPreferredCinemaIds();
    }

    public void setPreferredCinemaIds(List<String> cinemaIds) {
        filterStorage.setPreferredCinemaIds(cinemaIds);
    }

    /**
     * The chosen cinemas are the preferred ones.
     */
    public List<String> getSelectedCinemaIds() {
        // Returns the same list as getPreferredCinemaIds, since both read the filter storage.
        return getPreferredCinemaIds();
    }

    /**
     * Short names of the chosen experiences.
     */
    public List<String> getSelectedAttributes() {
        return filterStorage.getPreferredAttributes();
    }

    public void setSelectedAttributes(List<String> attributes) {
        filterStorage.setPreferredAttributes(attributes);
    }

    public void clearSelectedAttributes() {
        // Stores an empty list, not null, to mean that no experiences are chosen.
        setSelectedAttributes(Collections.<String>emptyList());
    }
}
