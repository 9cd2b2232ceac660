package gov.pritarel.geodesia.magna3pro.interfaces;

/**
 * Two callbacks: one passes a new file type string, the other reports a changed file.
 */
public interface FileDataModel {

    public void fileTypeChanged(String fileType);

    public void fileChanged();
    
    }
