package gov.pritarel.geodesia.magna.coordinates;

/**
 * Punto geodésico con nombre: un identificador, su conjunto de coordenadas,
 * la altura nivelada (ortométrica) y la ondulación geoidal con su modelo.
 * La altura nivelada y la ondulación quedan nulas cuando no se conocen.
 *
 */
public class CoordinatePoint implements Cloneable {

    private String id;
    private CoordinateSet coordinates;
    private Double levelingHeight;
    private Double ondulation;
    private String geoidalModel;
    private double yearHeight;
    private Velocities velocities;

    /**
     * El punto empieza con un conjunto de coordenadas vacío.
     */
    public CoordinatePoint() {
        coordinates = new CoordinateSet();
    }

    public CoordinatePoint(String id) {
        this();
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public CoordinateSet getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(CoordinateSet coordinates) {
        this.coordinates = coordinates;
    }

    /**
     * @return altura nivelada en metros, null si no se conoce
     */
    public Double getLevelingHeight() {
        return levelingHeight;
    }

    public void setLevelingHeight(Double levelingHeight) {
        this.levelingHeight = levelingHeight;
    }

    public void setLevelingHeight(double levelingHeight) {
        this.levelingHeight = levelingHeight;
    }

    /**
     * @return ondulación geoidal en metros, null si no se conoce
     */
    public Double getOndulation() {
        return ondulation;
    }

    public void setOndulation(Double ondulation) {
        this.ondulation = ondulation;
    }

    public String getGeoidalModel() {
        return geoidalModel;
    }

    public void setGeoidalModel(String geoidalModel) {
        this.geoidalModel = geoidalModel;
    }

    /**
     * @return año de la altura nivelada
     */
    public double getYearHeight() {
        return yearHeight;
    }

    public void setYearHeight(double yearHeight) {
        this.yearHeight = yearHeight;
    }

    public Velocities getVelocities() {
        return velocities;
    }

    public void setVelocities(Velocities velocities) {
        this.velocities = velocities;
    }

    /**
     * El nombre del punto.
     */
    @Override
    public String toString() {
        return id;
    }

    @Override
    public Object clone() {
        CoordinatePoint obj = null;
        try {
            obj = (CoordinatePoint) super.clone();
        } catch (CloneNotSupportedException ex) {
            System.out.println("no se puede duplicar");
        }
        // La copia recibe su propio conjunto de coordenadas.
        obj.coordinates = obj.coordinates.duplicate();
        return obj;
    }
}
