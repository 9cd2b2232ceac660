package gov.pritarel.geodesia.magna3pro.interfaces;

import gov.pritarel.geodesia.magna.referencesystem.ReferenceSystem;

/**
 * Callback ReferenceSystemPanel fires with the chosen reference system and its side flag.
 */
public interface CRSDataModel {
    public void CRSChanged(ReferenceSystem referenceSystem, boolean isStarting);
}
