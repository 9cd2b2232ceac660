/*
 * Computes the leveled height of one point typed into the ellipsoidal panel from base points read
 * from a file. calculate interpolates geoid undulations for the point and for each base point from
 * the configured grid, then builds L, B and C and solves them by least squares. It shows the
 * height rounded to one decimal and saves the point, the base list and the matrices in fields. The
 * report action writes those saved values to a .txt file the user picks, and clean only resets the
 * point entry and the displayed height. All four actions run directly on the event thread.
 */
package gov.pritarel.geodesia.magna3pro.gui.frames.leveling;

import gov.pritarel.geodesia.igaclib.gui.panels.coordinates.EllipsoidalPanel;
import gov.pritarel.geodesia.igaclib.gui.panels.textbox.HeightTextField;
import gov.pritarel.geodesia.magna.calculations.GeoidalCalculate;
import gov.pritarel.geodesia.magna.calculations.LevelingCalculate;
import gov.pritarel.geodesia.magna.calculations.Quadrant;
import gov.pritarel.geodesia.magna.calculations.StatisticsCalculate;
import gov.pritarel.geodesia.magna.coordinates.CoordinatePoint;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.matrix.Matrix;
import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;
import gov.pritarel.geodesia.magna3pro.config.MagnaIOConfig;
import gov.pritarel.geodesia.magna3pro.gui.filters.MagnaFileFilter;
import gov.pritarel.geodesia.magna3pro.gui.frames.MagnaInternalFrame;
import gov.pritarel.geodesia.magna3pro.gui.panels.MagnaPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.leveling.DataLevelingPanel;
import gov.pritarel.geodesia.magna3pro.io.readers.GridReader;
import gov.pritarel.geodesia.magna3pro.io.readers.MagnaReader;
import gov.pritarel.geodesia.magna3pro.io.writers.LevelingWriter;
import gov.pritarel.geodesia.magna3pro.util.MessageUtil;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.border.TitledBorder;

/**
 * Keeps the results of the last completed calculate so that the report action can write them
 * later. The widget fields are set once by initComponents.
 */
public class LevelingFrame extends MagnaInternalFrame implements ActionListener {

    private MagnaPanel levelingPanel;
    private JButton calculateButton;
    private JButton reportButton;
    private JButton cleanButton;
    private JButton helpButton;
    private EllipsoidalPanel ellipsoidalPanel;
    private DataLevelingPanel dataFilePanel;
    private JLayeredPane resultPanel;
    private HeightTextField heightTextField;

    /**
     * These result fields are assigned only after every grid lookup succeeds, so an early return
     * leaves the previous run's values in place.
     */
    private Matrix l;
    private Matrix c;
    private Matrix b;
    private Matrix lEnd;
    private CoordinatePoint point;
    private List<CoordinatePoint> list;

    /**
     * Font families and styles shared by the widgets: style 1 is Font.BOLD and 0 is Font.PLAIN, at
     * point size 11.
     */
    String nameT = "Gill Sans";
    String nameS = "Swiss 721";
    int styleB = 1;
    int styleP = 0;
    int size = 11;

    public LevelingFrame(MagnaConfig magnaConfig) {
        super(magnaConfig);
        initComponents();
    }

    /**
     * Lays out the base point file panel on the left. On the right go the coordinate panel, the
     * result box with its height field, and the Calcular, Limpiar and Generar Reporte buttons, all
     * at fixed bounds on the default layer.
     */
    private void initComponents() {
        this.levelingPanel = new MagnaPanel(getMagnaConfig(), true);
        this.levelingPanel.setOpaque(false);
        setContentPane(this.levelingPanel);

        setTitle(MessageUtil.getMessage("CALCULO_NIV_PUNTO"));

        setFont(new Font(this.nameS, this.styleP, this.size));

        Font myTitled = new Font(nameT, styleB, size);

        this.ellipsoidalPanel = new EllipsoidalPanel(getMagnaConfig());
        this.ellipsoidalPanel.setBounds(375, 15, 330, 130);
        this.ellipsoidalPanel.setBorder(javax.swing.BorderFactory
                .createTitledBorder(null, "Coordenada Punto", TitledBorder.DEFAULT_JUSTIFICATION,
                        TitledBorder.DEFAULT_POSITION, myTitled));

        this.ellipsoidalPanel.setHeigth(true, true);

        this.helpButton = new JButton(MessageUtil.getMessage("AYUDA"));
        this.helpButton.setToolTipText(MessageUtil
                .getMessage("TIP_AYUDA_NIVELACION_INDIVIDUAL"));
        this.helpButton.setBounds(655, 0, 59, 20);
        this.helpButton.setFont(new Font(this.nameT, this.styleP, 9));
        this.helpButton.addActionListener(this);
        this.helpButton.setActionCommand("help");
        this.helpButton.setName("help");
        this.helpButton.setEnabled(true);

        this.calculateButton = new JButton("Calcular");
        this.calculateButton.setToolTipText("Calcula la altura nivelada del punto ingresado");
        this.calculateButton.setBounds(415, 280, 115, 60);
        this.calculateButton.setFont(new Font(this.nameT, this.styleB, this.size));
        this.calculateButton.addActionListener(this);
        this.calculateButton.setActionCommand("calculate");
        this.calculateButton.setEnabled(true);
        this.calculateButton.setName("calculate");

        this.cleanButton = new JButton("Limpiar");
        this.cleanButton.setToolTipText("Limpia los datos de la pantalla");
        this.cleanButton.setBounds(545, 280, 115, 60);
        this.cleanButton.setFont(new Font(this.nameT, this.styleB, this.size));
        this.cleanButton.addActionListener(this);
        this.cleanButton.setActionCommand("clean");
        this.cleanButton.setEnabled(true);
        this.cleanButton.setName("clean");

        this.dataFilePanel = new DataLevelingPanel(getMagnaConfig());
        this.dataFilePanel.setBounds(5, 15, 355, 375);
        this.dataFilePanel.setBorder(javax.swing.BorderFactory
                .createTitledBorder(null, "Archivo Puntos Base", TitledBorder.DEFAULT_JUSTIFICATION,
                        TitledBorder.DEFAULT_POSITION, myTitled));
        
        this.heightTextField = new HeightTextField(getMagnaConfig().getPlaneFormat(), getMagnaConfig().getDecimalSeparator());
        this.heightTextField.setBounds(55, 30, 150, 30);
        // The height field is read-only: only calculate fills it, and clean or a read failure
        // empties it.
        this.heightTextField.setEditable(false);
        
        this.reportButton = new JButton("Generar Reporte");
        this.reportButton.setToolTipText("Genera reporte");
        this.reportButton.setBounds(415, 350, 245, 30);
        this.reportButton.setFont(new Font("sansserif", 0, 13));
        
        this.reportButton.setActionCommand("report");
        this.reportButton.addActionListener(this);
        this.reportButton.setEnabled(true);
        
        this.resultPanel = new  JLayeredPane();
        this.resultPanel.setBounds(412, 160, 250, 90);
        this.resultPanel.setBorder(javax.swing.BorderFactory
                .createTitledBorder(null, "Altura Nivelada", TitledBorder.DEFAULT_JUSTIFICATION,
                        TitledBorder.DEFAULT_POSITION, myTitled));
        
        // The height field is a child of resultPanel, so its bounds are measured from that pane's
        // corner, not the frame's.
        this.resultPanel.add(this.heightTextField, JLayeredPane.DEFAULT_LAYER);
    
        this.levelingPanel.add(this.cleanButton, JLayeredPane.DEFAULT_LAYER);
        this.levelingPanel.add(this.ellipsoidalPanel, JLayeredPane.DEFAULT_LAYER);
        this.levelingPanel.add(this.helpButton, JLayeredPane.DEFAULT_LAYER);
        this.levelingPanel.add(this.calculateButton, JLayeredPane.DEFAULT_LAYER);
        this.levelingPanel.add(this.reportButton, JLayeredPane.DEFAULT_LAYER);
        this.levelingPanel.add(this.dataFilePanel, JLayeredPane.DEFAULT_LAYER);
        this.levelingPanel.add(this.resultPanel, JLayeredPane.DEFAULT_LAYER);
        
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String action = event.getActionCommand();
        
        // Commands come from the setActionCommand strings of the four buttons, and an unmatched
        // command falls through the switch with no effect.
        switch (action) {
            case "calculate":
                calculate();
                break;
            case "clean":
                clean();
                break;
            case "report":
                // The user picks the report target in a save dialog filtered to TXT, and
                // cancelling or closing it writes nothing.
                JFileChooser archiveFileChooser = new JFileChooser();
                MagnaFileFilter filter = new MagnaFileFilter("TXT");
                archiveFileChooser.setFileFilter(filter);
                int returnVal = archiveFileChooser.showSaveDialog(this);
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    File file = archiveFileChooser.getSelectedFile();
                    if (file != null) {
                        // The suffix check is case-sensitive: "reporte" becomes "reporte.txt",
                        // while "Reporte.TXT" becomes "Reporte.TXT.txt".
                        if (!file.getName().endsWith(".txt")) {
                            file = new File(file.getPath() + ".txt");
                        }
                        if (file.exists()) {

                            int result = JOptionPane.showConfirmDialog(null,
                                    "El archivo seleccionado ya existe. ¿Desea sobreescribirlo?",
                                    "El archivo ya existe", JOptionPane.YES_NO_OPTION,
                                    JOptionPane.QUESTION_MESSAGE);
                            // Any answer other than Yes returns with nothing changed.
                            if (result != JOptionPane.YES_OPTION) {
                                return;
                            }

                            // An existing file is deleted so that createNewFile below starts from
                            // an empty file.
                            file.delete();
                        }
                        try {
                            file.createNewFile();
                            // The writer is closed in the finally block even when a write fails,
                            // and the IOException then reaches the handler that shows the error
                            // message.
                            LevelingWriter writer = new LevelingWriter(file);
                            try {
                            writer.writeHeader();
                            // The report uses the point, base list and matrices saved by the last
                            // completed calculate, in the order point, base points, L, B, C,
                            // corrected L.
                            writer.writePoint(point);
                            writer.writeBasePoints(list);
                            writer.writeMatrix(this.l, "MATRIZ L");
                            writer.writeMatrix(b, "MATRIZ B");
                            writer.writeMatrix(c, "MATRIZ C");
                            writer.writeMatrix(lEnd, "MATRIZ L CORREGIDA");
                            writer.flush();
                            } finally {
                                writer.close();
                            }
                            JOptionPane.showMessageDialog(this,
                                    "El reporte ha sido generado",
                                    "Magna Sirgas Pro Version 4.3",
                                    JOptionPane.INFORMATION_MESSAGE);
                        } catch (IOException ex) {
                            Logger.getLogger(LevelingFrame.class.getName()).log(
                                    Level.SEVERE, null, ex);
                            JOptionPane.showMessageDialog(this,
                                    "No fue posible generar el reporte",
                                    MessageUtil.getMessage("TITULO_ERROR"),
                                    JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
                break;
            case "help":
                try {
                    help();
                } catch (IOException ex) {
                    Logger.getLogger(LevelingFrame.class.getName()).log(
                            Level.SEVERE, null, ex);
                }
                break;
        }
    }

    /**
     * Opens the individual leveling help PDF under data\help in the working directory through
     * Windows rundll32. If launching fails, a message says the information is unavailable, so the
     * exception does not reach actionPerformed.
     */
    private void help() throws IOException {

        try {
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + System.getProperty("user.dir") + "\\data\\help\\7_Nivelación_GPS_Individual.pdf");
        } catch (IOException e) {
            JOptionPane.showMessageDialog(null, "Información No Disponible");
        }

    }

    /**
     * Runs directly on the event thread when Calcular is clicked. It finds the height in steps:
     * undulation of the typed point, undulation of every base point, least-squares solution, then
     * display and storage.
     */
    @Override
    public void calculate() {
        // The local point and list shadow the fields of the same name, and the fields take these
        // values only at the end of a run.
        CoordinatePoint point = ellipsoidalPanel.getCoordinatePoint();
        EllipsoidalCoordinate coordinate = (EllipsoidalCoordinate) point.getCoordinates().getCoordinate("Ellipsoidal");

        try {
            MagnaIOConfig config = new MagnaIOConfig(" ", ",",
                    getMagnaConfig().getGeocolFile());
            // The finally block closes the grid reader on every path, including the early returns
            // for points outside the grid.
            GridReader readerGrid = new GridReader(config);
            List<CoordinatePoint> list;
            try {
            readerGrid.readHeader();

            Quadrant quadrant = readerGrid.getQuadrant(coordinate);
            // A null quadrant means the typed point lies outside the grid, so the run stops before
            // the base file is read and the shown height keeps its previous value.
            if (quadrant == null) {

                JOptionPane.showMessageDialog(this, "El punto "
                        + point.getId() + " no se ecuentra en la zona cubierta por el modelo GEOCOL2004",
                        MessageUtil.getMessage("TITULO_ERROR"),
                        JOptionPane.WARNING_MESSAGE);
                return;
            }

            double ondulation = GeoidalCalculate.getOndulation(coordinate, quadrant);
            point.setOndulation(ondulation);

            // Every point of the base file is loaded with no split by leveling height, and the
            // height of the first entry is the one the result is added to.
            list = new ArrayList();
            MagnaReader reader = this.dataFilePanel.getMagnaReader();
            while (reader.hasNextPoint()) {
               list.add(reader.nextPoint());
            }
            for (int j = 0; j < list.size(); j++) {
                CoordinatePoint value = list.get(j);
                quadrant = readerGrid.getQuadrant(
                        (EllipsoidalCoordinate) value.getCoordinates().getCoordinate("Ellipsoidal"));
                if (quadrant == null) {

                    JOptionPane.showMessageDialog(
                            this,
                            "El punto "
                            + value.getId()
                            + " no se ecuentra en la zona cubierta por el modelo GEOCOL2004",
                            MessageUtil.getMessage("TITULO_ERROR"),
                            JOptionPane.WARNING_MESSAGE);
                    return;
                }
                double pointOndulation = GeoidalCalculate.getOndulation(
                        (EllipsoidalCoordinate) value.getCoordinates()
                        .getCoordinate("Ellipsoidal"), quadrant);
                
                value.setOndulation(pointOndulation);
                
            }

            } finally {
                readerGrid.close();
            }

            // L is built from the base points and the new point, and C from the base points alone.
            // B is built from two counts, the number of base points minus one and the number of
            // base points, so three base points give getBMatrixPoint(2, 3).
            this.l = LevelingCalculate.getLMatrixPoint(list, point);
            this.b = LevelingCalculate.getBMatrixPoint(list.size()-1, list.size());
            this.c = LevelingCalculate.getCMatrixPoint(list);

            // Least squares on L, B and C gives lEnd, and its first element is the difference
            // added to the first base point's leveling height.
            lEnd = StatisticsCalculate.LeastSquares(l, b, c);
            double height = list.get(0).getLevelingHeight() + lEnd.getElementAt(0, 0);
            // Only the displayed value is rounded to one decimal. 1523.46 gives 15234.6, which
            // rounds to 15235 and is shown as 1523.5, while the point keeps 1523.46 for the
            // report.
            double Altura = Math.round(height * 10) / 10.0d;
            this.heightTextField.setValue(Altura);
            point.setLevelingHeight(height);
            this.point = point;
            this.list = list;
            

            // Generar Reporte is enabled once the fields hold this run's results.
            this.reportButton.setEnabled(true);

        } catch (IOException ex) {
            // A read failure in the grid or the base file clears the height field, so no earlier
            // result is shown next to the error.
            Logger.getLogger(LevelingFrame.class.getName()).log(Level.SEVERE, null, ex);
            this.heightTextField.setText(null);
            JOptionPane.showMessageDialog(this,
                    "No fue posible leer los archivos del cálculo",
                    MessageUtil.getMessage("TITULO_ERROR"),
                    JOptionPane.ERROR_MESSAGE);
        }
        // Limpiar is re-enabled after a completed run or a read failure, but the early returns for
        // points outside the grid skip this line.
        this.cleanButton.setEnabled(true);
    }

    /**
     * Resets only the point entry and the displayed height. The base file panel and the saved
     * matrices stay, so a report made after clean still writes the last calculated run.
     */
    private void clean() {
        this.heightTextField.setText(null);
        this.ellipsoidalPanel.clean();
        this.cleanButton.setEnabled(true);
        this.calculateButton.setEnabled(true);
    }
}
