package gov.pritarel.geodesia.igaclib.dialogs;

import gov.pritarel.geodesia.igaclib.config.IgacConfig;
import gov.pritarel.geodesia.igaclib.gui.panels.ProgressPanel;

import java.awt.Frame;

import javax.swing.SwingWorker;

/**
 * Diálogo de progreso.
 *
 */
public class ProgressDialog extends IgacDialog {
    
    private ProgressPanel progressPanel;
    private SwingWorker task;
    
    /**
     * Diálogo de progreso.
     * @param config Configuración Igac.
     * @param parent Padre.
     * @param task Tarea en segundo plano.
     */
    public ProgressDialog(IgacConfig config, Frame parent, SwingWorker task) {
	// Always modal.
	super(config, parent, true);
        this.task = task;
        // Runs after IgacDialog's own private initComponents, which the super constructor has
        // already called.
        initComponents();
    }    
    
    /**
     * Inicializar componentes.
     */
    private void initComponents() {
	progressPanel = new ProgressPanel(getIgacConfig());
        progressPanel.setTask(task);
        setContentPane(progressPanel);
	setTitle("Progreso...");
        setSize(350, 280);
    }
    
    /**
     * Ejecutar.
     */
    public void execute(){
        // Started before showDialog, because the modal dialog blocks in setVisible until it is
        // closed.
        progressPanel.execute();
	showDialog();
    }
    
    /**
     * Agregar mensaje.
     * @param message Mensaje.
     */
    public void addMessage(String message){
	progressPanel.addMessage(message);
    }
}
