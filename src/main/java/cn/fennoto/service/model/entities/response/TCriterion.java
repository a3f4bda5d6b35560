package cn.fennoto.service.model.entities.response;

import java.util.List;

/**
 * The category list of the home grid.
 */
public class TCriterion {
    /**
     * Null when the JSON has no Criterions key; check before listing.
     */
    private List<Criterion> Criterions;

    public List<Criterion> getCriterions() {
        return Criterions;
    }
}
