package gov.pritarel.geodesia.magna.angles;

import gov.pritarel.geodesia.magna.exceptions.MagnalibException;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Clase diseñada para manejar angulos en el aplicativo Mallalib.
 *
 *
 */
public class Angle implements Cloneable,Serializable {

    /**
     * Grados sexagesimales.
     *
     * @pdOid d0ae8e27-d268-4eae-8c1e-3b88c7ba20c4
     */
    private int degree;
    /**
     * Minutos sexagesimales.
     *
     * @pdOid d88711cb-07d6-4045-b033-9c01efa96fef
     */
    private int minute;
    /**
     * Segundos sexagesimales.
     *
     * @pdOid 9b181f59-b7a1-4f87-909b-4dd604be3bb1
     */
    private double second;
    /**
     * Valor decimal del ángulo.
     *
     * @pdOid 7ee285b0-f4fb-4594-8ad2-2eb1edca90fd
     */
    private double decimal;
    /**
     * Valor del ángulo en radianes.
     *
     * @pdOid 475e5f71-fb13-4ca4-aad3-2fcd7b653c08
     */
    private double radian;

    /**
     * Constructor por defecto.
     *
     * @pdOid 7739ce0a-6ff7-4c6e-a045-4bc80f970307
     */
    public Angle() {
    }

    /**
     * Constructor.
     *
     * @param d Grados sexagesimales.
     * @param m Minutos sexagesimales.
     * @param s Segundos sexagesimales.
     *
     * @pdOid 1dd6f7cb-829a-4797-8432-d8df2452f33b
     */
    public Angle(int d, int m, double s) {
        // The degree, minute and second fields are the source here. Decimal must be derived before
        // radian, because toRadian reads decimal.
        degree = d;
        minute = m;
        second = s;
        toDecimal();
        toRadian();
    }

    /**
     * Constructor a partir de un String que contiene un ángulo en valor sexagesimal (1°2'3.456").
     *
     * @param angle String que contiene localización.
     *
     * @pdOid 8cbe21f5-00cd-4517-99e7-fd95cc4035b1
     */
    public Angle(String angle) {

        // find() accepts the pattern anywhere in the string, and only one digit has to stand right
        // before the degree sign. toSexagesimal still parses from the first character.
        Pattern p = Pattern.compile("-?\\d°\\d*'\\d*(\\.\\d*)?\"");
        Matcher matcher = p.matcher(angle);
        if (matcher.find()) {
            this.toSexagesimal(angle);
            this.toDecimal();
            this.toRadian();
        } else {
            // The constructor declares no throws clause, so this exception is unchecked and
            // reaches callers without a try block.
            throw new MagnalibException("FORMATO ERRONEO DE ANGULO");
        }
    }

    /**
     * constructor a partir de un valor decimal
     *
     * @param angle. Valor decimal del ángulo.
     *
     * @pdOid 8ae0d98f-7e37-4b2a-aa63-5e4b1cf75ed2
     */
    public Angle(double angle) {
        // Decimal is the source here. The DMS fields are rebuilt from it and hold magnitudes only.
        decimal = angle;
        toDMS();
        toRadian();
    }

    /**
     * Devuelve el valor decimal del ángulo.
     *
     * @return Valor decimal del ángulo.
     *
     * @pdOid da5b2e0a-d15d-4e51-9be0-4930d5fd0faf
     */
    public double getDecimal() {
        return decimal;
    }

    /**
     * Devuelve el valor sexagesimal en grados.
     *
     * @return Valor sexagesimal en grados.
     *
     * @pdOid d1a3b543-a98b-4feb-a59c-c0e939a1b660
     */
    public int getDegree() {
        return degree;
    }

    /**
     * Devuelve el valor sexagesimal en minutos.
     *
     * @return Valor sexagesimal en minutos.
     *
     * @pdOid 4ec648a3-0129-4a40-a1be-4796a01c8e29
     */
    public int getMinute() {
        return minute;
    }

    /**
     * Devuelve el valor del ángulo en radianes.
     *
     * @return Valor del ángulo en radianes.
     *
     * @pdOid 38c15e41-a7ea-4ffb-9d6f-86760a9663ed
     */
    public double getRadian() {
        return radian;
    }

    /**
     * Devuelve el valor sexagesimal en segundos.
     *
     * @return Valor sexagesimal en segundos.
     *
     * @pdOid 65604070-cf26-4231-a321-941cc6100a21
     */
    public double getSecond() {
        return second;
    }

    /**
     * Establece el valor decimal del ángulo.
     *
     * @param decimal Nuevo valor decimal del ángulo.
     *
     * @pdOid 9b81ca85-9fbc-4bc3-9530-ea03fd11e999
     */
    public void setDecimal(double decimal) {
        // Each setter rewrites the other representations, so decimal, DMS and radian stay
        // consistent after any single change.
        this.decimal = decimal;
        toDMS();
        toRadian();
    }

    /**
     * Establece el valor sexagesimal en grados.
     *
     * @param degree Nuevo valor sexagesimal en grados.
     *
     * @pdOid 0a9b503d-77a9-44a2-8883-c70a58f25aaf
     */
    public void setDegree(int degree) {
        boolean negative = decimal < 0 && this.degree >= 0;
        this.degree = degree;
        toDecimal(negative);
        toRadian();
    }

    /**
     * Establece el valor sexagesimal en minutos.
     *
     * @param minute Nuevo valor sexagesimal en minutos.
     *
     * @pdOid ea44ed97-137a-426f-880d-8f4564057ae7
     */
    public void setMinute(int minute) {
        boolean negative = decimal < 0 && degree >= 0;
        this.minute = minute;
        toDecimal(negative);
        toRadian();
    }

    /**
     * Establece el valor del ángulo en radianes.
     *
     * @param radian Nuevo valor del ángulo en radianes.
     *
     * @pdOid 8db7556e-ef75-4251-9eb7-52f119fbd5dd
     */
    public void setRadian(double radian) {
        this.radian = radian;
        // 180/π converts radians to degrees, for example π/2 rad becomes 90.0.
        decimal = this.radian * 57.29577951308232;
        toDMS();
    }

    /**
     * Establece el valor sexagesimal en segundos.
     *
     * @param second Nuevo valor sexagesimal en segundos.
     *
     * @pdOid 8f33d212-eec7-41ac-9ade-d91f929c0394
     */
    public void setSecond(double second) {
        boolean negative = decimal < 0 && degree >= 0;
        this.second = second;
        toDecimal(negative);
        toRadian();
    }

    /**
     * toDecimal for the setters: an angle that was negative while its degree was not keeps its
     * sign, since only degree carries it.
     */
    private void toDecimal(boolean negative) {
        toDecimal();
        if (negative && decimal > 0) {
            decimal = -decimal;
        }
    }

    /**
     * Método para transformar valor sexagesimal a decimal.
     *
     * @pdOid 0700c3c8-7f60-4d0d-b33b-ec34b8871e2a
     */
    private void toDecimal() {
        // Only degree carries the sign, and minutes and seconds are added as magnitudes. For
        // example -10°30'0" gives -(10 + 0.5) = -10.5. With degree 0 the result is never negative.
        decimal = 0;

        decimal += Math.abs(degree);
        double min = minute;
        min /= 60;
        decimal += min;
        double seg = second;
        // Multiplying by 1/3600 turns seconds into degrees, so 36" gives 0.01.
        seg *= 0.0002777777777777778;
        decimal += seg;
        if (degree < 0) {
            decimal *= -1;
        }

    }

    /**
     * Método para transformar valor decimal a radianes.
     *
     * @pdOid a4f9e418-b3a1-4f5c-981f-6eafef25179d
     */
    private void toRadian() {
        // π/180 converts degrees to radians.
        radian = decimal * 0.017453292519943295;
    }

    /**
     * Método para transformar valor decimal a DMS.
     *
     * @pdOid a14f5695-5e1b-4965-8b2c-b62f81443d66
     */
    private void toDMS() {
        // The DMS fields get the magnitude of decimal, so -10.5 stores 10°30'0" and the sign
        // remains only in decimal and radian.
        degree = (int) Math.abs(decimal);
        double deg = degree;
        double minDecimal = (Math.abs(decimal) - deg) * 60;
        minute = (int) minDecimal;
        double min = minute;
        minDecimal = minDecimal - min;
        second = minDecimal * 60;

        // If the seconds would print as "60" with 5 fraction digits, for example 59.999999, they
        // become 0 and one minute is added. The carry goes no further than minutes. The text "60"
        // has no separators, so the comparison does not depend on the locale.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(5);
        String sec = nf.format(second);
        if (sec.equals("60")) {
            second = 0;
            minute = (int) (minute + 1);

        }
    }

    /**
     * Método para obtener grados, minutos y segundos a partir de la representación sexagesimal.
     *
     * @param angle. Representación sexagesimal del ángulo.
     *
     * @pdOid fe620440-6a2d-4157-b22b-65842a1d1375
     */
    private void toSexagesimal(String angle) {

        // Because \d* can match empty, the first find() always starts at index 0. Each substring
        // skips the token plus one separator character.
        Pattern p = Pattern.compile("-?\\d*");
        Matcher matcher = p.matcher(angle);
        if (matcher.find()) {
            String tmp = matcher.group(0);

            angle = angle.substring(tmp.length() + 1);

            degree = Integer.parseInt(tmp);

        }
        matcher = p.matcher(angle);
        if (matcher.find()) {
            String tmp = matcher.group(0);
            angle = angle.substring(tmp.length() + 1);
            minute = Integer.parseInt(tmp);

        }
        p = Pattern.compile("\\d*(\\.\\d*)?");
        matcher = p.matcher(angle);
        if (matcher.find()) {
            String tmp = matcher.group(0);
            angle = angle.substring(tmp.length() + 1);
            second = Double.parseDouble(tmp);

        }

    }

    /**
     * Método para realizar la suma de un ángulo con el ángulo actual.
     *
     * @param angle. Ángulo a sumar.
     * @return Nuevo ángulo con el resultado.
     *
     * @pdOid 3063564c-23e4-459b-8522-620a6af69e02
     */
    public Angle add(Angle angle) {
        // add, subtract, multiply and divide all work on decimal degrees and never wrap into
        // 0..360. For example 350° + 20° gives 370°. Dividing by a zero angle yields an infinite
        // or NaN decimal.
        Angle add = new Angle(decimal + angle.getDecimal());
        return add;
    }

    /**
     * Método para restar un ángulo del ángulo actual.
     *
     * @param angle. Ángulo a restar.
     * @return Nuevo ángulo con el resultado.
     *
     * @pdOid 5b9302c4-0edb-44ff-bcde-c9e52bb6bf96
     */
    public Angle subtract(Angle angle) {
        Angle subtract = new Angle(decimal - angle.getDecimal());
        return subtract;
    }

    /**
     * Método para multiplicar el ángulo actual por otro ángulo.
     *
     * @param angle. Ángulo multiplicador.
     * @return Nuevo ángulo con el resultado.
     *
     * @pdOid e70133fb-07fa-4099-ad51-f8b81d27a830
     */
    public Angle multiply(Angle angle) {
        Angle multiply = new Angle(decimal * angle.getDecimal());
        return multiply;
    }

    /**
     * Método para dividir el ángulo actual entre otro ángulo.
     *
     * @param angle. Ángulo divisor.
     * @return Nuevo ángulo con el resultado.
     *
     * @pdOid 1ab73e6a-e413-42d5-8cb4-396902137125
     */
    public Angle divide(Angle angle) {
        Angle divide = new Angle(decimal / angle.getDecimal());
        return divide;
    }

    /**
     * @see Object
     */
    @Override
    public String toString() {
        // The sign is not printed for angles built from a negative decimal, because toDMS stores
        // magnitudes. The separator in the seconds follows the default locale.
        String me = "";
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(5);
        String sec = nf.format(second);
        me = degree + "°" + minute + "'" + sec + "\"";

        return me;
    }

    /**
     * @see Object
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Angle other = (Angle) obj;

        // Only decimal is compared, bit for bit. So 0.0 and -0.0 are unequal, and NaN equals NaN.
        // This matches hashCode.
        if (Double.doubleToLongBits(this.decimal) != Double.doubleToLongBits(other.decimal)) {
            return false;
        }
        return true;
    }

    /**
     * @see Object
     */
    @Override
    public Object clone() {
        Object obj = null;
        try {
            // Angle implements Cloneable, so super.clone() copies all primitive fields.
            obj = super.clone();
        } catch (CloneNotSupportedException ex) {
           System.out.println("no se puede duplicar");
        }
        return obj;
    }

      /**
     *@see Object
     */
    @Override
    public int hashCode() {
        int hash = 3;
        hash = 17 * hash + (int) (Double.doubleToLongBits(this.decimal) ^ (Double.doubleToLongBits(this.decimal) >>> 32));
        return hash;
    }

     /**
     * Método para revisar si un ángulo es mayor, menor o igual al ángulo original.
     *
     * @param angle. Ángulo a comparar.
     * @return Cero (0) si son iguales, menos uno (-1) si el actual es menor y uno (1) si es mayor.
     *
     * @pdOid 1ab73e6a-e413-42d5-8cb4-396902137125
     */
    public int compareTo(Angle angle) {
        // NaN is never less than or equal to anything, so it compares as 1.
        if (decimal < angle.getDecimal()) {
            return -1;
        } else if (decimal == angle.getDecimal()) {
            return 0;
        } else {
            return 1;
        }
    }

}
