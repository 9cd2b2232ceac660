package gov.pritarel.geodesia.igaclib.config;

import gov.pritarel.geodesia.magna.referencesystem.ReferenceSystem;
import gov.pritarel.geodesia.magna.referencesystem.ellipsoid.Ellipsoid;

import java.awt.Font;
import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.ImageIcon;

/**
 * Class containing the main configurations of the program: locale, number formats,
 * default paths, grid files, logo, fonts and the reference systems used as basis.
 */
public class IgacConfig {

	//Method for local configurations
	private Locale   localConfig;
	private 	DecimalFormatSymbols	decimalFormatSymbols;

	//LOCAL CONFIGURATION:
	private char 		   decimalSeparator;
	//Format for coordinates ellipsoidal 
	private	DecimalFormat	m_ellipsoidalFormat;
	private	DecimalFormat	m_ellipDecFormat;
	//Format to give to the ondulation
	private DecimalFormat	m_ondulationFormat;
	//Format to give to the leveling
	private	DecimalFormat	m_levelingFormat;
	//Format to give to plane coordinates
	private DecimalFormat	m_plainFormat;
	//Format to give to coordinates in CTM12
	private DecimalFormat	m_CTM12Format;
	//Format to give to the coordinates geocentric
	private DecimalFormat	m_geocentricFormat;
	
    //Routes to files
    
    private String sldPath;
    private String shpPath;
    private String libPath;
    private File   geocolFile;
    private File   sheetFile;
    private File   velogrid2017File;
    private File   velogrid2015File;
    private File   velogrid2010File;
    
    //Image used for the Icon of the program
    private ImageIcon logo;
    
    //Text fonts or Strings, Italic, Bold, etc.
    String  nameT = "Gill Sans", nameS = "Swiss 721";
    /**
     * These fields are package-private, so classes in this package can read or change them without
     * the setters. The styles are java.awt.Font constants, and sizeH (9) is smaller than size
     * (11).
     */
    int    styleB = Font.BOLD,   styleP = Font.PLAIN, size = 11, sizeH = 9;
    
	/**
	 * Defines, by default, the basic parameters: local settings and reference systems.
	 */
	public IgacConfig(){
		
		// Local settings run first, but the two steps only fill fields and neither reads what the
		// other sets.
		super();
		this.doLocalConfig();				//Run local settings
		this.doReferenceSystems();			//Define reference systems
		
	}
	
	/**
	 * Configures the locale and the decimal formats, the default paths, the grid files
	 * and the logo of the program.
	 * The formats created are:
	 * 	--Ellipsoidal format	m_ellipsoidalFormat
	 * 	--Ondulation Format		m_ondulationFormat
	 * 	--Plane format			m_plainFormat
	 * 	--Geocentric format		m_geocentricFormat
	 * 	--Leveling format		m_levelingFormat
	 */
	private void doLocalConfig (){
		
		// Fixed to US so the decimal separator is '.' whatever the machine's default locale is,
		// and formatted output does not change between machines.
		localConfig         =   Locale.US;			//Predetermined English config
		decimalFormatSymbols = new DecimalFormatSymbols( localConfig ); //Generate symbols independent of console
		// This is a cached copy: setDecimalSeparator and setDecimalFormatSymbols do not update the
		// formats built below.
		decimalSeparator     = decimalFormatSymbols.getDecimalSeparator();
		
		//Special format for the coordinates in ellipsoidal
		m_ellipsoidalFormat = new DecimalFormat("###.##", decimalFormatSymbols);
		// A minimum above the pattern's two fraction digits also raises the maximum, so output
		// always has exactly 5 decimals, e.g. 4.5 gives "4.50000" and 12.3456789 gives "12.34568".
		// The pattern has no grouping, so no thousands separators appear.
		m_ellipsoidalFormat.setMinimumFractionDigits(5);	//It has 5 digits of precision seconds decimals
		
		//Special format for the coordinates in ellipsoidal
		m_ellipDecFormat = new DecimalFormat("###.##", decimalFormatSymbols);
		// Exactly 9 decimals, e.g. 74.1 gives "74.100000000".
		m_ellipDecFormat.setMinimumFractionDigits(9);	//It has 9 digits of precision decimals
		
		//Special format for the coordinate type Plain
		m_plainFormat	 = new DecimalFormat("###.#", decimalFormatSymbols);
		// Exactly 3 decimals with no grouping, e.g. 1000000.5 gives "1000000.500".
		m_plainFormat.setMinimumFractionDigits(3);			//It has 3 digits of precision decimals
		
		//Special format for the coordinate type CTM12
		m_CTM12Format	 = new DecimalFormat("###.#", decimalFormatSymbols);
		// Same settings as the plane format but a separate object, so either can be replaced
		// through its setter without touching the other.
		m_CTM12Format.setMinimumFractionDigits(3);			//It has 3 decimal digits of precision
		//Special format for the coordinate type Ondulation
		m_ondulationFormat = new DecimalFormat("###.##", decimalFormatSymbols);
		// Exactly 2 decimals, e.g. 25.126 gives "25.13".
		m_ondulationFormat.setMinimumFractionDigits(2);		//It has 2 decimal digits of precision
		//Special format for the coordinate type Geocentric
		m_geocentricFormat = new DecimalFormat("###.##", decimalFormatSymbols);
		// Exactly 4 decimals, e.g. 1.5 gives "1.5000".
		m_geocentricFormat.setMinimumFractionDigits(4);		//It has 4 decimal places of precision
		//Special format for the type of differential values Leveling
		m_levelingFormat   = new DecimalFormat("###.#", decimalFormatSymbols);
		// Exactly 1 decimal, e.g. 12.345 gives "12.3".
		m_levelingFormat.setMinimumFractionDigits(1);		//It has 1 decimal digit of precision
		
		//Generates the default paths
		sldPath = System.getProperty( "user.dir" ) + "/data/sld/";
		shpPath = System.getProperty( "user.dir" ) + "/data/shp/";
		libPath = System.getProperty( "user.dir" ) + "/lib/";
		//Geocol file
		geocolFile = new File( System.getProperty( "user.dir" ) + "/data/grids/Geocol2004.txt" );
		//Sheets file
		sheetFile = new File( System.getProperty( "user.dir" ) + "/data/grids/Planchas.txt" );
		//Velogrid file
		velogrid2010File = new File( System.getProperty( "user.dir" ) + "/data/grids/Velogrid2010.txt" );
		//New Velogrid file
		velogrid2015File = new File( System.getProperty( "user.dir" ) + "/data/grids/Velogrid2015.txt" );
		//New Velogrid file
		velogrid2017File = new File( System.getProperty( "user.dir" ) + "/data/grids/Velogrid2017.txt" );
		
		//Defines the icon path of the program.
		String dirImage = "/gov/pritarel/geodesia/igaclib/images/logo.png";
		//Define the logo of the program over an Icon
		logo = new ImageIcon( getClass().getResource( dirImage ) );
		
	}

	/**
	 * Define reference systems working values
	 */
	private void doReferenceSystems (){
		
		//Define the ellipsoid to work
		Ellipsoid	e2   = new Ellipsoid("hayford",	6378388.0,		297.0	);
		// Each IgacConfig builds its own ellipsoids and reference systems: hayford backs
		// Bogota1975 and grs80 backs MAGNA-SIRGAS.
		Ellipsoid	e84  = new Ellipsoid("grs80",	6378137.0,		298.257222101	);
		
		//Reference systems to use
		crsBogota1975	= new ReferenceSystem("Bogota1975", e2,   68026405	);
		crsMagnaSirgas	= new ReferenceSystem("MAGNA-SIRGAS",	e84,   4997	);
		
	}
	
	//Reference systems to work as basis.
	private 	ReferenceSystem	crsBogota1975;
	private 	ReferenceSystem	crsMagnaSirgas;
	
	/**
	 * @param sheetFile the sheetFile to set
	 */
	public void setSheetFile(File sheetFile) {
		this.sheetFile = sheetFile;
	}

	/**
	 * @return the planchas file
	 */
	public File getSheetFile() {
		return sheetFile;
	}
	
	/**
	 * @param geocolFile the geocolFile to set
	 */
	public void setGeocolFile(File geocolFile) {
		this.geocolFile = geocolFile;
	}

	/**
	 * @return the velogrid2017File
	 */
	public File getVelogrid2017File() {
		return velogrid2017File;
	}

	/**
	 * @param velogrid2017File the velogrid2017File to set
	 */
	public void setVelogrid2017File(File velogrid2017File) {
		this.velogrid2017File = velogrid2017File;
	}

	/**
	 * @return the velogrid2015File
	 */
	public File getVelogrid2015File() {
		return velogrid2015File;
	}

	/**
	 * @param velogrid2015File the velogrid2015File to set
	 */
	public void setVelogrid2015File(File velogrid2015File) {
		this.velogrid2015File = velogrid2015File;
	}

	/**
	 * @return the velogrid2010File
	 */
	public File getVelogrid2010File() {
		return velogrid2010File;
	}

	/**
	 * @param velogrid2010File the velogrid2010File to set
	 */
	public void setVelogrid2010File(File velogrid2010File) {
		this.velogrid2010File = velogrid2010File;
	}

	/**
	 * @return the geocolFile
	 */
	public File getGeocolFile() {
		return geocolFile;
	}

	/**
	 * @return the decimalFormatSymbols
	 */
	public DecimalFormatSymbols getDecimalFormatSymbols() {
		return decimalFormatSymbols;
	}

	/**
	 * @param decimalFormatSymbols the decimalFormatSymbols to set
	 */
	public void setDecimalFormatSymbols(
			DecimalFormatSymbols decimalFormatSymbols) {
		// This only replaces the field; the formats keep the symbols they were built with and the
		// separator is unchanged.
		this.decimalFormatSymbols = decimalFormatSymbols;
	}

	/**
	 * @return the decimalSeparator
	 */
	public char getDecimalSeparator() {
		return decimalSeparator;
	}

	/**
	 * @param decimalSeparator the decimalSeparator to set
	 */
	public void setDecimalSeparator(char decimalSeparator) {
		// This changes only the char returned by getDecimalSeparator, not the separator the
		// formats print.
		this.decimalSeparator = decimalSeparator;
	}

	/**
	 * @return the localConfig
	 */
	public Locale getLocalConfig() {
		return localConfig;
	}

	/**
	 * @param localConfig the localConfig to set
	 */
	public void setLocalConfig(Locale localConfig) {
		// This only replaces the field; the symbols, separator and formats are not rebuilt for the
		// new locale.
		this.localConfig = localConfig;
	}

	/**
	 * @return the crsBogota1975
	 */
	public ReferenceSystem getCrsBogota1975() {
		return crsBogota1975;
	}

	/**
	 * @param crsBogota1975 the crsBogota1975 to set
	 */
	public void setCrsBogota1975(ReferenceSystem crsBogota1975) {
		this.crsBogota1975 = crsBogota1975;
	}

	/**
	 * @return the crsMagnaSirgas
	 */
	public ReferenceSystem getCrsMagnaSirgas() {
		return crsMagnaSirgas;
	}

	/**
	 * @param crsMagnaSirgas the crsMagnaSirgas to set
	 */
	public void setCrsMagnaSirgas(ReferenceSystem crsMagnaSirgas) {
		this.crsMagnaSirgas = crsMagnaSirgas;
	}
	
	/**
	 * @return the m_ellipsoidalFormat
	 */
	public 	DecimalFormat		getEllipsoidalFormat() {
		// This returns the shared instance, so a change made by a caller affects every user of
		// this config. DecimalFormat is not synchronized, so concurrent use needs care.
		return m_ellipsoidalFormat;
	}

	/**
	 * @param m_ellipsoidalFormat the m_ellipsoidalFormat to set
	 */
	public void setEllipsoidalFormat(DecimalFormat m_ellipsoidalFormat) {
		this.m_ellipsoidalFormat = m_ellipsoidalFormat;
	}
	
	/**
	 * @return the ellipsoidal format with 9 decimal places
	 */
	public 	DecimalFormat		getEllipDecFormat() {
		return m_ellipDecFormat;
	}

	/**
	 * @param m_ellipDecFormat the m_ellipDecFormat to set
	 */
	public void setEllipDecFormat(DecimalFormat m_ellipDecFormat) {
		this.m_ellipDecFormat = m_ellipDecFormat;
	}

	/**
	 * @return the m_geocentricFormat
	 */
	public 	DecimalFormat		getGeocentricFormat() {
		return m_geocentricFormat;
	}

	/**
	 * @param m_geocentricFormat the m_geocentricFormat to set
	 */
	public void setGeocentricFormat(DecimalFormat m_geocentricFormat) {
		this.m_geocentricFormat = m_geocentricFormat;
	}

	/**
	 * @return the m_levelingFormat
	 */
	public 	DecimalFormat		getLevelingFormat() {
		return m_levelingFormat;
	}

	/**
	 * @param m_levelingFormat the m_levelingFormat to set
	 */
	public void setLevelingFormat(DecimalFormat m_levelingFormat) {
		this.m_levelingFormat = m_levelingFormat;
	}

	/**
	 * @return the m_ondulationFormat
	 */
	public 	DecimalFormat		getOndulationFormat() {
		return m_ondulationFormat;
	}

	/**
	 * @param m_ondulationFormat the m_ondulationFormat to set
	 */
	public void setOndulationFormat(DecimalFormat m_ondulationFormat) {
		this.m_ondulationFormat = m_ondulationFormat;
	}

	/**
	 * @return the plane format
	 */
	public 	DecimalFormat		getPlaneFormat() {
		return m_plainFormat;
	}

	/**
	 * @param m_planeFormat the plane format to set
	 */
	public void setPlaneFormat(DecimalFormat m_planeFormat) {
		this.m_plainFormat = m_planeFormat;
	}

	/**
	 * @return m_CTM12Format the m_CTM12Format to get
	 */
	public 	DecimalFormat		getCTM12Format() {
		return m_CTM12Format;
	}

	/**
	 * @param m_CTM12Format the m_CTM12Format to set
	 */
	public void setCTM12Format(DecimalFormat m_CTM12Format) {
		this.m_CTM12Format = m_CTM12Format;
	}

	/**
	 * @return the route of the shp
	 */
	public String getShpPath() {
		return shpPath;
	}

	/**
	 * @param shpPath to set
	 */
	public void setShpPath(String shpPath) {
		this.shpPath = shpPath;
	}

	/**
	 * @return the sld path to get
	 */
	public String getSldPath() {
		return sldPath;
	}

	/**
	 * @param sldPath to set
	 */
	public void setSldPath(String sldPath) {
		this.sldPath = sldPath;
	}

	/**
	 * @return the lib path to get
	 */
	public String getLibPath() {
		return libPath;
	}

	/**
	 * @param libPath to set
	 */
	public void setLibPath(String libPath) {
		this.libPath= libPath;
	}

	/**
	 * @return the icon for the image logo to get
	 */
	public ImageIcon getLogo() {
		return logo;
	}

	/**
	 * @param logo icon to set the logo
	 */
	public void setLogo(ImageIcon logo) {
		this.logo = logo;
	}
	
	/**
	 * @return the type font style to get
	 */
	public 	String getNameT() {
		return nameT;
	}
	
	/**
	 * @return the font style System to get
	 */
	public 	String getNameS() {
		return nameS;
	}
	
	/**
	 * @return the style Bold to get
	 */
	public  int getStyleB() {
		return styleB;
	}

	/**
	 * @return the style by default to get
	 */
	public  int getStyleP() {
		return styleP;
	}
	
	/**
	 * @return the size of letra to get
	 */
	public  int getSize() {
		return size;
	}

	/**
	 * @return the size of letra h titles to get
	 */
	public  int getSizeH() {
		return sizeH;
	}
		
	/**
	 * @param nameT the type font style NameT to set
	 */
	public void setNameT(String nameT) {
		this.nameT = nameT;
	}
	
	/**
	 * @param nameS the type font style NameS to set
	 */
	public void setNameS(String nameS) {
		this.nameS = nameS;
	}
	
	/**
	 * @param styleB the style Bold to set
	 */
	public  void setStyleB(int styleB) {
		this.styleB = styleB;
	}

	/**
	 * @param styleP the style by default styleP to set
	 */
	public  void setStyleP(int styleP) {
		this.styleP = styleP;
	}
	
	/**
	 * @param size the size of letra to set
	 */
	public  void setSize(int size) {
		this.size = size;
	}

	/**
	 * @param sizeH the size of letra h titles to set
	 */
	public  void setSizeH(int sizeH) {
		this.sizeH = sizeH;
	}
	
}
