/*
 * Exposes java.lang.Math to scripts through instance methods and two instance constants, so a
 * script writes math.sqrt(x) or math.PI. Each method passes its arguments straight to Math, except
 * the two-argument log and round.
 */
package pl.dormezo.hyperon.runtime.rhino;

/**
 * Mathematical functions for Rhino scripts (their "math" variable).
 */
public class RhinoMath {

    public final double E = Math.E;

    public final double PI = Math.PI;

    public double sin(double a) {
        return Math.sin(a);
    }

    public double cos(double a) {
        return Math.cos(a);
    }

    public double tan(double a) {
        return Math.tan(a);
    }

    public double asin(double a) {
        return Math.asin(a);
    }

    public double acos(double a) {
        return Math.acos(a);
    }

    public double atan(double a) {
        return Math.atan(a);
    }

    public double toRadians(double degrees) {
        return Math.toRadians(degrees);
    }

    public double toDegrees(double radians) {
        return Math.toDegrees(radians);
    }

    public double exp(double a) {
        return Math.exp(a);
    }

    public double log(double a) {
        return Math.log(a);
    }

    public double log10(double a) {
        return Math.log10(a);
    }

    /**
     * The logarithm of b to the base a.
     */
    public double log(double a, double b) {
        // Change of base through natural logarithms: log(2, 8) is ln 8 / ln 2 = 3, up to
        // floating-point error; a base of 1 divides by ln 1 = 0 and gives an infinity or NaN.
        return Math.log(b) / Math.log(a);
    }

    public double sqrt(double a) {
        return Math.sqrt(a);
    }

    public double ceil(double a) {
        return Math.ceil(a);
    }

    public double floor(double a) {
        return Math.floor(a);
    }

    public double pow(double a, double b) {
        return Math.pow(a, b);
    }

    public long round(double a) {
        return Math.round(a);
    }

    /**
     * Rounded half up to the given number of decimal places.
     */
    public double round(double a, int scale) {
        // BigDecimal.valueOf goes through the double's shortest decimal text, so 2.675 rounds to
        // 2.68 rather than the 2.67 its binary value would give; HALF_UP rounds away from zero, so
        // -2.5 at scale 0 gives -3 where Math.round gives -2, and NaN or infinity throws
        // NumberFormatException.
        return java.math.BigDecimal.valueOf(a).setScale(scale, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    public double random() {
        return Math.random();
    }

    public double abs(double a) {
        return Math.abs(a);
    }

    public double max(double a, double b) {
        return Math.max(a, b);
    }

    public double min(double a, double b) {
        return Math.min(a, b);
    }
}
