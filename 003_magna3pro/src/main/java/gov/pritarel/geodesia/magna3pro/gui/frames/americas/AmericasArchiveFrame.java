/*
 * Computes velocities for the points of a coordinate file from a chosen VEMOS velocity grid and
 * writes them to a CSV or spreadsheet file. The window collects the input reference system, the
 * input file and coordinate type, an origin for plane coordinates, the output file and the
 * velocity model. The Calcular button runs calculate on a SwingWorker behind a progress dialog.
 * Each point is converted to ellipsoidal coordinates, moved to MAGNA-SIRGAS when the input system
 * is Bogota 1975, given north and east rates interpolated from the grid, and those rates are
 * turned into X, Y, Z displacements; points the grid does not cover are skipped.
 */
package gov.pritarel.geodesia.magna3pro.gui.frames.americas;

import com.vividsolutions.jts.io.ParseException;

import gov.pritarel.geodesia.igaclib.dialogs.ProgressDialog;
import gov.pritarel.geodesia.igaclib.util.Validations;
import gov.pritarel.geodesia.magna.angles.Latitude;
import gov.pritarel.geodesia.magna.angles.Longitude;
import gov.pritarel.geodesia.magna.calculations.Conversion;
import gov.pritarel.geodesia.magna.calculations.EllipsoidalCalculate;
import gov.pritarel.geodesia.magna.calculations.StatisticsCalculate;
import gov.pritarel.geodesia.magna.coordinates.Cartesian3DCoordinate;
import gov.pritarel.geodesia.magna.coordinates.Coordinate;
import gov.pritarel.geodesia.magna.coordinates.Coordinate2D;
import gov.pritarel.geodesia.magna.coordinates.CoordinatePoint;
import gov.pritarel.geodesia.magna.coordinates.CoordinateSet;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.coordinates.EnumCoordinate;
import gov.pritarel.geodesia.magna.coordinates.PCartesianCoordinate;
import gov.pritarel.geodesia.magna.coordinates.PGKCoordinate;
import gov.pritarel.geodesia.magna.matrix.Matrix;
import gov.pritarel.geodesia.magna.origins.CartesianOrigin;
import gov.pritarel.geodesia.magna.origins.GaussOrigin;
import gov.pritarel.geodesia.magna.referencesystem.ReferenceSystem;
import gov.pritarel.geodesia.magna3pro.config.Configuration;
import gov.pritarel.geodesia.magna3pro.config.CoordinateIOConfig;
import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;
import gov.pritarel.geodesia.magna3pro.gui.frames.MagnaInternalFrame;
import gov.pritarel.geodesia.magna3pro.gui.panels.MagnaPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.archives.FilePanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.archive.OriginArchivePanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.archive.StartingCoordinatesArchivePanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.referencesystem.ReferenceSystemPanel;
import gov.pritarel.geodesia.magna3pro.interfaces.CRSDataModel;
import gov.pritarel.geodesia.magna3pro.io.readers.MagnaReader;
import gov.pritarel.geodesia.magna3pro.io.readers.VelocitiesReader;
import gov.pritarel.geodesia.magna3pro.io.writers.MagnaWriter;
import gov.pritarel.geodesia.magna3pro.io.writers.VelocitiesWriter;
import gov.pritarel.geodesia.magna3pro.io.writers.VelocitiesXlsWriter;
import gov.pritarel.geodesia.magna3pro.util.Conversions;
import gov.pritarel.geodesia.magna3pro.util.MessageUtil;
import gov.pritarel.geodesia.magna3pro.util.Transformations;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.opengis.referencing.FactoryException;
import org.opengis.referencing.operation.TransformException;

/**
 * The window is its own button listener and is passed as this to ReferenceSystemPanel, whose
 * CRSDataModel role lets it reach CRSChanged.
 */
public class AmericasArchiveFrame extends MagnaInternalFrame implements ActionListener, CRSDataModel {

	private MagnaPanel americasArchivelPanel;
	private ReferenceSystemPanel referenceSystemPanel;
	private StartingCoordinatesArchivePanel typeCoordinate;
	private MagnaPanel finalArchivePanel;
	private FilePanel filePanel;
	private JButton calculateButton;
	private JButton helpButton;
	private OriginArchivePanel originPanel;
	private ProgressDialog progressDialog;
	/**
	 * A new worker is built on each Calcular click; it runs calculate off the event thread.
	 */
	private SwingWorker<Void, Object> task;
	private JLayeredPane vemosPanel;
	private JComboBox vemosComboBox;
	private DefaultComboBoxModel vemosComboBoxModel;

	/**
	 * Set inside calculate and kept as a field so closeFiles can still close the grid after a
	 * failure.
	 */
	private VelocitiesReader velocitiesReader;

	/**
	 * Used here only to get the path of the credentials file read in initComponents.
	 */
	Configuration config = new Configuration();

	String nameT = "Gill Sans";
	String nameS = "Swiss 721";
	int styleB = Font.BOLD;
	int styleP = Font.PLAIN;
	int size = 11;

	/**
	 * Read from the first three lines of the credentials file and left false when that file can't
	 * be read; Cartesiana or Gauss being true shows the origin panel and moves the Calcular button
	 * below it.
	 */
	boolean Bogota;
	boolean Cartesiana;
	boolean Gauss;

	/**
	 * Constructor.
	 * 
	 * @param config
	 *            configuración del aplicativo.
	 * @throws IOException
	 *             excepción lanzada si ocurre algún problema con el archivo de configuración.
	 */
	public AmericasArchiveFrame(MagnaConfig config) throws IOException {
		super(config);
		initComponents();
	}

	/**
	 * Inicializa los componentes de la ventana.
	 * 
	 * @throws IOException
	 */
	private void initComponents() throws IOException {

		// This panel becomes the content pane, and every child is placed with setBounds, so all
		// positions are absolute.
		americasArchivelPanel = new MagnaPanel(getMagnaConfig(), true);
		americasArchivelPanel.setOpaque(false);
		setContentPane(americasArchivelPanel);
		setTitle(MessageUtil.getMessage("VEL_ARCHIVE"));
		setFont(new Font(nameS, styleP, size));

		// LECTURA DE AREAS
		File logFile = new File(config.getCredenciales());
		// readLine returns null past the end of the file and Boolean.parseBoolean(null) is false,
		// so a short file leaves the remaining flags false; only the text "true", in any case,
		// sets a flag.
		if (logFile.canRead()) {
			try (BufferedReader Input = new BufferedReader(new FileReader(logFile))) {
				Bogota = Boolean.parseBoolean(Input.readLine());
				Cartesiana = Boolean.parseBoolean(Input.readLine());
				Gauss = Boolean.parseBoolean(Input.readLine());
			}
		}

		Font myTitled = new Font(nameT, styleB, size);

		originPanel = new OriginArchivePanel(true, getMagnaConfig());
		originPanel.setBounds(375, 250, 360, 150);
		// The origin panel starts with the MAGNA-SIRGAS choices, matching the system preselected
		// in the reference system panel below.
		originPanel.CRSChanged(getMagnaConfig().getCrsMagnaSirgas(), false);
		originPanel.setBorder(BorderFactory.createTitledBorder(null, "Origen", 0, 0, myTitled));

		// PANEL DEL SISTEMA DE REFERNCIA DE ENTRADA
		referenceSystemPanel = new ReferenceSystemPanel(true, getMagnaConfig(), this);
		referenceSystemPanel.setBounds(10, 20, 355, 60);
		referenceSystemPanel.setReferenceSystem(getMagnaConfig().getCrsMagnaSirgas());
		referenceSystemPanel.setTitle("Sistema de Referencia");

		// PANEL DEL ARCHIVO DE ENTRADA DE COORDENADAS
		typeCoordinate = new StartingCoordinatesArchivePanel(getMagnaConfig(), originPanel, false);
		typeCoordinate.setBounds(10, 90, 355, 400);
		typeCoordinate.setTitle("Archivo Entrada");
		typeCoordinate.setHeight(false);
		typeCoordinate.setDate(false);

		// PANEL DEL ARCHIVO
		finalArchivePanel = new MagnaPanel(getMagnaConfig(), false);
		finalArchivePanel.setBounds(375, 90, 360, 150);
		finalArchivePanel.setTitle(MessageUtil.getMessage("ARCHIVO_OUT"));
		filePanel = new FilePanel(getMagnaConfig(), false);
		filePanel.setBounds(5, 0, 410, 200);
		finalArchivePanel.add(filePanel);

		// BOTON DE AYUDA
		helpButton = new JButton(MessageUtil.getMessage("AYUDA"));
		helpButton.setToolTipText(MessageUtil.getMessage("TIP_AYUDA_VELOCIDAD_ARCHIVO"));
		helpButton.setBounds(685, 0, 59, 20);
		helpButton.setFont(new Font(nameT, styleP, 9));
		helpButton.addActionListener(this);
		helpButton.setActionCommand("help");
		helpButton.setName("help");
		helpButton.setEnabled(true);

		// BOTON DE CALCULAR
		calculateButton = new JButton("Calcular");
		calculateButton.setToolTipText("Calcula las velocidades del archivo ingresado");
		// The origin panel spans y 250 to 400, so when it is shown the button goes to y 410 below
		// it; otherwise it sits at 315.
		if (Cartesiana || Gauss) {
			calculateButton.setBounds(470, 410, 180, 60);
		} else if (!Cartesiana || Gauss) {
			calculateButton.setBounds(470, 315, 180, 60);
		}
		calculateButton.setFont(new Font(nameT, styleB, size));
		calculateButton.addActionListener(this);
		calculateButton.setActionCommand("calculate");
		calculateButton.setEnabled(true);
		calculateButton.setName("calculate");

		// COMBOBOX PARA ELEGIR VEMOS
		vemosComboBox = new JComboBox<>();
		vemosComboBox.setBounds(60, 25, 120, 20);
		// The order matters: calculate maps selected index 0, 1 and 2 to grid files by position.
		String[] array = { "VEMOS 2017", "VEMOS 2015", "VEMOS 2009" };
		vemosComboBoxModel = new DefaultComboBoxModel(array);
		vemosComboBox.setModel(vemosComboBoxModel);
		vemosComboBox.setEnabled(true);

		// PANEL VEMOS
		vemosPanel = new JLayeredPane();
		vemosPanel.setBounds(440, 20, 230, 60);
		vemosPanel.setBorder(BorderFactory.createTitledBorder(null, "Modelo Velocidades", 0, 0, myTitled));
		vemosPanel.add(vemosComboBox, JLayeredPane.DEFAULT_LAYER);

		americasArchivelPanel.add(vemosPanel, JLayeredPane.DEFAULT_LAYER);
		americasArchivelPanel.add(helpButton, JLayeredPane.DEFAULT_LAYER);
		americasArchivelPanel.add(referenceSystemPanel, JLayeredPane.DEFAULT_LAYER);
		americasArchivelPanel.add(typeCoordinate, JLayeredPane.DEFAULT_LAYER);
		americasArchivelPanel.add(finalArchivePanel, JLayeredPane.DEFAULT_LAYER);
		americasArchivelPanel.add(calculateButton, JLayeredPane.DEFAULT_LAYER);
		// The origin panel is built and read by calculate in every case, but it is only added to
		// the window when one of these flags is true.
		if (Cartesiana || Gauss) {
			americasArchivelPanel.add(originPanel, JLayeredPane.DEFAULT_LAYER);
		}
	}

	/**
	 * Controla los clicks que esterán en la ventana.
	 * 
	 * @param e
	 */
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (command.equals("calculate")) {
			// Running calculate on a worker lets the progress dialog show a message per point
			// while the loop runs.
			task = new SwingWorker<Void, Object>() {
				protected Void doInBackground() throws Exception {
					calculate();
					return null;
				}
			};

			// The dialog is kept in a field because calculate adds messages to it and disposes it
			// on both success and failure.
			progressDialog = new ProgressDialog(getIgacConfig(), Validations.getFrame(this), task);
			progressDialog.addMessage(MessageUtil.getMessage("INICIO_VEL"));
			progressDialog.execute();

			calculateButton.setEnabled(true);

		} else if (command.equals("help")) {
			try {
				help();
			} catch (IOException ex) {
				// A failure here is only logged; help already turns launch failures into a dialog.
				Logger.getLogger(AmericasArchiveFrame.class.getName()).log(Level.SEVERE, null, ex);
			}
		}

	}

	/**
	 * Abre la ayuda de la aplicación.
	 * 
	 * @throws IOException
	 */
	private void help() throws IOException {
		try {
			// On Windows, rundll32 with url.dll FileProtocolHandler opens the PDF in its
			// associated program; the path is built from the working directory, so the help file
			// must sit under data\help there.
			Runtime.getRuntime()
					.exec("rundll32 url.dll,FileProtocolHandler " + System.getProperty("user.dir")
							+ "\\data\\help\\12_Velocidad_Archivo.pdf");
		} catch (IOException e) {
			// A failure to start the process becomes a dialog instead of propagating.
			JOptionPane.showMessageDialog(null, "Información No Disponible");
		}
	}

	@Override
	public void CRSChanged(ReferenceSystem rS, boolean type) {

		// Forwards the new system and type so the origins offered follow the selected reference
		// system.
		originPanel.CRSChanged(rS, type);

	}

	@Override
	public void calculate() {

		// Allows at most four decimals, so 1.234567 is written as 1.2346; the same format is used
		// for all five output values.
		DecimalFormat nf = new DecimalFormat("###.##");
		nf.setMaximumFractionDigits(4);

		int count = 0; // Numero de puntos calculados
		long pointsNumber = 0; // Número de puntos del archivo
		// First data line of the input file, used only to say which line failed.
		int line = 0; // Número de la línea inicial
		double height = 0;

		String type = filePanel.getFileType(); // Opción de extensión del
												// archivo
		ReferenceSystem rSStarting = referenceSystemPanel.getReferenceSystem();
		EnumCoordinate startingEnumCoordinate = typeCoordinate.getEnumCoordinate();

		String pathRegion = null;
		// The region shapefile is passed to Transformations when Bogota input is moved to
		// MAGNA-SIRGAS.
		if (rSStarting.equals(getMagnaConfig().getCrsBogota1975())) {
			pathRegion = getMagnaConfig().getShpPath() + "Bogota/calculos/Regiones.shp";
		} else {
			pathRegion = getMagnaConfig().getShpPath() + "Magna/calculos/Regiones.shp";
		}

		MagnaWriter writer = null;
		try {
			MagnaReader reader = typeCoordinate.getMagnaReader();

			// Copied onto the writer config below so the output columns follow whether the input
			// has heights.
			boolean isHeight = reader.getConfig().isHeight();

			pointsNumber = reader.getPointsNumber();

			// Número de líneas iniciales
			if ((reader.getConfig().isHeader())) {
				line = 2;
			} else {
				line = 1;
			}

			// Genera el archivo con la información solicitada
			CoordinateIOConfig configWriter = new CoordinateIOConfig(filePanel.getWriterConfig());
			configWriter.setCharacterSeparator(String.valueOf(filePanel.getCharacterSeparator()));
			configWriter.setDecimalSeparator(String.valueOf(filePanel.getDecimalSeparator()));

			// Archivo según extensión
			if (type.equals("CSV")) {
				writer = new VelocitiesWriter(configWriter);
			} else {
				writer = new VelocitiesXlsWriter(configWriter);
			}

			((CoordinateIOConfig) writer.getWriterConfig()).setHeight(isHeight);

			// The header is written once, before any point row.
			writer.writeHeader();

			// Selección del VEMO según combobox
			// 2017 - 2015 - 2009
			switch (vemosComboBox.getSelectedIndex()) {
			case 0:
				velocitiesReader = new VelocitiesReader(getMagnaConfig().getVelogrid2017File());
				break;
			case 1:
				velocitiesReader = new VelocitiesReader(getMagnaConfig().getVelogrid2015File());
				break;
			case 2:
				velocitiesReader = new VelocitiesReader(getMagnaConfig().getVelogrid2010File());
				break;
			}

			// The grid header is read before any getMatrix call in the loop.
			velocitiesReader.readHeader();

			while (reader.hasNextPoint()) {

				// Información de entrada del punto
				CoordinatePoint point = reader.nextPoint();
				// Only the first coordinate of each point is used.
				Coordinate coordinate = point.getCoordinates().getFirstCoordinate();

				// Tags the coordinate with the selected system so every conversion below treats it
				// in that system.
				coordinate.setReferenceSystem(rSStarting);
				// North and east alone can't be converted without an origin, so plane input is
				// rebuilt with the origin panel's origin; the cast expects the panel's origin type
				// to match the chosen coordinate type.
				if (startingEnumCoordinate == EnumCoordinate.PGauss) {
					GaussOrigin origin = (GaussOrigin) originPanel.getOrigin();
					double north = ((Coordinate2D) coordinate).getN();
					double east = ((Coordinate2D) coordinate).getE();
					coordinate = new PGKCoordinate(rSStarting, origin, north, east);
				} else if (startingEnumCoordinate == EnumCoordinate.PCartesian) {
					CartesianOrigin origin = (CartesianOrigin) originPanel.getOrigin();
					double north = ((Coordinate2D) coordinate).getN();
					double east = ((Coordinate2D) coordinate).getE();
					coordinate = new PCartesianCoordinate(rSStarting, origin, north, east);
				}

				// An empty ellipsoidal coordinate tells conversion3D the target type and system.
				EllipsoidalCoordinate ellipsoidal = new EllipsoidalCoordinate(rSStarting, null, null, null);
				EllipsoidalCoordinate ellipsoidalCoordinate = (EllipsoidalCoordinate) Conversions
						.conversion3D(coordinate, ellipsoidal);

				// Plane input carries no ellipsoidal height, so the leveling height read with the
				// point is used as one.
				if (coordinate instanceof Coordinate2D) {
					height = point.getLevelingHeight();
					ellipsoidalCoordinate.setEllipsoidalHeight(height);
				}

				// Bogota 1975 points are transformed to MAGNA-SIRGAS with the region shapefile and
				// converted back to ellipsoidal, so the grid is then queried with MAGNA-SIRGAS
				// coordinates.
				if (rSStarting.getName().equals("Bogota1975")) {
					coordinate = Transformations.Transformation(ellipsoidalCoordinate, rSStarting,
							getMagnaConfig().getCrsMagnaSirgas(), pathRegion);
					ellipsoidal = new EllipsoidalCoordinate(getMagnaConfig().getCrsMagnaSirgas(), null, null, null);
					ellipsoidalCoordinate = (EllipsoidalCoordinate) Conversions.conversion3D(coordinate, ellipsoidal);
				}

				// A null matrix means the point lies outside the grid's area; such points are
				// neither written nor counted.
				Matrix M = velocitiesReader.getMatrix(ellipsoidalCoordinate);

				// El punto debe estar dentro del área de influencia
				if (M != null) {

					// Cálculo SN y WE
					double velocitySN = StatisticsCalculate.idwCalculate(M, 0);
					String sn = nf.format(velocitySN);
					double velocityWE = StatisticsCalculate.idwCalculate(M, 1);
					String we = nf.format(velocityWE);

					// Distancia correspondiente a un segundo de arco en longitud
					Longitude lo = new Longitude(ellipsoidalCoordinate.getLongitude().getDecimal() + 0.0002777777777777777);
					EllipsoidalCoordinate dist = new EllipsoidalCoordinate(ellipsoidalCoordinate.getReferenceSystem(),
							Double.NaN, ellipsoidalCoordinate.getLatitude(), lo);
					double d = EllipsoidalCalculate.calculateInverse(dist, ellipsoidalCoordinate)[0];

					// Distancia correspondiente a un segundo de arco en latitud
					Latitude laSec = new Latitude(ellipsoidalCoordinate.getLatitude().getDecimal() + 0.0002777777777777777);
					EllipsoidalCoordinate distSN = new EllipsoidalCoordinate(ellipsoidalCoordinate.getReferenceSystem(),
							Double.NaN, laSec, ellipsoidalCoordinate.getLongitude());
					double dSN = EllipsoidalCalculate.calculateInverse(distSN, ellipsoidalCoordinate)[0];

					// Pasa velocidades a grado/año
					velocitySN = (velocitySN / dSN) / 3600;
					velocityWE = (velocityWE / d) / 3600;

					// Nuevas coordenadas desplazadas según la velocidad
					Latitude la = new Latitude(ellipsoidalCoordinate.getLatitude().getDecimal() + velocitySN);
					Longitude lon = new Longitude(ellipsoidalCoordinate.getLongitude().getDecimal() + velocityWE);
					// Both points go to Cartesian with the same null height, so the X, Y, Z
					// differences come only from the latitude and longitude shift. The point's
					// height is put back afterwards for the written row.
					Double ellipsoidalHeight = ellipsoidalCoordinate.getEllipsoidalHeight();
					ellipsoidalCoordinate.setEllipsoidalHeight(null);
					EllipsoidalCoordinate ellipsoidal2 = new EllipsoidalCoordinate(
							ellipsoidalCoordinate.getReferenceSystem(), null, la, lon);

					// Las nuevas coordenadas ahora están cartesianas y se
					// restan con las iniciales para obtener la velocidad
					Cartesian3DCoordinate cartesian3D1 = Conversion.cartesian3DConversion(ellipsoidalCoordinate);
					Cartesian3DCoordinate cartesian3D2 = Conversion.cartesian3DConversion(ellipsoidal2);
					ellipsoidalCoordinate.setEllipsoidalHeight(ellipsoidalHeight);
					// The difference of the two Cartesian positions is one year of displacement
					// along X, Y and Z.
					double X = cartesian3D2.getX() - cartesian3D1.getX();
					String x = nf.format(X);
					double Y = cartesian3D2.getY() - cartesian3D1.getY();
					String y = nf.format(Y);
					double Z = cartesian3D2.getZ() - cartesian3D1.getZ();
					String z = nf.format(Z);

					// Sección para mostrar el elipsoidal en el punto
					CoordinateSet set = new CoordinateSet();
					set.addCoordinate(ellipsoidalCoordinate);
					point.setCoordinates(set);

					// Se escribe la información del punto en el archivo
					count++;
					progressDialog.addMessage(MessageUtil.getMessage("ESCRIBIENDO_COORDENADAS_PUNTO", point.getId()));
					writer.write(point, sn, we, x, y, z);

				}
			}
			// Both files are closed only after the whole input has been read.
			velocitiesReader.close();

			writer.closeFile();

			progressDialog.dispose();

		} catch (IOException | FactoryException | ParseException | TransformException ex) {
			Logger.getLogger(AmericasArchiveFrame.class.getName()).log(Level.SEVERE, null, ex);
			// writer is still null if the failure came before it was created; closeFiles allows
			// for that.
			closeFiles(writer);
			JOptionPane.showMessageDialog(this,
					MessageUtil.getMessage(count >= 1 ? "ERROR_LINEA" : "ERROR_CONFIG", String.valueOf(line + count)),
					MessageUtil.getMessage("TITULO_ERROR"), JOptionPane.ERROR_MESSAGE);
			progressDialog.dispose();
			calculateButton.setEnabled(true);
			return;
		} catch (RuntimeException ex) {
			closeFiles(writer);
			if (count >= 1) {
				JOptionPane.showMessageDialog(this, MessageUtil.getMessage("ERROR_LINEA", String.valueOf(line + count)),
						MessageUtil.getMessage("TITULO_ERROR"), JOptionPane.ERROR_MESSAGE);
				calculateButton.setEnabled(true);
			} else {
				JOptionPane.showMessageDialog(this,
						MessageUtil.getMessage("ERROR_CONFIG", String.valueOf(line + count)),
						MessageUtil.getMessage("TITULO_ERROR"), JOptionPane.ERROR_MESSAGE);
				calculateButton.setEnabled(true);
			}
			progressDialog.dispose();
			calculateButton.setEnabled(true);
			return;
		}

		// Only reached after the loop finishes; the success message is shown and the window is
		// closed.
		JOptionPane.showMessageDialog(this, "El archivo ha sido calculado",
				MessageUtil.getMessage("MAGNA_SIRGAS_VER"), JOptionPane.INFORMATION_MESSAGE);
		dispose();

	}

	/**
	 * Each close has its own try, so a failure closing the grid reader still lets the output file
	 * close; exceptions are only logged.
	 */
	private void closeFiles(MagnaWriter writer) {
		try {
			if (velocitiesReader != null) {
				velocitiesReader.close();
			}
		} catch (Exception ex) {
			Logger.getLogger(AmericasArchiveFrame.class.getName()).log(Level.SEVERE, null, ex);
		}
		try {
			if (writer != null) {
				writer.closeFile();
			}
		} catch (Exception ex) {
			Logger.getLogger(AmericasArchiveFrame.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

}
