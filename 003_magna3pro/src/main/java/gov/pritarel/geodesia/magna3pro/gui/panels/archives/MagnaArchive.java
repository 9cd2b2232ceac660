package gov.pritarel.geodesia.magna3pro.gui.panels.archives;

import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;
import gov.pritarel.geodesia.magna3pro.gui.panels.MagnaPanel;

import java.util.List;

/**
 * Panel abstracto para archivos: recibe la lista de columnas y entrega las
 * opciones seleccionadas.
 */
public abstract class MagnaArchive extends MagnaPanel {

    private List<Integer> selectionList;
    private boolean height;
    private boolean date;

    /**
     * Archive panels never draw the background image.
     */
    public MagnaArchive(MagnaConfig config) {
        super(config, false);
    }

    public abstract void setColumnList(List<String> columnList);

    /**
     * Obtiene la lista con las opciones seleccionadas.
     *
     * @return La lista de seleccion.
     */
    public abstract List<Integer> getSelectionList();

    /**
     * The height and date flags are stored only here. Subclasses or callers decide what they mean.
     */
    public boolean isHeight() {
        return height;
    }

    public void setHeight(boolean height) {
        this.height = height;
    }

    public boolean isDate() {
        return date;
    }

    public void setDate(boolean date) {
        this.date = date;
    }

}
