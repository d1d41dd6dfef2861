package atg.wsrp.consumer.persistence;

import atg.wsrp.consumer.ConsumerException;

/**
 * Thrown if a data object has not been properly initialized, e.g. if a
 * required property has not been set.
 */
public class NotInitializedException
    extends ConsumerException
{
    public static String CLASS_VERSION =
        "$Id: //product/WSRP/version/10.0.3/consumer/lib/classes.jar/src/atg/wsrp/consumer/persistence/NotInitializedException.java#2 $" +
        "$Change: 651448 $";

    /**
     * Creates a NotInitializedException exception.
     */
    public NotInitializedException()
    {
    }

    /**
     * Creates a NotInitializedException exception.
     *
     * @param pStr the string
     */
    public NotInitializedException(String pStr)
    {
        // The class has no state beyond what ConsumerException holds. Catching ConsumerException
        // also catches this, so a more specific handler must come before a general one.
        super(pStr);
    }

    /**
     * Creates a NotInitializedException exception.
     *
     * @param pSourceException the source exception
     */
    public NotInitializedException(Throwable pSourceException)
    {
        super(pSourceException);
    }

    /**
     * Creates a NotInitializedException exception.
     *
     * @param pStr the string
     * @param pSourceException the source exception
     */
    public NotInitializedException(String pStr,
                                   Throwable pSourceException)
    {
        // The message and source exception are passed on unchanged. This keeps the underlying
        // failure visible when a data object turns out to be uninitialized.
        super(pStr, pSourceException);
    }

}
