package atg.wsrp.consumer.persistence;

import atg.wsrp.consumer.ConsumerException;

/**
 * Thrown if a property has an illegal value, e.g. if a required
 * property has not been set, or if a property has been assigned a value
 * that is not allowed.
 */
public class InvalidPropertyValueException
    extends ConsumerException
{
    public static String CLASS_VERSION =
        "$Id: //product/WSRP/version/10.0.3/consumer/lib/classes.jar/src/atg/wsrp/consumer/persistence/InvalidPropertyValueException.java#2 $" +
        "$Change: 651448 $";

    /**
     * Creates an InvalidPropertyValueException exception.
     */
    public InvalidPropertyValueException()
    {
    }

    /**
     * Creates an InvalidPropertyValueException exception.
     *
     * @param pStr the string
     */
    public InvalidPropertyValueException(String pStr)
    {
        // The class carries no extra fields. Code that catches ConsumerException receives this as
        // well, unless it catches InvalidPropertyValueException first.
        super(pStr);
    }

    /**
     * Creates an InvalidPropertyValueException exception.
     *
     * @param pSourceException the source exception
     */
    public InvalidPropertyValueException(Throwable pSourceException)
    {
        super(pSourceException);
    }

    /**
     * Creates an InvalidPropertyValueException exception.
     *
     * @param pStr the string
     * @param pSourceException the source exception
     */
    public InvalidPropertyValueException(String pStr,
                                         Throwable pSourceException)
    {
        // The message and cause are forwarded unchanged. Use this form when the invalid value was
        // detected because of another exception, so that the original exception stays attached.
        super(pStr, pSourceException);
    }

}
