/*
 * Computes leveled heights for every point of a leveling section read from a file, using the geoid
 * grid named by the configuration. calculate splits the file's points into base points and points
 * to compute, and interpolates a geoid undulation for each one. It then builds the section
 * matrices from LevelingCalculate, adds the corrected increments one after another from the
 * opening base height, and writes points, base points and matrices to the chosen report file. The
 * Calcular button runs calculate on a SwingWorker shown through a ProgressDialog. Each way out of
 * calculate closes that dialog and re-enables the button.
 */
package gov.pritarel.geodesia.magna3pro.gui.frames.leveling;

import gov.pritarel.geodesia.igaclib.dialogs.ProgressDialog;
import gov.pritarel.geodesia.igaclib.util.Validations;
import gov.pritarel.geodesia.magna.calculations.GeoidalCalculate;
import gov.pritarel.geodesia.magna.calculations.LevelingCalculate;
import gov.pritarel.geodesia.magna.calculations.Quadrant;
import gov.pritarel.geodesia.magna.coordinates.CoordinatePoint;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.matrix.ArrayMatrix;
import gov.pritarel.geodesia.magna.matrix.Matrix;
import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;
import gov.pritarel.geodesia.magna3pro.config.MagnaIOConfig;
import gov.pritarel.geodesia.magna3pro.gui.frames.MagnaInternalFrame;
import gov.pritarel.geodesia.magna3pro.gui.panels.MagnaPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.archives.FilePanel;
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
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.border.TitledBorder;

/**
 * Internal frame whose progress dialog and worker fields are replaced on each Calcular click and
 * read back by calculate to close the dialog.
 */
public class LevelingArchiveFrame extends MagnaInternalFrame implements
	    ActionListener {

	private MagnaPanel levelingArchivePanel;
	private JButton calculateButton;
	private JButton helpButton;
	private DataLevelingPanel dataFilePanel;
	private FilePanel resultFilePanel;
	private ProgressDialog progressDialog;
	private SwingWorker<Void, Object> task;

	/**
	 * Font families and styles shared by the widgets: style 1 is Font.BOLD and 0 is Font.PLAIN, at
	 * point size 11.
	 */
	String nameT = "Gill Sans";
	String nameS = "Swiss 721";
	int styleB = 1;
	int styleP = 0;
	int size = 11;

	/**
	 * Runs on the SwingWorker thread started by actionPerformed, so progressDialog must already be
	 * set. Every early return and the IOException handler dispose that dialog and re-enable
	 * Calcular before leaving.
	 */
	@Override
	public void calculate() {
	
		MagnaReader reader = dataFilePanel.getMagnaReader();
		File finalFile = resultFilePanel.getWriterConfig().getFile();

		List<CoordinatePoint> unknownList;
		List<CoordinatePoint> knownList;
		Quadrant quadrant;
		double ondulation;
		int i;

		i = 0;
		try {
			MagnaIOConfig config = new MagnaIOConfig(",", ".",
				    getMagnaConfig().getGeocolFile());

			// try-with-resources closes the grid reader once every undulation is set, so it is no
			// longer open during the matrix calculation and the writing.
			try (GridReader readerGrid = new GridReader(config)) {
				readerGrid.readHeader();

				unknownList = new ArrayList();
				knownList = new ArrayList();
				// Points without a leveling height are the ones to compute and the rest are base
				// points. The file needs at least two base points, because index 0 opens the
				// section and index 1 closes it; with fewer, the run stops with a message.
				while (reader.hasNextPoint()) {
					CoordinatePoint point = reader.nextPoint();
					if (point.getLevelingHeight() == null) {
						unknownList.add(point);
					}
					else {
						knownList.add(point);
					}
				}
				
				if (knownList.size() < 2) {
					progressDialog.dispose();
					calculateButton.setEnabled(true);
					JOptionPane.showMessageDialog(this,
						    "El archivo debe contener al menos dos puntos con altura nivelada",
						    MessageUtil.getMessage("TITULO_ERROR"),
						    JOptionPane.WARNING_MESSAGE);
					return;
				}
				// the closing base point takes part in the section calculation
				unknownList.add(knownList.get(1));
				// Undulations are interpolated for each point to compute plus the appended closing
				// base point. A null quadrant means the point is outside the grid and stops the
				// run, leaving undulations already set on earlier points.
				for (int j = 0; j < unknownList.size(); j++) {
					CoordinatePoint value =unknownList.get(j);
					quadrant = readerGrid.getQuadrant(
						    (EllipsoidalCoordinate) value
						    .getCoordinates().getCoordinate("Ellipsoidal"));
					if (quadrant == null) {
						progressDialog.dispose();
						calculateButton.setEnabled(true);
						JOptionPane
						    .showMessageDialog(
						        this,
						        "El punto "
						        + value.getId()
						        + " no se encuentra en la zona cubierta por el modelo GEOCOL2004",
						        MessageUtil.getMessage("TITULO_ERROR"),
						        JOptionPane.WARNING_MESSAGE);
						return;
					}
					ondulation = GeoidalCalculate.getOndulation(
						    (EllipsoidalCoordinate) value.getCoordinates()
						        .getCoordinate("Ellipsoidal"), quadrant);
					value.setOndulation(ondulation);
					i++;
				}
				// The base points get undulations too, and the closing point's undulation is set a
				// second time because the same object also sits in unknownList.
				for (int j = 0; j < knownList.size(); j++) {
					CoordinatePoint value =knownList.get(j);
					quadrant = readerGrid.getQuadrant(
						    (EllipsoidalCoordinate) value
						    .getCoordinates().getCoordinate("Ellipsoidal"));
					if (quadrant == null) {
						progressDialog.dispose();
						calculateButton.setEnabled(true);
						JOptionPane
						    .showMessageDialog(
						        this,
						        "El punto "
						        + value.getId()
						        + " no se encuentra en la zona cubierta por el modelo GEOCOL2004",
						        MessageUtil.getMessage("TITULO_ERROR"),
						        JOptionPane.WARNING_MESSAGE);
						return;
					}
					ondulation = GeoidalCalculate.getOndulation(
						    (EllipsoidalCoordinate) value.getCoordinates()
						        .getCoordinate("Ellipsoidal"), quadrant);
					value.setOndulation(ondulation);
					i++;
				}
			}

			// L is built from every entry of unknownList against the opening base point, and C
			// from the two base points. lend is then read as one increment per row, in the order
			// of unknownList.
			ArrayMatrix l = LevelingCalculate.getLMatrixSection(unknownList,
				    knownList.get(0));
			Matrix c = LevelingCalculate.getCMatrixSection(knownList.get(0),
				    knownList.get(1));
			Matrix lend = LevelingCalculate.getLEndMatrixSection(l, (ArrayMatrix) c);
			// Heights accumulate: the first point gets the opening base height plus row 0, and
			// each later point adds its own row to the previous height. With a base of 100.0 and
			// rows 1.2, -0.5 and 0.3, the points get 101.2, 100.7 and 101.0.
			double aux = knownList.get(0).getLevelingHeight()
			    + lend.getElementAt(0, 0);
			unknownList.get(0).setLevelingHeight(aux);
			// The last entry is the closing base point object shared with knownList, so its
			// leveling height is also replaced by the accumulated value before writeBasePoints
			// runs.
			for (int j = 1; j < unknownList.size(); j++) {
				double lev = lend.getElementAt(j, 0);
				aux += lev;
				unknownList.get(j).setLevelingHeight(aux);
				i++;
			}

			try (LevelingWriter writer = new LevelingWriter(finalFile)) {
				writer.writeHeader();
				// Removing the shared closing point leaves only the computed points for
				// writePoints, while knownList still holds both base points.
				unknownList.remove(knownList.get(1));
				writer.writePoints(unknownList);
				writer.writeBasePoints(knownList);
				// The matrices follow the points in the order L, C, corrected L, each under its
				// own title.
				writer.writeMatrix(l, "MATRIZ L");
				writer.writeMatrix(c, "MATRIZ C");
				writer.writeMatrix(lend, "MATRIZ L CORREGIDA");
				writer.flush();
			}
			// The success path disposes the progress dialog, re-enables Calcular and closes the
			// frame.
			progressDialog.dispose();
			calculateButton.setEnabled(true);
			JOptionPane.showMessageDialog(this,
				    "El archivo ha sido calculado",
				    MessageUtil.getMessage("MAGNA_SIRGAS_VER"),
				    JOptionPane.INFORMATION_MESSAGE);
			dispose();
		} catch (IOException ex) {
			// A read or write failure in the point file, the grid or the report ends here, and the
			// user can run again once Calcular is re-enabled.
			Logger.getLogger(LevelingArchiveFrame.class.getName()).log(
				    Level.SEVERE, null, ex);
			progressDialog.dispose();
			calculateButton.setEnabled(true);
			JOptionPane.showMessageDialog(this,
				    "No fue posible leer o escribir el archivo",
				    MessageUtil.getMessage("TITULO_ERROR"),
				    JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * The configuration goes to the superclass first because initComponents reads it through
	 * getMagnaConfig.
	 */
	public LevelingArchiveFrame(MagnaConfig magnaConfig) {
		super(magnaConfig);
		initComponents();
	}

	/**
	 * Places the help button, the input data panel, the CSV-only result panel and Calcular at
	 * fixed bounds, all on the default layer of the frame's MagnaPanel.
	 */
	private void initComponents() {
		this.levelingArchivePanel = new MagnaPanel(getMagnaConfig(), true);
		this.levelingArchivePanel.setOpaque(false);
		setContentPane(this.levelingArchivePanel);

		setTitle(MessageUtil.getMessage("CALCULO_NIV_PERFIL"));

		setFont(new Font(this.nameS, this.styleP, this.size));

		this.helpButton = new JButton(MessageUtil.getMessage("AYUDA"));
		this.helpButton.setToolTipText(MessageUtil
			    .getMessage("TIP_AYUDA_NIVELACION_ARCHIVO"));
		this.helpButton.setBounds(315, 0, 59, 20);
		this.helpButton.setFont(new Font(this.nameT, this.styleP, 9));
		// actionPerformed routes clicks by action command, not by label, so these command strings
		// must match the ones it compares.
		this.helpButton.addActionListener(this);
		this.helpButton.setActionCommand("help");
		this.helpButton.setName("help");
		this.helpButton.setEnabled(true);
		
		
		this.calculateButton = new JButton("Calcular");
		this.calculateButton
		    .setToolTipText("Calcula la altura desconocida de los puntos");
		this.calculateButton.setBounds(100, 505, 180, 60);
		this.calculateButton.setFont(new Font(this.nameT, this.styleB,
			    this.size));
		this.calculateButton.addActionListener(this);
		this.calculateButton.setActionCommand("calculate");
		this.calculateButton.setEnabled(true);
		this.calculateButton.setName("calculate");

		Font myTitled = new Font(this.nameT, this.styleB, this.size);

		this.dataFilePanel = new DataLevelingPanel(getMagnaConfig());
		this.dataFilePanel.setBounds(10, 15, 355, 380);
		this.dataFilePanel.setBorder(javax.swing.BorderFactory
			    .createTitledBorder(null, "Archivo por Cálcular", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, myTitled));

		String[] fileTypes = { "CSV" };

		this.resultFilePanel = new FilePanel(getMagnaConfig(), false, null,
			    fileTypes);
		
		this.resultFilePanel.setBounds(10, 400, 355, 95);
		this.resultFilePanel.setTitle("Archivo Reporte");
		this.resultFilePanel.setDelimiters(false);

		this.levelingArchivePanel.add(this.dataFilePanel,
			    JLayeredPane.DEFAULT_LAYER);
		this.levelingArchivePanel.add(this.helpButton,
			    JLayeredPane.DEFAULT_LAYER);
		this.levelingArchivePanel.add(this.calculateButton,
			    JLayeredPane.DEFAULT_LAYER);
		this.levelingArchivePanel.add(this.resultFilePanel,
			    JLayeredPane.DEFAULT_LAYER);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		// A new SwingWorker is made on each click because a SwingWorker can be executed only once.
		// Its background method just calls calculate.
		if (command.equals("calculate")) {
			this.task = new SwingWorker<Void, Object>() {
			    @Override
			    protected Void doInBackground() throws Exception {
				    calculate();
				    return null;
			    }
			};

			this.progressDialog = new ProgressDialog(getIgacConfig(),
				    Validations.getFrame(this), this.task);
			this.progressDialog.addMessage("Iniciando Proceso de Nivelación");
			// Calcular stays disabled until calculate re-enables it, so a second run cannot start
			// while one is in progress.
			this.calculateButton.setEnabled(false);
			this.progressDialog.execute();
		} else if (command.equals("help")) {
			try {
				help();
			} catch (IOException ex) {
				Logger.getLogger(LevelingArchiveFrame.class.getName()).log(
					    Level.SEVERE, null, ex);
			}
		}
	}

	/**
	 * Opens the profile leveling help PDF under data\help in the working directory through Windows
	 * rundll32. If launching fails, a message says the information is unavailable, so the
	 * exception does not reach actionPerformed.
	 */
	private void help() throws IOException{
	    
	    try {
                Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler "+System.getProperty("user.dir")+"\\data\\help\\8_Nivelación_GPS_Perfil.pdf");
            } catch (IOException e) {
            JOptionPane.showMessageDialog(null, "Información No Disponible");
            }
        
    }
}
