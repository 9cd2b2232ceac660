/*
 * Starts the desktop application in a fixed order: show the splash, set Swing look-and-feel
 * defaults, build the configuration, build and show the main frame, then remove the splash.
 * Between these steps start reports progress to the splash at 10, 70, 90 and 100. The main frame
 * receives the configuration object created just before it.
 */
package gov.pritarel.geodesia.magna3pro.starter;

import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;
import gov.pritarel.geodesia.magna3pro.gui.frames.PrincipalFrame;
import gov.pritarel.geodesia.magna3pro.inicio.Inicio;
import gov.pritarel.geodesia.magna3pro.splash.MagnaSplash;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;

public class MagnaInicio implements Inicio {

    /**
     * Almacena el panel principal.
     */
    private PrincipalFrame principalPanel;

    /**
     * Almacena la configuración del sistema.
     */
    private MagnaConfig magnaConfig;

    /**
     * Almacena el splash.
     */
    private MagnaSplash magnaSplash;

    /**
     * Contiene la propiedad name del label
     */
    String nameT = "Gill Sans";
    String nameS = "Swiss 721";

    /**
     * Contiene la propiedad style del label
     */
    int styleB = 1;
    /**
     * styleB 1 equals Font.BOLD and styleP 0 equals Font.PLAIN, so the border font built in start
     * is Gill Sans, bold, size 11.
     */
    int styleP = 0;
    /**
     * Contiene la propiedad size del label
     */
    int size = 11;
    int sizeH = 9;

    public MagnaInicio() {
        super();
    }

    public static void main(String[] args) throws Exception {
        // The JVM's working directory is passed as the program path.
        new MagnaInicio().start(args, System.getProperty("user.dir"));
    }

    @Override
    public void start(String args[], String progPath) throws Exception {
        /* Display the splash as soon as possible. When the application is actually
         * running, we don't need the splash anymore. */
        UIManager.put("ProgressBar.selectionForeground", new ColorUIResource(Color.BLACK));
        // The progress-bar text colour is put into UIManager before the splash is built, because a
        // component reads these defaults when its UI is installed.
        magnaSplash = new MagnaSplash();
        magnaSplash.setVisible(true);
        magnaSplash.toFront();
        magnaSplash.setStatus("Configurando apariencia", 10);

        Font font = new java.awt.Font(this.nameT, this.styleB, this.size);
        Border border = BorderFactory.createLineBorder(Color.BLACK);

        // The system look and feel is installed after the splash exists, so it and the defaults
        // below apply to components created later, such as the main frame.
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        UIManager.put("ComboBox.disabledForeground", new ColorUIResource(Color.BLACK));
        UIManager.put("ComboBox.disabledBackground", new ColorUIResource(Color.LIGHT_GRAY));
        UIManager.put("TitledBorder.font", font);
        UIManager.put("TabbedPane.contentOpaque", false);
        UIManager.put("TabbedPane.opaque", false);
        UIManager.put("TabbedPane.tabsOpaque", false);
        UIManager.put("TitledBorder.border", border);

        magnaSplash.setStatus("Cargando información espacial", 70);

        //<editor-fold defaultstate="collapsed" desc="Loading configuration">
        this.magnaConfig = new MagnaConfig();
        //</editor-fold>

        magnaSplash.setStatus("Cargando ventana principal", 90);
        this.principalPanel = new PrincipalFrame(this.magnaConfig);
        this.principalPanel.setVisible(true);

        magnaSplash.setStatus("Completo", 100);

        magnaSplash.setVisible(true);
        // dispose releases the splash window's native resources once the main frame is showing.
        magnaSplash.dispose();
    }

}
