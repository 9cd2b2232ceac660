/*
 * Builds the application's main window: a fixed-size frame with a menu bar listing the calculation
 * modules and a desktop content pane that holds one module window at a time. The constructor calls
 * initComponents to create every menu, item, icon and the painted desktop. Each item carries an
 * action command and routes it back to this frame's actionPerformed. That handler refuses to open
 * a module while the desktop still holds a component; otherwise it creates, sizes, adds and
 * selects the matching internal window. Several modules first reread three boolean flags from the
 * file named by Configuration, and those flags, kept in fields between calls, choose between two
 * heights for the new window.
 */
package gov.pritarel.geodesia.magna3pro.gui.frames;

import gov.pritarel.geodesia.magna3pro.config.Configuration;
import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;
import gov.pritarel.geodesia.magna3pro.gui.dialogs.AboutDialog;
import gov.pritarel.geodesia.magna3pro.gui.frames.americas.AmericasArchiveFrame;
import gov.pritarel.geodesia.magna3pro.gui.frames.americas.AmericasPointFrame;
import gov.pritarel.geodesia.magna3pro.gui.frames.cartesianorigin.EditOriginPanel;
import gov.pritarel.geodesia.magna3pro.gui.frames.cartesianorigin.NewOriginPanel;
import gov.pritarel.geodesia.magna3pro.gui.frames.conversion.ConversionArchiveFrame;
import gov.pritarel.geodesia.magna3pro.gui.frames.conversion.SinglePointFrame;
import gov.pritarel.geodesia.magna3pro.gui.frames.ellipsoidalcalculate.EllipsoidalDirectFrame;
import gov.pritarel.geodesia.magna3pro.gui.frames.ellipsoidalcalculate.EllipsoidalInverseFrame;
import gov.pritarel.geodesia.magna3pro.gui.frames.epoch.EpochArchiveFrame;
import gov.pritarel.geodesia.magna3pro.gui.frames.epoch.EpochSingleFrame;
import gov.pritarel.geodesia.magna3pro.gui.frames.leveling.LevelingArchiveFrame;
import gov.pritarel.geodesia.magna3pro.gui.frames.leveling.LevelingFrame;
import gov.pritarel.geodesia.magna3pro.gui.frames.ondulation.OndulationArchivePanel;
import gov.pritarel.geodesia.magna3pro.gui.frames.ondulation.OndulationPanel;
import gov.pritarel.geodesia.magna3pro.util.MessageUtil;

import java.awt.AWTException;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.ProgressMonitor;

/**
 *
 * Clase principal del programa. Contiene todos los objetos necesarios para la configuración y la administración de las
 * interfaces
 */
public class PrincipalFrame extends JFrame implements ActionListener {

	/**
	 * Holds the most recently opened single-point conversion window; actionPerformed reaches its
	 * map panel right after creating it.
	 */
	private SinglePointFrame singlePointPanel;
	private OndulationPanel ondulationPointPanel;
	private JMenuBar magnajMenuBar;
	private JMenu conversionMenu;
	private JMenu helpMenu;
	private JMenu ConfigMenu;
	private JMenu ondulationMenu;
	private JMenu levelingMenu;
	private JMenu ellipsoidalMenu;
	private JMenu velocityMenu;
	private JMenu epochMenu;
	private JMenuItem levelingPointItem;
	private JMenuItem levelingArchiveItem;
	private JMenuItem ondulationPointItem;
	private JMenuItem ondulationArchiveItem;
	private JMenuItem ConfigItem;
	private JMenuItem aboutItem;
	private JMenuItem pointMenuItem;
	private JMenuItem archiveMenuItem;
	private JMenuItem newOriginMenuItem;
	private JMenuItem editOriginMenuItem;
	private JMenuItem inverseItem;
	private JMenuItem directItem;
	private JMenuItem americasPointItem;
	private JMenuItem americasArchiveItem;
	private JMenuItem epochPointItem;
	private JMenuItem epochArchiveItem;
	/**
	 * Serves as the frame's content pane, so getContentPane().getComponentCount() in
	 * actionPerformed counts the module windows added to this desktop.
	 */
	private JDesktopPane magnaJDesktopPanel;
	/**
	 * Each module field from here on is assigned a new instance every time its menu item passes
	 * the open-module check; nothing else in this class reads these fields after that call.
	 */
	private ConversionArchiveFrame archivePanel;
	private OndulationArchivePanel ondulationArchivePanel;
	private NewOriginPanel newOriginPanel;
	private EditOriginPanel editOriginPanel;
	private LevelingFrame levelingPanel;
	private LevelingArchiveFrame levelingArchivePanel;
	private EllipsoidalInverseFrame inversePanel;
	private EllipsoidalDirectFrame directPanel;
	private AmericasPointFrame americasPointPanel;
	private AmericasArchiveFrame americasArchivePanel;
	private EpochSingleFrame epochPointPanel;
	private EpochArchiveFrame epochArchiveFrame;
	/**
	 * Set once in the constructor and passed to every module window and to the about dialog.
	 */
	private MagnaConfig magnaConfig;
	private AboutDialog aboutDialog;
	private ConfigurationFrame configurationFrame;
	/**
	 * Fills only the first gap in the menu bar; the other gaps get their own JSeparator instances.
	 */
	private JSeparator separator;
	private ProgressMonitor progressMonitor;
	/**
	 * Parsed from the first, second and third lines of the flags file. They start false and keep
	 * their last values whenever a later read is skipped or fails partway, so one module's read
	 * also affects the next module that skips reading.
	 */
	boolean Bogota;
	/**
	 * Cartesiana alone picks the taller size for the single-point windows, while Cartesiana or
	 * Gauss picks it for the conversion, ondulation and epoch archive windows.
	 */
	boolean Cartesiana;
	boolean Gauss;
	/**
	 * Distinct from the MagnaConfig given to the constructor; here it is used only to name the
	 * flags file through getCredenciales.
	 */
	Configuration config = new Configuration();
	/**
	 * nameT is the family for top-level menu titles and nameS for menu items and the frame font;
	 * every one of these uses styleP at size 11.
	 */
	String nameT = "Gill Sans";
	String nameS = "Swiss 721";
	int styleB = Font.BOLD;
	int styleP = Font.PLAIN;
	int size = 11;
	int sizeH = 9;
	/**
	 * Counts openings of the single-point conversion module over the frame's lifetime and is never
	 * reset here.
	 */
	int count = 0;

	/**
	 * Configura y abre el panel general
	 *
	 * @param config La configuración general del programa
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public PrincipalFrame(MagnaConfig config) throws FileNotFoundException, IOException {
		// Inside this constructor the name config means the MagnaConfig parameter, which shadows
		// the Configuration field of the same name.
		magnaConfig = config;
		// Builds the menus and installs the desktop as content pane before the window's own
		// properties are set.
		initComponents();
		// Closing this window ends the whole application, not just the frame.
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		// With setResizable(false) below, the frame keeps 1235 by 765, so the desktop area that
		// hosts the hard-coded module sizes is fixed.
		setSize(1235, 765);
		setTitle(MessageUtil.getMessage("MAGNA_SIRGAS_VER"));
		// Sets only the frame's font; each menu and item receives its own font in initComponents.
		setFont(new Font(nameS, styleP, size));
		// The window icon comes from the configuration object, not from the classpath images used
		// by the menus.
		setIconImage(magnaConfig.getIcon().getImage());
		setResizable(false);
	}

	/**
	 * Inicializa los objetos y los organizas según su función
	 *
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	private void initComponents() throws FileNotFoundException, IOException {
		// Every menu and item follows the same pattern: text from MessageUtil, an icon loaded from
		// an absolute classpath path, and a font. Each item also gets an action command and this
		// frame as its listener.
		magnajMenuBar = new javax.swing.JMenuBar();
		separator = new javax.swing.JSeparator();

		// SE CREAN LOS MENUS//
		// MENU DE CONVERSION
		conversionMenu = new javax.swing.JMenu(MessageUtil
			.getMessage("CONVERSION_TRANS"));
		// The leading slash makes getResource resolve the path from the classpath root rather than
		// relative to this class's package.
		String dirImageConvert = "/gov/pritarel/geodesia/magna3pro/images/convert.png";
		ImageIcon iconConvert = new ImageIcon(getClass().getResource(
			dirImageConvert));
		conversionMenu.setIcon(iconConvert);
		conversionMenu.setFont(new Font(nameT, styleP, size));

		pointMenuItem = new javax.swing.JMenuItem(MessageUtil
			.getMessage("PUNTO_INDIVIDUAL"));
		// actionPerformed switches on the action command, not the displayed text, which matters
		// because four items share the same individual-point label.
		pointMenuItem.setActionCommand("puntoindividual");
		pointMenuItem.addActionListener(this);
		String dirImageConvertPoint = "/gov/pritarel/geodesia/magna3pro/images/convert_point.png";
		ImageIcon iconConvertPoint = new ImageIcon(getClass().getResource(
			dirImageConvertPoint));
		pointMenuItem.setIcon(iconConvertPoint);
		pointMenuItem.setFont(new Font(nameS, styleP, size));
		archiveMenuItem = new javax.swing.JMenuItem(MessageUtil
			.getMessage("ARCHIVO"));
		// Spelled arhive here and in the matching case of actionPerformed; changing one without
		// the other leaves the item doing nothing, because an unmatched command falls to the
		// default branch.
		archiveMenuItem.setActionCommand("arhive");
		archiveMenuItem.addActionListener(this);
		String dirImageConvertArchive = "/gov/pritarel/geodesia/magna3pro/images/convert_archive.png";
		ImageIcon iconConvertArchive = new ImageIcon(getClass().getResource(
			dirImageConvertArchive));
		archiveMenuItem.setIcon(iconConvertArchive);
		archiveMenuItem.setFont(new Font(nameS, styleP, size));
		newOriginMenuItem = new javax.swing.JMenuItem(MessageUtil
			.getMessage("CREAR_ORIGEN"));
		newOriginMenuItem.setActionCommand("neworigin");
		newOriginMenuItem.addActionListener(this);
		String dirImageConvertNew = "/gov/pritarel/geodesia/magna3pro/images/convert_new.png";
		ImageIcon iconConvertNew = new ImageIcon(getClass().getResource(
			dirImageConvertNew));
		newOriginMenuItem.setIcon(iconConvertNew);
		newOriginMenuItem.setFont(new Font(nameS, styleP, size));
		editOriginMenuItem = new javax.swing.JMenuItem(MessageUtil
			.getMessage("EDITAR_ELIMINAR_ORIGEN"));
		editOriginMenuItem.setActionCommand("editorigin");
		editOriginMenuItem.addActionListener(this);
		String dirImageConvertEdit = "/gov/pritarel/geodesia/magna3pro/images/convert_edit.png";
		ImageIcon iconConvertEdit = new ImageIcon(getClass().getResource(
			dirImageConvertEdit));
		editOriginMenuItem.setIcon(iconConvertEdit);
		editOriginMenuItem.setFont(new Font(nameS, styleP, size));
		conversionMenu.add(pointMenuItem);
		conversionMenu.add(archiveMenuItem);
		conversionMenu.add(newOriginMenuItem);
		conversionMenu.add(editOriginMenuItem);

		// MENU DE ONDULACION
		ondulationMenu = new javax.swing.JMenu(MessageUtil
			.getMessage("ONDULACION"));
		String dirImageOndulation = "/gov/pritarel/geodesia/magna3pro/images/ondulation.png";
		ImageIcon iconOndulation = new ImageIcon(getClass().getResource(
			dirImageOndulation));
		ondulationMenu.setIcon(iconOndulation);
		ondulationMenu.setFont(new Font(nameT, styleP, size));

		ondulationPointItem = new javax.swing.JMenuItem(MessageUtil
			.getMessage("PUNTO_INDIVIDUAL"));
		ondulationPointItem.setActionCommand("ondulationpoint");
		ondulationPointItem.addActionListener(this);
		String dirImageOndulationPoint = "/gov/pritarel/geodesia/magna3pro/images/ondulation_point.png";
		ImageIcon iconOndulationPoint = new ImageIcon(getClass().getResource(
			dirImageOndulationPoint));
		ondulationPointItem.setIcon(iconOndulationPoint);
		ondulationPointItem.setFont(new Font(nameS, styleP, size));

		ondulationArchiveItem = new javax.swing.JMenuItem(MessageUtil
			.getMessage("ARCHIVO"));
		ondulationArchiveItem.setActionCommand("ondulationarchive");
		ondulationArchiveItem.addActionListener(this);
		String dirImageOndulationArchive = "/gov/pritarel/geodesia/magna3pro/images/ondulation_archive.png";
		ImageIcon iconOndulationArchive = new ImageIcon(getClass().getResource(
			dirImageOndulationArchive));
		ondulationArchiveItem.setIcon(iconOndulationArchive);
		ondulationArchiveItem.setFont(new Font(nameS, styleP, size));
		ondulationMenu.add(ondulationPointItem);
		ondulationMenu.add(ondulationArchiveItem);

		// MENU DE NIVELACION
		levelingMenu = new javax.swing.JMenu(
			MessageUtil.getMessage("NIVELACION"));
		String dirImageLeveling = "/gov/pritarel/geodesia/magna3pro/images/leveling.png";
		ImageIcon iconLeveling = new ImageIcon(getClass().getResource(
			dirImageLeveling));
		levelingMenu.setIcon(iconLeveling);
		levelingMenu.setFont(new Font(nameT, styleP, size));

		levelingPointItem = new javax.swing.JMenuItem(MessageUtil
			.getMessage("PUNTO_INDIVIDUAL"));
		levelingPointItem.setActionCommand("levelingpoint");
		levelingPointItem.addActionListener(this);
		String dirImageLevelingPoint = "/gov/pritarel/geodesia/magna3pro/images/leveling_point.png";
		ImageIcon iconLevelingPoint = new ImageIcon(getClass().getResource(
			dirImageLevelingPoint));
		levelingPointItem.setIcon(iconLevelingPoint);
		levelingPointItem.setFont(new Font(nameS, styleP, size));

		levelingArchiveItem = new javax.swing.JMenuItem(
			MessageUtil.getMessage("PERFIL"));
		levelingArchiveItem.setActionCommand("levelingarchive");
		levelingArchiveItem.addActionListener(this);
		String dirImageLevelingArchive = "/gov/pritarel/geodesia/magna3pro/images/leveling_archive.png";
		ImageIcon iconLevelingArchive = new ImageIcon(getClass().getResource(
			dirImageLevelingArchive));
		levelingArchiveItem.setIcon(iconLevelingArchive);
		levelingArchiveItem.setFont(new Font(nameS, styleP, size));
		levelingMenu.add(levelingPointItem);
		levelingMenu.add(levelingArchiveItem);

		// MENU DE CALCULOS ELIPSOIDALES
		ellipsoidalMenu = new javax.swing.JMenu(MessageUtil
			.getMessage("CALCULOS_ELIP"));
		String dirImageEllipsoidal = "/gov/pritarel/geodesia/magna3pro/images/ellipsoidal.png";
		ImageIcon iconEllipsoidal = new ImageIcon(getClass().getResource(
			dirImageEllipsoidal));
		ellipsoidalMenu.setIcon(iconEllipsoidal);
		ellipsoidalMenu.setFont(new Font(nameT, styleP, size));

		inverseItem = new javax.swing.JMenuItem(MessageUtil
			.getMessage("CALCULO_INVERSO"));
		inverseItem.setActionCommand("inverse");
		inverseItem.addActionListener(this);
		String dirImageEllipsoidalInverse = "/gov/pritarel/geodesia/magna3pro/images/ellipsoidal_inverse.png";
		ImageIcon iconEllipsoidalInverse = new ImageIcon(getClass()
			.getResource(dirImageEllipsoidalInverse));
		inverseItem.setIcon(iconEllipsoidalInverse);
		inverseItem.setFont(new Font(nameS, styleP, size));
		directItem = new javax.swing.JMenuItem(MessageUtil
			.getMessage("CALCULO_DIRECTO"));
		directItem.setActionCommand("direct");
		directItem.addActionListener(this);
		String dirImageEllipsoidalDirect = "/gov/pritarel/geodesia/magna3pro/images/ellipsoidal_direct.png";
		ImageIcon iconEllipsoidalDirect = new ImageIcon(getClass().getResource(
			dirImageEllipsoidalDirect));
		directItem.setIcon(iconEllipsoidalDirect);
		directItem.setFont(new Font(nameS, styleP, size));
		ellipsoidalMenu.add(inverseItem);
		ellipsoidalMenu.add(directItem);

		// MENU DE CALCULOS DE VELOCIDAD ENTRE AMERICAS
		velocityMenu = new javax.swing.JMenu(MessageUtil
			.getMessage("CALCULO_VEL"));
		String dirImageVelocity = "/gov/pritarel/geodesia/magna3pro/images/velocity.png";
		ImageIcon iconVelocity = new ImageIcon(getClass().getResource(
			dirImageVelocity));
		velocityMenu.setIcon(iconVelocity);
		velocityMenu.setFont(new Font(nameT, styleP, size));

		americasPointItem = new javax.swing.JMenuItem(MessageUtil
			.getMessage("PUNTO_INDIVIDUAL"));
		americasPointItem.setActionCommand("americaspoint");
		americasPointItem.addActionListener(this);
		String dirImageVelocityPoint = "/gov/pritarel/geodesia/magna3pro/images/velocity_point.png";
		ImageIcon iconVelocityPoint = new ImageIcon(getClass().getResource(
			dirImageVelocityPoint));
		americasPointItem.setIcon(iconVelocityPoint);
		americasPointItem.setFont(new Font(nameS, styleP, size));

		americasArchiveItem = new javax.swing.JMenuItem(MessageUtil
			.getMessage("ARCHIVO"));
		americasArchiveItem.setActionCommand("americasarchive");
		americasArchiveItem.addActionListener(this);
		String dirImageVelocityArchive = "/gov/pritarel/geodesia/magna3pro/images/velocity_archive.png";
		ImageIcon iconVelocityArchive = new ImageIcon(getClass().getResource(
			dirImageVelocityArchive));
		americasArchiveItem.setIcon(iconVelocityArchive);
		americasArchiveItem.setFont(new Font(nameS, styleP, size));
		velocityMenu.add(americasPointItem);
		velocityMenu.add(americasArchiveItem);

		// MENU DE CALCULOS DE EPOCA
		epochMenu = new javax.swing.JMenu(MessageUtil
			.getMessage("CALCULO_EPOCA"));
		String dirImageEpoch = "/gov/pritarel/geodesia/magna3pro/images/epoch.png";
		ImageIcon iconEpoch = new ImageIcon(getClass().getResource(
			dirImageEpoch));
		epochMenu.setIcon(iconEpoch);
		epochMenu.setFont(new Font(nameT, styleP, size));

		epochPointItem = new javax.swing.JMenuItem(MessageUtil
			.getMessage("PUNTO_INDIVIDUAL"));
		epochPointItem.setActionCommand("epochpoint");
		epochPointItem.addActionListener(this);
		String dirImageEpochPoint = "/gov/pritarel/geodesia/magna3pro/images/epoch_point.png";
		ImageIcon iconEpochPoint = new ImageIcon(getClass().getResource(
			dirImageEpochPoint));
		epochPointItem.setIcon(iconEpochPoint);
		epochPointItem.setFont(new Font(nameS, styleP, size));

		epochArchiveItem = new javax.swing.JMenuItem(MessageUtil
			.getMessage("ARCHIVO"));
		epochArchiveItem.setActionCommand("epocharchive");
		epochArchiveItem.addActionListener(this);
		String dirImageEpochArchive = "/gov/pritarel/geodesia/magna3pro/images/epoch_archive.png";
		ImageIcon iconEpochArchive = new ImageIcon(getClass().getResource(
			dirImageEpochArchive));
		epochArchiveItem.setIcon(iconEpochArchive);
		epochArchiveItem.setFont(new Font(nameS, styleP, size));
		epochMenu.add(epochPointItem);
		epochMenu.add(epochArchiveItem);

		// MENU DE CONFIGURACION//
		ConfigMenu = new javax.swing.JMenu(MessageUtil.getMessage("CONFIG"));
		String dirImageConf = "/gov/pritarel/geodesia/magna3pro/images/config.png";
		ImageIcon iconConf = new ImageIcon(getClass().getResource(
			dirImageConf));
		ConfigMenu.setIcon(iconConf);
		ConfigMenu.setFont(new Font(nameT, styleP, size));
		// Opens the configuration window as one more internal window, so it is blocked while any
		// module is open, just like the modules.
		ConfigItem = new javax.swing.JMenuItem(MessageUtil.getMessage("EDIT"));
		ConfigItem.setActionCommand("configuration");
		ConfigItem.addActionListener(this);
		String dirImageTools = "/gov/pritarel/geodesia/magna3pro/images/tools.png";
		ImageIcon iconTools = new ImageIcon(getClass().getResource(
			dirImageTools));
		ConfigItem.setIcon(iconTools);
		ConfigItem.setFont(new Font(nameS, styleP, size));
		ConfigMenu.add(ConfigItem);

		// MENU DE AYUDA//
		helpMenu = new javax.swing.JMenu(MessageUtil.getMessage("INFO"));
		String dirImageFind = "/gov/pritarel/geodesia/magna3pro/images/find.png";
		ImageIcon iconFind = new ImageIcon(getClass().getResource(
			dirImageFind));
		helpMenu.setIcon(iconFind);
		helpMenu.setFont(new Font(nameT, styleP, size));
		aboutItem = new javax.swing.JMenuItem(MessageUtil
			.getMessage("ACERCA_DE"));
		aboutItem.setActionCommand("acerca");
		aboutItem.addActionListener(this);
		String dirImageUser = "/gov/pritarel/geodesia/magna3pro/images/user.png";
		ImageIcon iconUser = new ImageIcon(getClass().getResource(
			dirImageUser));
		aboutItem.setIcon(iconUser);
		aboutItem.setFont(new Font(nameS, styleP, size));
		helpMenu.add(aboutItem);

		// ARREGLO EN EL PANEL //
		magnajMenuBar.add(conversionMenu);
		magnajMenuBar.add(separator);
		magnajMenuBar.add(ondulationMenu);
		// Each later gap needs a new separator because a Swing component has a single parent, and
		// adding the same instance again would move it instead of duplicating it.
		magnajMenuBar.add(new JSeparator());
		magnajMenuBar.add(levelingMenu);
		magnajMenuBar.add(new JSeparator());
		magnajMenuBar.add(ellipsoidalMenu);
		magnajMenuBar.add(new JSeparator());
		magnajMenuBar.add(velocityMenu);
		magnajMenuBar.add(new JSeparator());
		magnajMenuBar.add(epochMenu);
		magnajMenuBar.add(new JSeparator());
		magnajMenuBar.add(ConfigMenu);
		magnajMenuBar.add(new JSeparator());
		magnajMenuBar.add(helpMenu);
		setJMenuBar(magnajMenuBar);
		// An anonymous JDesktopPane that paints Principal.jpg over its whole area as the desktop
		// background; Swing paints children after paintComponent, so module windows appear on top
		// of it.
		magnaJDesktopPanel = new JDesktopPane() {
			@Override
			protected void paintComponent(Graphics g) {
				// The image is looked up and built again on every paint. getClass() here is the
				// anonymous subclass, which resolves the absolute path the same way.
				String dirImage = "/gov/pritarel/geodesia/magna3pro/images/Principal.jpg";
				ImageIcon image = new ImageIcon(getClass().getResource(
					dirImage));
				// Passing getWidth() and getHeight() stretches the picture to the pane, so its
				// proportions follow the frame rather than the image.
				g.drawImage(image.getImage(), 0, 0, getWidth(), getHeight(),
					null);
			}
		};
		// Making the desktop the content pane is what lets actionPerformed count open modules
		// through getContentPane().
		setContentPane(magnaJDesktopPanel);
		// Starts the desktop with no components, so the first menu action passes the open-module
		// check.
		magnaJDesktopPanel.removeAll();
		magnaJDesktopPanel.setAutoscrolls(true);
	}

	/**
	 * Maneja los eventos ocurridos, con base en el texto de las acciones
	 *
	 * @param e Eventos emitidos por la interfaz
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Every item registers this frame as listener, so the command is one of the strings set in
		// initComponents.
		String action = e.getActionCommand();
		// "acerca" has no case in the switch and returns after the modal dialog closes, so the
		// module check below does not run for it.
		if (action.equals("acerca")) {
			aboutDialog = new AboutDialog(magnaConfig, null, true);
			aboutDialog.showDialog();
			return;
		}
		// Each module case below adds exactly one window to the desktop. For example, after the
		// leveling module is opened, choosing the inverse item shows this warning instead, for as
		// long as that window stays on the desktop.
		if (this.getContentPane().getComponentCount() > 0) {
			// The warning names the module through the desktop's selected frame, which each case
			// sets right after adding its window.
			JOptionPane.showMessageDialog(this,
				"Cierre el modulo "
				+ magnaJDesktopPanel.getSelectedFrame().getTitle(),
				MessageUtil.getMessage("TITULO_CART"),
				JOptionPane.WARNING_MESSAGE);
		} else {
			// A string switch compares with equals, so commands are case-sensitive.
			switch (action) {
			// ACCIONES PARA CONVERSIONES PUNTOS INDIVIDUALES
				case "puntoindividual":
					// Incremented before the window is built, so the third opening already sees
					// count 3 when cleanTemp is tested below.
					count = count + 1;
					// If canRead is false, for example because the file does not exist, no line is
					// read and the three flags keep the values from the last successful read, or
					// false before any.
					File logFile = new File(config.getCredenciales());
					if (logFile.canRead()) {
						try (BufferedReader reader = new BufferedReader(new FileReader(logFile))) {
							// Boolean.parseBoolean gives true only for the text true in any letter
							// case; other text, or the null returned when the file has fewer
							// lines, gives false. Example: lines true, false, TRUE set Bogota
							// true, Cartesiana false and Gauss true.
							Bogota = Boolean.parseBoolean(reader.readLine());
							Cartesiana = Boolean.parseBoolean(reader.readLine());
							Gauss = Boolean.parseBoolean(reader.readLine());
						} catch (FileNotFoundException ex) {
							Logger.getLogger(PrincipalFrame.class.getName())
								.log(Level.SEVERE, null, ex);
						} catch (IOException ex) {
							Logger.getLogger(PrincipalFrame.class.getName())
								.log(Level.SEVERE, null, ex);
						}
					}
					try {
						// The three checked exceptions this constructor can throw are logged
						// rather than passed on, because actionPerformed declares none.
						this.singlePointPanel = new SinglePointFrame(
							magnaConfig);
					} catch (IOException | AWTException | InterruptedException ex) {
						Logger.getLogger(PrincipalFrame.class.getName()).log(
							Level.SEVERE, null, ex);
					}
					// Cartesiana true gives 1230 by 700, false gives 1230 by 580. The else-if test
					// is the plain negation, so exactly one of the two sizes is applied.
					if (Cartesiana) {
						singlePointPanel.setSize(1230, 700);

					} else if (!Cartesiana) {
						singlePointPanel.setSize(1230, 580);
					}
					singlePointPanel.setVisible(true);
					singlePointPanel.repaint();
					// Added to the default layer and then selected, which makes it the frame whose
					// title the open-module warning shows.
					magnaJDesktopPanel.add(singlePointPanel,
						JLayeredPane.DEFAULT_LAYER);
					magnaJDesktopPanel.setSelectedFrame(singlePointPanel);
					// Example: the first opening has count 1 and the second count 2, so neither
					// calls cleanTemp; the third, with count 3, and every later opening call it on
					// the new window's map panel.
					if (count >= 3) {
						singlePointPanel.getMagnaMapPanel().cleanTemp();
					}
					break;
			// ACCIONES PARA CONVERSIONES ARCHIVOS
				case "arhive":
					// Same three-line read as for the single-point module, refreshing the flags
					// just before this window is sized.
					File logFile2 = new File(config.getCredenciales());
					if (logFile2.canRead()) {
						try (BufferedReader reader = new BufferedReader(new FileReader(
							logFile2))) {
							Bogota = Boolean.parseBoolean(reader.readLine());
							Cartesiana = Boolean.parseBoolean(reader.readLine());
							Gauss = Boolean.parseBoolean(reader.readLine());
						} catch (FileNotFoundException ex) {
							Logger.getLogger(PrincipalFrame.class.getName())
								.log(Level.SEVERE, null, ex);
						} catch (IOException ex) {
							Logger.getLogger(PrincipalFrame.class.getName())
								.log(Level.SEVERE, null, ex);
						}
					}

					try {
						this.archivePanel = new ConversionArchiveFrame(
							magnaConfig);
					} catch (IOException ex) {
						Logger.getLogger(PrincipalFrame.class.getName()).log(
							Level.SEVERE, null, ex);
					}

					// The inner test holds whenever the outer one does, so the size depends only
					// on whether either flag is set. Neither set gives 760 by 520; Cartesiana or
					// Gauss set gives 760 by 670. Example: Bogota false, Cartesiana false, Gauss
					// true takes the else branch and gives 670, because Bogota plays no part.
					if (!Cartesiana && !Gauss) {
						if (!Cartesiana || !Gauss) {
							archivePanel.setSize(760, 520);
						}
					} else {
						archivePanel.setSize(760, 670);
					}
					archivePanel.setVisible(true);
					magnaJDesktopPanel.add(archivePanel,
						JLayeredPane.DEFAULT_LAYER);
					magnaJDesktopPanel.setSelectedFrame(archivePanel);

					break;
			// ACCIONES PARA CREACION DE NUEVOS ORIGENES
				case "neworigin":
					try {
						// Opens without reading the flags file, so its size is always 585 by 420.
						this.newOriginPanel = new NewOriginPanel(magnaConfig);
					} catch (IOException ex) {
						Logger.getLogger(PrincipalFrame.class.getName()).log(
							Level.SEVERE, null, ex);
					}
					newOriginPanel.setSize(585, 420);
					newOriginPanel.setVisible(true);
					magnaJDesktopPanel.add(newOriginPanel,
						JLayeredPane.DEFAULT_LAYER);
					magnaJDesktopPanel.setSelectedFrame(newOriginPanel);

					break;
			// ACCIONES PARA EDITAR ORIGENES
				case "editorigin":
					try {
						// Uses the same fixed 585 by 420 size as the new-origin window, also
						// without reading the flags.
						this.editOriginPanel = new EditOriginPanel(magnaConfig);
					} catch (IOException ex) {
						Logger.getLogger(PrincipalFrame.class.getName()).log(
							Level.SEVERE, null, ex);
					}
					editOriginPanel.setSize(585, 420);
					editOriginPanel.setVisible(true);
					magnaJDesktopPanel.add(editOriginPanel,
						JLayeredPane.DEFAULT_LAYER);
					magnaJDesktopPanel.setSelectedFrame(editOriginPanel);
					break;

			// ACCIONES PARA LA ONDULACION INDIVIDUAL
				case "ondulationpoint":
					// The flags are reread so that Cartesiana reflects the file before choosing a
					// height of 630 or 470.
					File logFile3 = new File(config.getCredenciales());
					if (logFile3.canRead()) {
						try (BufferedReader reader = new BufferedReader(new FileReader(
							logFile3))) {
							Bogota = Boolean.parseBoolean(reader.readLine());
							Cartesiana = Boolean.parseBoolean(reader.readLine());
							Gauss = Boolean.parseBoolean(reader.readLine());
						} catch (FileNotFoundException ex) {
							Logger.getLogger(PrincipalFrame.class.getName())
								.log(Level.SEVERE, null, ex);
						} catch (IOException ex) {
							Logger.getLogger(PrincipalFrame.class.getName())
								.log(Level.SEVERE, null, ex);
						}
					}
					try {
						this.ondulationPointPanel = new OndulationPanel(
							magnaConfig);
					} catch (IOException ex) {
						Logger.getLogger(PrincipalFrame.class.getName()).log(
							Level.SEVERE, null, ex);
					}
					if (Cartesiana) {
						ondulationPointPanel.setSize(380, 630);

					} else if (!Cartesiana) {
						ondulationPointPanel.setSize(380, 470);

					}
					ondulationPointPanel.setVisible(true);
					magnaJDesktopPanel.add(ondulationPointPanel,
						JLayeredPane.DEFAULT_LAYER);
					magnaJDesktopPanel.setSelectedFrame(ondulationPointPanel);

					break;
			// ACCIONES PARA LA ONDULACION A PARTIR DE ARCHIVOS
				case "ondulationarchive":
					File logFile4 = new File(config.getCredenciales());
					if (logFile4.canRead()) {
						try (BufferedReader reader = new BufferedReader(new FileReader(
							logFile4))) {
							Bogota = Boolean.parseBoolean(reader.readLine());
							Cartesiana = Boolean.parseBoolean(reader.readLine());
							Gauss = Boolean.parseBoolean(reader.readLine());
						} catch (FileNotFoundException ex) {
							Logger.getLogger(PrincipalFrame.class.getName())
								.log(Level.SEVERE, null, ex);
						} catch (IOException ex) {
							Logger.getLogger(PrincipalFrame.class.getName())
								.log(Level.SEVERE, null, ex);
						}
					}
					try {
						this.ondulationArchivePanel = new OndulationArchivePanel(
							magnaConfig);
					} catch (IOException ex) {
						Logger.getLogger(PrincipalFrame.class.getName()).log(
							Level.SEVERE, null, ex);
					}
					// As for conversion archives, Cartesiana or Gauss set gives 765 by 600, and
					// neither set gives 765 by 460.
					if (!Cartesiana && !Gauss) {
						if (!Cartesiana || !Gauss) {
							ondulationArchivePanel.setSize(765, 460);
						}
					} else {
						ondulationArchivePanel.setSize(765, 600);
					}
					ondulationArchivePanel.setVisible(true);
					magnaJDesktopPanel.add(ondulationArchivePanel,
						JLayeredPane.DEFAULT_LAYER);
					magnaJDesktopPanel.setSelectedFrame(ondulationArchivePanel);
					break;

			// ACCIONES PARA LA NIVELACION
				case "levelingpoint":
					// Called outside any try, so this constructor declares no checked exception;
					// this module neither reads the flags nor varies its size.
					levelingPanel = new LevelingFrame(magnaConfig);
					levelingPanel.setSize(730, 425);
					levelingPanel.setVisible(true);
					magnaJDesktopPanel.add(levelingPanel,
						JLayeredPane.DEFAULT_LAYER);
					magnaJDesktopPanel.setSelectedFrame(levelingPanel);

					break;
			// ACCIONES PARA LA NIVELACION A PARTIR DE ARCHIVO

				case "levelingarchive":
					// Fixed at 390 by 610 whatever the flags hold.
					levelingArchivePanel = new LevelingArchiveFrame(magnaConfig);
					levelingArchivePanel.setSize(390, 610);
					levelingArchivePanel.setVisible(true);
					magnaJDesktopPanel.add(levelingArchivePanel,
						JLayeredPane.DEFAULT_LAYER);
					magnaJDesktopPanel.setSelectedFrame(levelingArchivePanel);

					break;
			// ACCIONES PARA LOS CALCULOS ELIPSOIDALES INVERSOS

				case "inverse":
					// Built directly with a fixed size, like the leveling modules; the direct
					// window below is 370 by 545, slightly larger than this 360 by 535.
					inversePanel = new EllipsoidalInverseFrame(magnaConfig);
					inversePanel.setSize(360, 535);
					inversePanel.setVisible(true);
					magnaJDesktopPanel.add(inversePanel,
						JLayeredPane.DEFAULT_LAYER);
					magnaJDesktopPanel.setSelectedFrame(inversePanel);
					break;
		// ACCIONES PARA LOS CALCULOS ELIPSOIDALES DIRECTOS
				case "direct":
					directPanel = new EllipsoidalDirectFrame(magnaConfig);
					directPanel.setSize(370, 545);
					directPanel.setVisible(true);
					magnaJDesktopPanel.add(directPanel,
						JLayeredPane.DEFAULT_LAYER);
					magnaJDesktopPanel.setSelectedFrame(directPanel);

					break;
			// ACCIONES PARA OBTENER LAS VELOCIDADES AMERICAS INDIVIDUALES
				case "americaspoint":
					// After this read, Cartesiana true gives 740 by 515 and false gives 740 by
					// 345.
					File logFile6 = new File(config.getCredenciales());
					if (logFile6.canRead()) {
						try (BufferedReader reader = new BufferedReader(new FileReader(
							logFile6))) {
							Bogota = Boolean.parseBoolean(reader.readLine());
							Cartesiana = Boolean.parseBoolean(reader.readLine());
							Gauss = Boolean.parseBoolean(reader.readLine());
						} catch (FileNotFoundException ex) {
							Logger.getLogger(PrincipalFrame.class.getName())
								.log(Level.SEVERE, null, ex);
						} catch (IOException ex) {
							Logger.getLogger(PrincipalFrame.class.getName())
								.log(Level.SEVERE, null, ex);
						}
					}
					try {
						this.americasPointPanel = new AmericasPointFrame(
							magnaConfig);
					} catch (IOException ex) {
						Logger.getLogger(PrincipalFrame.class.getName()).log(
							Level.SEVERE, null, ex);
					}
					if (Cartesiana) {
						americasPointPanel.setSize(740, 515);

					} else if (!Cartesiana) {
						americasPointPanel.setSize(740, 345);

					}
					americasPointPanel.setVisible(true);
					magnaJDesktopPanel.add(americasPointPanel,
						JLayeredPane.DEFAULT_LAYER);
					magnaJDesktopPanel.setSelectedFrame(americasPointPanel);

					break;
			// ACCIONES PARA OBTENER LAS VELOCIDADES AMERICAS A PARTIR DE ARCHIVOS
				case "americasarchive":
					// Unlike the conversion, ondulation and epoch archive modules, this one skips
					// the flags file and always opens at 760 by 530.
					try {
						this.americasArchivePanel = new AmericasArchiveFrame(
							magnaConfig);
					} catch (IOException ex) {
						Logger.getLogger(PrincipalFrame.class.getName()).log(
							Level.SEVERE, null, ex);
					}
					americasArchivePanel.setSize(760, 530);
					americasArchivePanel.setVisible(true);
					magnaJDesktopPanel.add(americasArchivePanel,
						JLayeredPane.DEFAULT_LAYER);
					magnaJDesktopPanel.setSelectedFrame(americasArchivePanel);

					break;
			// ACCIONES PARA OBTENER LA EPOCA INDIVIDUAL
				case "epochpoint":
					// After this read, Cartesiana decides between 730 by 700 and 730 by 560.
					File logFile7 = new File(config.getCredenciales());
					if (logFile7.canRead()) {
						try (BufferedReader reader = new BufferedReader(new FileReader(
							logFile7))) {
							Bogota = Boolean.parseBoolean(reader.readLine());
							Cartesiana = Boolean.parseBoolean(reader.readLine());
							Gauss = Boolean.parseBoolean(reader.readLine());
						} catch (FileNotFoundException ex) {
							Logger.getLogger(PrincipalFrame.class.getName())
								.log(Level.SEVERE, null, ex);
						} catch (IOException ex) {
							Logger.getLogger(PrincipalFrame.class.getName())
								.log(Level.SEVERE, null, ex);
						}
					}

					try {
						this.epochPointPanel = new EpochSingleFrame(
							magnaConfig);
					} catch (IOException ex) {
						Logger.getLogger(PrincipalFrame.class.getName()).log(
							Level.SEVERE, null, ex);
					}

					if (Cartesiana) {
						epochPointPanel.setSize(730, 700);

					} else if (!Cartesiana) {
						epochPointPanel.setSize(730, 560);
					}
					epochPointPanel.setVisible(true);
					magnaJDesktopPanel.add(epochPointPanel,
						JLayeredPane.DEFAULT_LAYER);
					magnaJDesktopPanel.setSelectedFrame(epochPointPanel);

					break;
			// ACCIONES PARA LA EPOCA A PARTIR DE ARCHIVOS
				case "epocharchive":
					File logFile8 = new File(config.getCredenciales());
					if (logFile8.canRead()) {
						try (BufferedReader reader = new BufferedReader(new FileReader(
							logFile8))) {
							Bogota = Boolean.parseBoolean(reader.readLine());
							Cartesiana = Boolean.parseBoolean(reader.readLine());
							Gauss = Boolean.parseBoolean(reader.readLine());
						} catch (FileNotFoundException ex) {
							Logger.getLogger(PrincipalFrame.class.getName())
								.log(Level.SEVERE, null, ex);
						} catch (IOException ex) {
							Logger.getLogger(PrincipalFrame.class.getName())
								.log(Level.SEVERE, null, ex);
						}
					}

					try {
						this.epochArchiveFrame = new EpochArchiveFrame(
							magnaConfig);
					} catch (IOException ex) {
						Logger.getLogger(PrincipalFrame.class.getName()).log(
							Level.SEVERE, null, ex);
					}

					// As with the other archive windows, either flag set gives 760 by 710, and
					// neither gives 760 by 565.
					if (!Cartesiana && !Gauss) {
						if (!Cartesiana || !Gauss) {
							epochArchiveFrame.setSize(760, 565);
						}
					} else {
						epochArchiveFrame.setSize(760, 710);
					}
					epochArchiveFrame.setVisible(true);
					magnaJDesktopPanel.add(epochArchiveFrame,
						JLayeredPane.DEFAULT_LAYER);
					magnaJDesktopPanel.setSelectedFrame(epochArchiveFrame);

					break;
			// ACCIONES PARA LA CONFIGURACION //
				case "configuration":
					try {
						// Opened as an internal window like the modules, so it follows the
						// one-window rule and is sized 350 by 380.
						this.configurationFrame = new ConfigurationFrame(
							magnaConfig);
					} catch (IOException ex) {
						Logger.getLogger(PrincipalFrame.class.getName()).log(
							Level.SEVERE, null, ex);
					}
					configurationFrame.setSize(350, 380);
					configurationFrame.setVisible(true);
					magnaJDesktopPanel.add(configurationFrame,
						JLayeredPane.DEFAULT_LAYER);
					magnaJDesktopPanel.setSelectedFrame(configurationFrame);
					break;

				// Reached only by a command with no case, and the handler then does nothing.
				default:
					break;
			}
		}

	}

}
