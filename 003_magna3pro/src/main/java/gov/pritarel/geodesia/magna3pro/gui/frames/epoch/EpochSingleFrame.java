package gov.pritarel.geodesia.magna3pro.gui.frames.epoch;

import com.toedter.calendar.JDateChooser;
import com.vividsolutions.jts.io.ParseException;

import gov.pritarel.geodesia.igaclib.util.Validations;
import gov.pritarel.geodesia.magna.calculations.EpochCalculate;
import gov.pritarel.geodesia.magna.calculations.VelocitiesCalulate;
import gov.pritarel.geodesia.magna.coordinates.CTM12Coordinate;
import gov.pritarel.geodesia.magna.coordinates.Cartesian3DCoordinate;
import gov.pritarel.geodesia.magna.coordinates.Coordinate;
import gov.pritarel.geodesia.magna.coordinates.Coordinate2D;
import gov.pritarel.geodesia.magna.coordinates.CoordinatePoint;
import gov.pritarel.geodesia.magna.coordinates.CoordinateSet;
import gov.pritarel.geodesia.magna.coordinates.CoordinateUTM;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.coordinates.EnumCoordinate;
import gov.pritarel.geodesia.magna.coordinates.PCartesianCoordinate;
import gov.pritarel.geodesia.magna.coordinates.PGKCoordinate;
import gov.pritarel.geodesia.magna.coordinates.Velocities;
import gov.pritarel.geodesia.magna.matrix.ArrayMatrix;
import gov.pritarel.geodesia.magna.matrix.Matrix;
import gov.pritarel.geodesia.magna.origins.CartesianOrigin;
import gov.pritarel.geodesia.magna.origins.GaussOrigin;
import gov.pritarel.geodesia.magna.referencesystem.ReferenceSystem;
import gov.pritarel.geodesia.magna3pro.config.Configuration;
import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;
import gov.pritarel.geodesia.magna3pro.gui.frames.MagnaInternalFrame;
import gov.pritarel.geodesia.magna3pro.gui.panels.MagnaPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.ArrivalCoordinatesPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.CartesianOriginPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.StartingCoordinatesPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.referencesystem.ReferenceSystemPanel;
import gov.pritarel.geodesia.magna3pro.interfaces.CRSDataModel;
import gov.pritarel.geodesia.magna3pro.interfaces.CoordinateDataModel;
import gov.pritarel.geodesia.magna3pro.io.readers.VelocitiesReader;
import gov.pritarel.geodesia.magna3pro.util.Conversions;
import gov.pritarel.geodesia.magna3pro.util.MessageUtil;
import gov.pritarel.geodesia.magna3pro.util.Origins;
import gov.pritarel.geodesia.magna3pro.util.Transformations;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.border.TitledBorder;

import org.opengis.geometry.MismatchedDimensionException;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.operation.TransformException;

/**
 * Clase que crea el entorno gráfico de la funcionalidad calcular época.
 *
 */
public class EpochSingleFrame extends MagnaInternalFrame implements ActionListener, CRSDataModel,
		CoordinateDataModel {

	/**
	 * Panel principal de la funcionalidad calcular época.
	 */
	private MagnaPanel epochPanel;

	/**
	 * Panel con los componentes para leer la coordenada de partida.
	 */
	private StartingCoordinatesPanel startingCPanel;

	/**
	 * Panel con los componentes para leer la coordenada de llegada.
	 */
	private ArrivalCoordinatesPanel arrivalCPanel;

	/**
	 * Panel que contiene el origen de la coordenada de partida.
	 */
	private CartesianOriginPanel cartesianStartingPanel;

	/**
	 * Panel que contiene la información del origen de la coordenada de llegada.
	 */
	private CartesianOriginPanel cartesianArrivalPanel;

	/**
	 * Panel con los componentes para leer el sistema de referencia inicial.
	 */
	private ReferenceSystemPanel referenceSyStartingPanel;

	/**
	 * Panel con los componentes para leer el sistema de referencia destino.
	 */
	private ReferenceSystemPanel referenceSyArrivalPanel;

	/**
	 * Botón que inicia el cálculo.
	 */
	private JButton calculateButton;

	/**
	 * Botón que limpia todos los campos.
	 */
	private JButton cleanButton;

	/**
	 * Botón que da información de ayuda.
	 */
	private JButton helpButton;

	/**
	 * Panel que contiene el calendario de fecha inicial.
	 */
	private MagnaPanel iniPanel;

	/**
	 * Panel que contiene el calendario de fecha final.
	 */
	private MagnaPanel endPanel;

	/**
	 * Calendario para elegir la fecha inicial.
	 */
	private JDateChooser iniCalendar;

	/**
	 * Calendario para elegir la fecha final.
	 */
	private JDateChooser endCalendar;

	/**
	 * Panel que contiene el combo box, para elegir las velocidades.
	 */
	private JLayeredPane vemosPanel;

	/**
	 * Combo Box, que muestra los modelos de velocidades.
	 */
	private JComboBox vemosComboBox;

	/**
	 * Model del combo box para poder editarlo.
	 */
	private DefaultComboBoxModel vemosComboBoxModel;

	/**
	 * Se inicializa la malla correspondiente, para leer los datos.
	 */
	private VelocitiesReader reader;

	/**
	 * Variable para saber si se encuentra el origen de Bogotá.
	 */
	boolean Bogota;

	/**
	 * Variable para guardar el estado en que se encuentra la funcionalidad
	 * origenes cartesianos.
	 */
	boolean Cartesiana;

	/**
	 * Variable para guardar el estado en que se encuentra la funcionalidad
	 * origen gauss.
	 */
	boolean Gauss;

	/**
	 * Inicialización del objeto config, para poder acceder a las diferentes
	 * rutas del Magna3Pro.
	 */
	Configuration config = new Configuration();

	/**
	 * variable que guarda el nombre del tipo de letra de los titulos.
	 */
	String nameT = "Gill Sans";
	/**
	 * variable que guarda el nombre del tipo de letra de las etiquetas.
	 */
	String nameS = "Swiss 721";

	int styleB = Font.BOLD;
	int styleP = Font.PLAIN;

	int size = 11;

	/**
	 * Constructor
	 * 
	 * @param config
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public EpochSingleFrame(MagnaConfig config) throws FileNotFoundException, IOException {
		// The parameter is a MagnaConfig and is handed to the superclass. The config used in
		// initComponents is the Configuration field, which this parameter hides by name.
		super(config);
		initComponents();
	}

	/**
	 * Método que establece los diseños graficos de la interfaz.
	 * 
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	private void initComponents() throws FileNotFoundException, IOException {

		epochPanel = new MagnaPanel(getMagnaConfig(), true);
		epochPanel.setOpaque(false);
		setContentPane(epochPanel);
		setTitle(MessageUtil.getMessage("EPOCA_PUNTO"));
		setFont(new Font(nameS, styleP, this.size));

		// Lectura del archivo de credenciales, para saber en qué estado se
		// encuentran el origen de Bogotá, los cartesianos y el origen Gauss.
		File logFile = new File(config.getCredenciales());

		// If the file cannot be read, all three flags keep their default of false. The cartesian
		// origin panels are then never added, and the buttons use the upper position.
		if (logFile.canRead()) {

			// This local reader hides the VelocitiesReader field of the same name, and the field
			// is not touched here. It is closed when the block ends.
			try (BufferedReader reader = new BufferedReader(new FileReader(logFile))) {

				// The lines are read in a fixed order: Bogotá first, then cartesian, then Gauss.
				// Boolean.parseBoolean returns false for a missing line (null) and for anything
				// other than "true" in any letter case, so a short file turns the remaining flags
				// off.
				Bogota = Boolean.parseBoolean(reader.readLine());
				Cartesiana = Boolean.parseBoolean(reader.readLine());
				Gauss = Boolean.parseBoolean(reader.readLine());

			}
		}

		referenceSyStartingPanel = new ReferenceSystemPanel(true, getMagnaConfig(), this);
		referenceSyStartingPanel.setBounds(10, 15, 340, 60);

		referenceSyArrivalPanel = new ReferenceSystemPanel(false, getMagnaConfig(), this);
		referenceSyArrivalPanel.setBounds(360, 15, 340, 60);

		cartesianStartingPanel = new CartesianOriginPanel(getMagnaConfig());

		cartesianStartingPanel.setBounds(10, 455, 340, 150);
		cartesianStartingPanel.setTitle(MessageUtil.getMessage("ORIGEN_CART_PARTIDA"));

		cartesianArrivalPanel = new CartesianOriginPanel(getMagnaConfig());

		cartesianArrivalPanel.setBounds(360, 455, 340, 150);
		cartesianArrivalPanel.setTitle(MessageUtil.getMessage("ORIGEN_CART_DESTINO"));

		// The coordinate panels take the cartesian origin panels as arguments, so those panels
		// must be created first.
		startingCPanel = new StartingCoordinatesPanel(getMagnaConfig(), cartesianStartingPanel, this);

		startingCPanel.setBounds(10, 225, 340, 220);
		// Height starts hidden on both sides. CRSChanged and coordinateChanged switch it later.
		startingCPanel.setHeight(false);

		arrivalCPanel = new ArrivalCoordinatesPanel(getMagnaConfig(), cartesianArrivalPanel, this);
		arrivalCPanel.setBounds(360, 150, 340, 295);
		arrivalCPanel.setHeight(false);

		arrivalCPanel.setValidate(true);

		iniCalendar = new JDateChooser();

		// Ubicación de calendario sobre el panel
		iniCalendar.setBounds(10, 20, 200, 30);

		// Se desactiva la edición manual de la fecha

		iniCalendar.getDateEditor().setEnabled(false);
		// The anonymous listener reads the iniPanel field when an event arrives, not now. No date
		// has been set on iniCalendar yet, so nothing fires before iniPanel is assigned at line
		// 291.
		iniCalendar.getDateEditor().addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent e) {
				if ("date".equals(e.getPropertyName())) {
					iniPanel.setValidate(true);
					Validations.validateButton(iniPanel);
				}
			}
		});

		iniPanel = new MagnaPanel(getMagnaConfig(), false);
		iniPanel.add(iniCalendar, JLayeredPane.DEFAULT_LAYER);
		iniPanel.setTitle(MessageUtil.getMessage("FECHA_INICIO"));
		iniPanel.setBounds(75, 80, 220, 60);

		endCalendar = new JDateChooser();

		// Ubicación del calendario sobre el panel
		endCalendar.setBounds(10, 20, 200, 30);

		// Establecer la fecha por defecto del calendario.
		int year = 2018;

		// El mes debe ir de 0 a 11 por eso va - 1
		int month = 1;

		int day = 1;

		// Month 1 minus 1 gives index 0, the first month, at local midnight.
		Calendar defaultCalendar = new GregorianCalendar(year, month - 1, day);

		Date defaultDate = new Date(defaultCalendar.getTimeInMillis());
		endCalendar.setDate(defaultDate);

		// Se desactiva la edición manual de la fecha

		endCalendar.getDateEditor().setEnabled(false);
		// This listener is added only after the default date is set at line 312, so that setDate
		// does not fire it. If it fired then, endPanel would still be null, because it is not
		// assigned until line 330.
		endCalendar.getDateEditor().addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent e) {
				if ("date".equals(e.getPropertyName())) {

					endPanel.setValidate(true);

					Validations.validateButton(endPanel);

				}
			}
		});

		endPanel = new MagnaPanel(getMagnaConfig(), false);
		endPanel.add(endCalendar, JLayeredPane.DEFAULT_LAYER);
		endPanel.setTitle(MessageUtil.getMessage("FECHA_FIN"));
		endPanel.setBounds(425, 80, 220, 60);

		// * Creación del botón ayuda y se insertan sus propiedades
		helpButton = new JButton(MessageUtil.getMessage("AYUDA"));

		helpButton.setToolTipText(MessageUtil.getMessage("TIP_AYUDA_EPOCA_INDIVIDUAL"));
		helpButton.setBounds(655, 0, 59, 20);

		helpButton.setFont(new Font(nameT, styleP, 9));
		helpButton.addActionListener(this);
		helpButton.setActionCommand("help");
		helpButton.setName("help");
		helpButton.setEnabled(true);

		// * Creación del botón calcular y se insertan sus propiedades
		calculateButton = new JButton(MessageUtil.getMessage("CALCULAR"));

		calculateButton.setToolTipText(MessageUtil.getMessage("TIP_COORDENADAS_PUNTO"));

		// Si se pueden activar los cartesianos los botones se desplazan, para
		// poder mostrarlos.
		if (Cartesiana) {
			// The cartesian panels sit at y 455 with height 150, so they end at 605. At 615 the
			// buttons sit 10 px below them. Without those panels the buttons move up to 460 and
			// take their place.
			calculateButton.setBounds(105, 615, 150, 45);
		} else if (!Cartesiana) {
			calculateButton.setBounds(105, 460, 150, 45);
		}
		calculateButton.setFont(new Font(nameT, styleB, this.size));
		calculateButton.addActionListener(this);
		calculateButton.setActionCommand("calculate");
		calculateButton.setName("calculate");
		calculateButton.setEnabled(true);

		// * Creación del botón limpiar y se insertan sus propiedades
		cleanButton = new JButton(MessageUtil.getMessage("LIMPIAR"));
		cleanButton.setToolTipText(MessageUtil.getMessage("TIP_LIMPIAR"));

		// Si se pueden activar los cartesianos los botones se desplazan, para
		// poder mostrarlos.
		if (Cartesiana) {
			cleanButton.setBounds(455, 615, 150, 45);
		} else if (!Cartesiana) {
			cleanButton.setBounds(455, 460, 150, 45);
		}
		cleanButton.setFont(new Font(nameT, styleB, this.size));
		cleanButton.addActionListener(this);
		cleanButton.setActionCommand("clean");
		cleanButton.setEnabled(true);
		cleanButton.setName("clean");

		// * Creación del combo de las velocidades y se insertan sus propiedades

		vemosComboBox = new JComboBox<String>();
		vemosComboBox.setBounds(50, 20, 120, 30);

		// The index of each entry must match the switch in calculate(). Index 0 reads
		// getVelogrid2017File, 1 reads getVelogrid2015File and 2 reads getVelogrid2010File, so
		// reordering this array changes which grid is loaded.
		String[] Vemos = { "VEMOS 2017", "VEMOS 2015", "VEMOS 2009" };

		vemosComboBoxModel = new DefaultComboBoxModel<>(Vemos);

		vemosComboBox.setModel(vemosComboBoxModel);

		vemosComboBox.setEnabled(true);

		Font myTitled = new Font(nameT, styleB, this.size);

		// ** Creación del JPanel para contener al combo
		vemosPanel = new JLayeredPane();
		vemosPanel.setBounds(75, 150, 220, 65);
		vemosPanel.setBorder(BorderFactory.createTitledBorder(null, "Modelo Velocidades",
				TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, myTitled));

		vemosPanel.add(vemosComboBox, JLayeredPane.DEFAULT_LAYER);

		epochPanel.add(vemosPanel, JLayeredPane.DEFAULT_LAYER);
		epochPanel.add(referenceSyStartingPanel, JLayeredPane.DEFAULT_LAYER);
		epochPanel.add(referenceSyArrivalPanel, JLayeredPane.DEFAULT_LAYER);
		epochPanel.add(startingCPanel, JLayeredPane.DEFAULT_LAYER);
		epochPanel.add(arrivalCPanel, JLayeredPane.DEFAULT_LAYER);

		// Si el origen cartesiano se encuentra agregado, los paneles se pueden
		// visualizar con los nuevos tamaños
		if (Cartesiana) {
			epochPanel.add(cartesianStartingPanel, JLayeredPane.DEFAULT_LAYER);
			epochPanel.add(cartesianArrivalPanel, JLayeredPane.DEFAULT_LAYER);
		}

		epochPanel.add(helpButton, JLayeredPane.DEFAULT_LAYER);
		epochPanel.add(calculateButton, JLayeredPane.DEFAULT_LAYER);
		epochPanel.add(cleanButton, JLayeredPane.DEFAULT_LAYER);
		epochPanel.add(iniPanel, JLayeredPane.DEFAULT_LAYER);
		epochPanel.add(endPanel, JLayeredPane.DEFAULT_LAYER);

	}

	/**
	 * Método que captura los eventos de cambio del sistema de referencia, y
	 * cambia las opciones de transformación para cada caso dependiendo del
	 * sistema de referencia seleccionado
	 * 
	 * @param rS
	 * @param type
	 */
	@Override
	public void CRSChanged(ReferenceSystem rS, boolean type) {

		// type is true for the starting system and false for the arrival one. This matches the
		// flag each ReferenceSystemPanel was built with at lines 246 and 249. rS.getName() must
		// not be null.
		if (type) {

			if (rS.getName().equals("Bogota1975")) {
				// Bogota1975 uses origin list code 2 with height hidden. Every other system uses
				// code 1 with height shown. These are the same codes passed to
				// Origins.doOriginGaussTest in calculate().
				this.startingCPanel.setOrigins(this.getMagnaConfig().getOriginsGaussBogota());
				this.cartesianStartingPanel.setOriginList(2);
				this.startingCPanel.setHeight(false);
			} else {
				this.startingCPanel.setOrigins(this.getMagnaConfig().getOriginsGaussMagna());
				this.cartesianStartingPanel.setOriginList(1);
				this.startingCPanel.setHeight(true);
			}
		} else {

			if (rS.getName().equals("Bogota1975")) {
				this.arrivalCPanel.setOrigins(this.getMagnaConfig().getOriginsGaussBogota());
				this.cartesianArrivalPanel.setOriginList(2);
				this.arrivalCPanel.setHeight(false);
			} else {
				this.arrivalCPanel.setOrigins(this.getMagnaConfig().getOriginsGaussMagna());
				this.cartesianArrivalPanel.setOriginList(1);
				this.arrivalCPanel.setHeight(true);
			}
		}
	}

	/**
	 * Cambia la visibilidad de los componentes de altura de la interfaz,
	 * dependiendo del tipo de coordenada a la que se le haga la transformación
	 * de salida.
	 * 
	 * @param isChanged
	 * @param enumCoordinate
	 */
	@Override
	public void coordinateChanged(boolean isChanged, EnumCoordinate enumCoordinate) {

		// Only Coordinate2D and Cartesian3D change anything, and both follow the same rules. The
		// arrival radio button decides the branch, then only the first visible starting panel in
		// the order e, Gk, g, c, Utm counts. isChanged is not read.
		if (enumCoordinate == EnumCoordinate.Coordinate2D) {
			if (arrivalCPanel.getEllipsoidalRadioButton().isSelected()) {

				if (startingCPanel.getePanel().isVisible()) {
					startingCPanel.setHeight(false);
					arrivalCPanel.setHeight(false);
				} else if (startingCPanel.getGkPanel().isVisible()) {
					startingCPanel.setHeight(false);
					arrivalCPanel.setHeight(false);
				} else if (startingCPanel.getgPanel().isVisible()) {
					// When the starting panel shown is g, only the arrival height is turned on and
					// the starting height stays as it was.
					arrivalCPanel.setHeight(true);
				} else if (startingCPanel.getcPanel().isVisible()) {
					startingCPanel.setHeight(false);
					arrivalCPanel.setHeight(false);
				} else if (startingCPanel.getUtmPanel().isVisible()) {
					startingCPanel.setHeight(false);
					arrivalCPanel.setHeight(false);
				}
			} else if (arrivalCPanel.getGaussKRadioButton().isSelected()) {

				if (startingCPanel.getePanel().isVisible()) {
					startingCPanel.setHeight(false);
					arrivalCPanel.setHeight(false);
				} else if (startingCPanel.getGkPanel().isVisible()) {
					startingCPanel.setHeight(false);
					arrivalCPanel.setHeight(false);
				} else if (startingCPanel.getgPanel().isVisible()) {
					arrivalCPanel.setHeight(true);
				} else if (startingCPanel.getcPanel().isVisible()) {
					startingCPanel.setHeight(false);
					arrivalCPanel.setHeight(false);
				} else if (startingCPanel.getUtmPanel().isVisible()) {
					startingCPanel.setHeight(false);
					arrivalCPanel.setHeight(false);
				}
			} else if (arrivalCPanel.getGeocentricRadioButton().isSelected()) {

				// For a geocentric arrival only the starting height is turned on, and the arrival
				// height keeps its current state.
				if (startingCPanel.getePanel().isVisible()) {
					startingCPanel.setHeight(true);
				} else if (startingCPanel.getGkPanel().isVisible()) {
					startingCPanel.setHeight(true);
				} else if (startingCPanel.getcPanel().isVisible()) {
					startingCPanel.setHeight(true);
				} else if (startingCPanel.getUtmPanel().isVisible()) {
					startingCPanel.setHeight(true);
				}
			} else if (arrivalCPanel.getCartesianRadioButton().isSelected()) {

				if (startingCPanel.getePanel().isVisible()) {
					startingCPanel.setHeight(false);
					arrivalCPanel.setHeight(false);
				} else if (startingCPanel.getGkPanel().isVisible()) {
					startingCPanel.setHeight(false);
					arrivalCPanel.setHeight(false);
				} else if (startingCPanel.getgPanel().isVisible()) {
					arrivalCPanel.setHeight(true);
				} else if (startingCPanel.getcPanel().isVisible()) {
					startingCPanel.setHeight(false);
					arrivalCPanel.setHeight(false);
				} else if (startingCPanel.getUtmPanel().isVisible()) {
					startingCPanel.setHeight(false);
					arrivalCPanel.setHeight(false);
				}
			} else if (arrivalCPanel.getUtmRadioButton().isSelected()) {

				if (startingCPanel.getePanel().isVisible()) {
					startingCPanel.setHeight(false);
					arrivalCPanel.setHeight(false);
				} else if (startingCPanel.getGkPanel().isVisible()) {
					startingCPanel.setHeight(false);
					arrivalCPanel.setHeight(false);
				} else if (startingCPanel.getgPanel().isVisible()) {
					arrivalCPanel.setHeight(true);
				} else if (startingCPanel.getcPanel().isVisible()) {
					startingCPanel.setHeight(false);
					arrivalCPanel.setHeight(false);
				} else if (startingCPanel.getUtmPanel().isVisible()) {
					startingCPanel.setHeight(false);
					arrivalCPanel.setHeight(false);
				}
			}
		} else if (enumCoordinate == EnumCoordinate.Cartesian3D) {
			if (arrivalCPanel.getEllipsoidalRadioButton().isSelected()) {

				if (startingCPanel.getePanel().isVisible()) {
					startingCPanel.setHeight(false);
					arrivalCPanel.setHeight(false);
				} else if (startingCPanel.getGkPanel().isVisible()) {
					startingCPanel.setHeight(false);
					arrivalCPanel.setHeight(false);
				} else if (startingCPanel.getgPanel().isVisible()) {
					arrivalCPanel.setHeight(true);
				} else if (startingCPanel.getcPanel().isVisible()) {
					startingCPanel.setHeight(false);
					arrivalCPanel.setHeight(false);
				} else if (startingCPanel.getUtmPanel().isVisible()) {
					startingCPanel.setHeight(false);
					arrivalCPanel.setHeight(false);
				}
			} else if (arrivalCPanel.getGaussKRadioButton().isSelected()) {

				if (startingCPanel.getePanel().isVisible()) {
					startingCPanel.setHeight(false);
					arrivalCPanel.setHeight(false);
				} else if (startingCPanel.getGkPanel().isVisible()) {
					startingCPanel.setHeight(false);
					arrivalCPanel.setHeight(false);
				} else if (startingCPanel.getgPanel().isVisible()) {
					arrivalCPanel.setHeight(true);
				} else if (startingCPanel.getcPanel().isVisible()) {
					startingCPanel.setHeight(false);
					arrivalCPanel.setHeight(false);
				} else if (startingCPanel.getUtmPanel().isVisible()) {
					startingCPanel.setHeight(false);
					arrivalCPanel.setHeight(false);
				}
			} else if (arrivalCPanel.getGeocentricRadioButton().isSelected()) {

				if (startingCPanel.getePanel().isVisible()) {
					startingCPanel.setHeight(true);
				} else if (startingCPanel.getGkPanel().isVisible()) {
					startingCPanel.setHeight(true);
				} else if (startingCPanel.getcPanel().isVisible()) {
					startingCPanel.setHeight(true);
				} else if (startingCPanel.getUtmPanel().isVisible()) {
					startingCPanel.setHeight(true);
				}
			} else if (arrivalCPanel.getCartesianRadioButton().isSelected()) {

				if (startingCPanel.getePanel().isVisible()) {
					startingCPanel.setHeight(false);
					arrivalCPanel.setHeight(false);
				} else if (startingCPanel.getGkPanel().isVisible()) {
					startingCPanel.setHeight(false);
					arrivalCPanel.setHeight(false);
				} else if (startingCPanel.getgPanel().isVisible()) {
					arrivalCPanel.setHeight(true);
				} else if (startingCPanel.getcPanel().isVisible()) {
					startingCPanel.setHeight(false);
					arrivalCPanel.setHeight(false);
				} else if (startingCPanel.getUtmPanel().isVisible()) {
					startingCPanel.setHeight(false);
					arrivalCPanel.setHeight(false);
				}
			} else if (arrivalCPanel.getUtmRadioButton().isSelected()) {

				if (startingCPanel.getePanel().isVisible()) {
					startingCPanel.setHeight(false);
					arrivalCPanel.setHeight(false);
				} else if (startingCPanel.getGkPanel().isVisible()) {
					startingCPanel.setHeight(false);
					arrivalCPanel.setHeight(false);
				} else if (startingCPanel.getgPanel().isVisible()) {
					arrivalCPanel.setHeight(true);
				} else if (startingCPanel.getcPanel().isVisible()) {
					startingCPanel.setHeight(false);
					arrivalCPanel.setHeight(false);
				} else if (startingCPanel.getUtmPanel().isVisible()) {
					startingCPanel.setHeight(false);
					arrivalCPanel.setHeight(false);
				}
			}
		}
	}

	/**
	 * Captura el evento de uno de los botones de la interfaz principal.
	 * 
	 * @param e
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		// These strings must match the setActionCommand values given to the three buttons.
		if (command.equals("calculate")) {
			calculate();
		} else if (command.equals("clean")) {
			clean();
		} else if (command.equals("help")) {
			try {
				help();
			} catch (IOException ex) {
				Logger.getLogger(EpochSingleFrame.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
	}

	/**
	 * Activa la ventana de información.
	 * 
	 * @throws IOException
	 */
	private void help() throws IOException {
		try {
			// rundll32 with url.dll,FileProtocolHandler opens the PDF with its associated program
			// on Windows. The path is resolved from the working directory, not from the
			// installation directory.
			Runtime
					.getRuntime()
					.exec("rundll32 url.dll,FileProtocolHandler " + System.getProperty("user.dir") + "\\data\\help\\13_\u00c9poca_Individual.pdf");

		} catch (IOException e) {
			// When exec fails, the user sees a message and the IOException is not passed on.
			JOptionPane.showMessageDialog(null, "Informaci\u00f3n No Disponible");
		}

	}

	/**
	 * Implementación del cálculo de la época, contiene las llamadas para
	 * realizar dicha operación.
	 */
	@Override
	public void calculate() {
		try {
			cleanButton.setEnabled(true);

			if (iniCalendar.getDate() == null) {
				JOptionPane.showMessageDialog(this, MessageUtil.getMessage("FECHA_INICIO"), MessageUtil
						.getMessage("TITULO_ERROR"), JOptionPane.WARNING_MESSAGE);
				return;
			}

			GaussOrigin origin = null;
			Double height = null;

			ReferenceSystem rSStarting = referenceSyStartingPanel.getReferenceSystem();
			CoordinatePoint point = startingCPanel.getStartingPoint();
			Coordinate startingCoordinate = point.getCoordinates().getFirstCoordinate();
			startingCoordinate.setReferenceSystem(rSStarting);

			String pathRegion = null;

			// Valida si el sistema de referencia es el MAGNA-SIRGAS o no
			if (rSStarting.equals(getMagnaConfig().getCrsMagnaSirgas())) {

				pathRegion = getMagnaConfig().getShpPath() + "Magna/Regiones/1Regiones.shp";
			} else {

				pathRegion = getMagnaConfig().getShpPath() + "Bogota/Regiones/1Regiones.shp";
			}

			ReferenceSystem rSArrival = referenceSyArrivalPanel.getReferenceSystem();
			Coordinate arrivalCoordinate = arrivalCPanel.getArrivalPoint().getCoordinates().getFirstCoordinate();
			arrivalCoordinate.setReferenceSystem(rSArrival);

			// The arrival coordinate is taken before the panel is cleared, because it serves as
			// the target of the conversions below. From here on, any early return leaves the
			// arrival panel empty.
			arrivalCPanel.clean();

			if (startingCoordinate instanceof PCartesianCoordinate) {

				CartesianOrigin originC = cartesianStartingPanel.getCartesianOrigin();

				// A cartesian starting coordinate needs an origin. Without one, a warning is shown
				// and nothing is calculated.
				if (originC == null) {
					JOptionPane.showMessageDialog(this, MessageUtil.getMessage("SEL_ORIGEN_PARTIDA"), MessageUtil
							.getMessage("TITULO_ERROR"), JOptionPane.WARNING_MESSAGE);
					return;
				}
				((PCartesianCoordinate) startingCoordinate).setOrigin(originC);

			}
			// Conversión a coordenada Ellipsoidal con el fin de poder obtener la
			// altura para un caso determinado
			EllipsoidalCoordinate ellipsoidal = new EllipsoidalCoordinate(rSStarting, null, null, null);
			EllipsoidalCoordinate validationCoordinate = (EllipsoidalCoordinate) Conversions.conversion3D(
					startingCoordinate, ellipsoidal);

			// Si la coordenada de partida es 2D o la de llegada es UTM o CTM12, se
			// usa la altura de nivelación del punto como altura elipsoidal.
			if (startingCoordinate instanceof Coordinate2D || arrivalCoordinate instanceof CoordinateUTM
					|| arrivalCoordinate instanceof CTM12Coordinate) {
				height = point.getLevelingHeight();

				if (height != null) {
					validationCoordinate.setEllipsoidalHeight(height);
				}

			}

			// A transformation is done only when the two systems differ. validationCoordinate is
			// then rebuilt in the arrival system, so the Gauss origin and the velocity lookup
			// below use arrival-system values.
			if (!rSStarting.equals(rSArrival)) {

				startingCoordinate = Transformations.Transformation(validationCoordinate, rSStarting, rSArrival,
						pathRegion);
				ellipsoidal = new EllipsoidalCoordinate(rSArrival, null, null, null);

				validationCoordinate = (EllipsoidalCoordinate) Conversions.conversion3D(startingCoordinate, ellipsoidal);
			}

			// Asigna los origin de Gauss de Bogota o Magna, dependiendo el caso
			if (validationCoordinate.getReferenceSystem().getName().equals("Bogota1975")) {
				origin = Origins.doOriginGaussTest(validationCoordinate, getMagnaConfig().getOriginsGaussBogota(), 2);
			} else {
				origin = Origins.doOriginGaussTest(validationCoordinate, getMagnaConfig().getOriginsGaussMagna(), 1);
			}

			// Permite seleccionar y leer el archivo de las velocidades
			// dependiendo el elegido por el usuario

			switch (vemosComboBox.getSelectedIndex()) {

			case 0:

				reader = new VelocitiesReader(getMagnaConfig().getVelogrid2017File());

				break;
			case 1:

				reader = new VelocitiesReader(getMagnaConfig().getVelogrid2015File());

				break;
			case 2:

				reader = new VelocitiesReader(getMagnaConfig().getVelogrid2010File());

				break;

			}

			// The header must be read before getMatrix is called. A new reader is created for
			// every calculation.
			reader.readHeader();

			Matrix matrix = reader.getMatrix(validationCoordinate);
			reader.close();

			// getMatrix must return an ArrayMatrix. A ClassCastException is not among the
			// exceptions caught below.
			Velocities velocities = VelocitiesCalulate.calculateVelocities((ArrayMatrix) matrix, validationCoordinate);

			// Only the end chooser has a default date. The start date stays null until the user
			// picks one.
			Date ini = iniCalendar.getDate();
			Date end = endCalendar.getDate();

			Coordinate c = Conversions.conversion3D(validationCoordinate, new Cartesian3DCoordinate());

			// The epoch change is applied to geocentric Cartesian coordinates, and the result is
			// converted afterwards to the arrival type.
			c = EpochCalculate.epochChange(ini, end, velocities, (Cartesian3DCoordinate) c);

			// Si la coordenada de llegada es 2D o son UTM y CTM12, se hace el
			// conversion 2D sino, se llama al método conversion3D.
			if (startingCoordinate instanceof Coordinate2D || arrivalCoordinate instanceof Coordinate2D
					|| arrivalCoordinate instanceof CoordinateUTM || arrivalCoordinate instanceof CTM12Coordinate) {
				if (arrivalCoordinate instanceof Coordinate2D) {

					{
						if (arrivalCoordinate instanceof PGKCoordinate) {

							arrivalCoordinate = Conversions.conversion2D(c, arrivalCoordinate, origin);

						} else if (arrivalCoordinate instanceof PCartesianCoordinate) {

							CartesianOrigin cartesianOrigin = cartesianArrivalPanel.getCartesianOrigin();

							// Returning here leaves the arrival panel cleared and no result shown.
							if (cartesianOrigin == null) {
								JOptionPane.showMessageDialog(this, MessageUtil.getMessage("SEL_ORIGEN_DESTINO"),
										MessageUtil.getMessage("TITULO_ERROR"), JOptionPane.WARNING_MESSAGE);
								return;
							}
							arrivalCoordinate = Conversions.conversion2D(c, arrivalCoordinate, cartesianOrigin);
						}
					}
				} else if (arrivalCoordinate instanceof CoordinateUTM) {
					arrivalCoordinate = Conversions.conversion2D(c, arrivalCoordinate, null);
				} else if (arrivalCoordinate instanceof CTM12Coordinate) {
					arrivalCoordinate = Conversions.conversion2D(c, arrivalCoordinate, null);
				} else {
					// This is reached when only the starting coordinate is 2D and the target is
					// 3D.
					arrivalCoordinate = Conversions.conversion3D(c, arrivalCoordinate);
				}

			} else {
				arrivalCoordinate = Conversions.conversion3D(c, arrivalCoordinate);
			}

			// Obtiene la altura que se encuentra en la coordenada ellipsoidal, y la da a la altura de nivelacion del punto
			// de partida.
			height = validationCoordinate.getEllipsoidalHeight();

			CoordinateSet set = new CoordinateSet();

			set.addCoordinate(arrivalCoordinate);

			// The point taken from the starting panel is given the single result coordinate and
			// this height, and is then passed to the arrival panel.
			point.setCoordinates(set);
			point.setLevelingHeight(height);

			arrivalCPanel.SetArrivalPoint(point);

		} catch (IOException | FactoryException | ParseException | MismatchedDimensionException | TransformException ex) {
			Logger.getLogger(EpochSingleFrame.class.getName()).log(Level.SEVERE, null, ex);
			JOptionPane.showMessageDialog(this, ex.toString(), MessageUtil.getMessage("TITULO_ERROR"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Método que limpia todos los campos de la interfaz
	 */
	private void clean() {
		// Only the coordinate panels are cleared. The dates, the velocity model and the reference
		// systems keep their values.
		arrivalCPanel.clean();
		startingCPanel.clean();
		calculateButton.setEnabled(true);
		cleanButton.setEnabled(true);
	}
}
