/*
 * Carries a point's velocities as independent mutable values: the horizontal south-north and
 * west-east components in metres per year, and the same motion as geocentric X, Y, Z change per
 * year. Nothing links the two groups, so callers must set each of them. EpochCalculateTest checks
 * that the length of the geocentric vector matches the horizontal speed.
 */
package gov.pritarel.geodesia.magna.coordinates;

/**
 * Velocidades de un punto: lineales sur-norte y oeste-este (m/año) y las
 * mismas como desplazamiento geocéntrico X, Y, Z por año.
 *
 */
public class Velocities {
    private double velocitySN;
    private double velocityWE;
    private double velocityX;
    private double velocityY;
    private double velocityZ;

    /**
     * All five components stay at 0.0 until their setters are called.
     */
    public Velocities() {
    }

    public double getVelocitySN() {
        return velocitySN;
    }

    public void setVelocitySN(double velocitySN) {
        this.velocitySN = velocitySN;
    }

    public double getVelocityWE() {
        return velocityWE;
    }

    public void setVelocityWE(double velocityWE) {
        this.velocityWE = velocityWE;
    }

    public double getVelocityX() {
        return velocityX;
    }

    public void setVelocityX(double velocityX) {
        this.velocityX = velocityX;
    }

    public double getVelocityY() {
        return velocityY;
    }

    public void setVelocityY(double velocityY) {
        this.velocityY = velocityY;
    }

    public double getVelocityZ() {
        return velocityZ;
    }

    public void setVelocityZ(double velocityZ) {
        this.velocityZ = velocityZ;
    }

    public String toString() {
        return "{SN=" + velocitySN + ", WE=" + velocityWE + ", X=" + velocityX
            + ", Y=" + velocityY + ", Z=" + velocityZ + '}';
    }

}
