package support.lang.check;

public final class Preconditions {

    private Preconditions() {
    }

    /**
     * Throws a NullPointerException naming the parameter when the value is null.
     */
    public static void checkParameterNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter " + name + " must not be null");
        }
    }
}
