package atg.wsrp.consumer.persistence;

import atg.wsrp.consumer.ConsumerException;

/**
 * Thrown if a child object of an object that knows to which parent object,
 * the child object belongs, has been assigned to another parent object.
 */
public class IllegalChildObjectException
    extends ConsumerException
{
    public static String CLASS_VERSION =
        "$Id: //product/WSRP/version/10.0.3/consumer/lib/classes.jar/src/atg/wsrp/consumer/persistence/IllegalChildObjectException.java#2 $" +
        "$Change: 651448 $";

    /**
     * Creates an IllegalChildObjectException exception.
     */
    public IllegalChildObjectException()
    {
    }

    /**
     * Creates an IllegalChildObjectException exception.
     *
     * @param pStr the string
     */
    public IllegalChildObjectException(String pStr)
    {
        // This class adds no state of its own. The message and cause go to ConsumerException
        // unchanged, so callers can tell this exception apart from other ConsumerExceptions only
        // by its type.
        super(pStr);
    }

    /**
     * Creates an IllegalChildObjectException exception.
     *
     * @param pSourceException the source exception
     */
    public IllegalChildObjectException(Throwable pSourceException)
    {
        super(pSourceException);
    }

    /**
     * Creates an IllegalChildObjectException exception.
     *
     * @param pStr the string
     * @param pSourceException the source exception
     */
    public IllegalChildObjectException(String pStr,
                                       Throwable pSourceException)
    {
        // Both the message and the source exception are passed to ConsumerException, so the cause
        // stays attached for logging and for unwrapping further up the call chain.
        super(pStr, pSourceException);
    }

}
