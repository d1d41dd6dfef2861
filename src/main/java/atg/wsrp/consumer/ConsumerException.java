package atg.wsrp.consumer;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * This class represents a Exception that is generated in the Consumer Module
 * It is a subclass of Exception.
 */

public class ConsumerException extends Exception 
{
  //-------------------------------------
  // STATIC FIELDS
  //-------------------------------------
  
  public static String 
    CLASS_VERSION = "$Id: //product/WSRP/version/10.0.3/consumer/lib/classes.jar/src/atg/wsrp/consumer/ConsumerException.java#2 $$Change: 651448 $";   

  //-------------------------------------
  // CONSTRUCTOR(S)
  //-------------------------------------
  
  /**
   * Construct an empty ConsumerException.
   */
  public ConsumerException() {
    super();
  }


  /**
   * Construct an ConsumerException from a string.
   */
  public ConsumerException(String pMsg) {
    super(pMsg);
  }

  
  /**
   * Construct an ConsumerException from another Throwable.
   */
  public ConsumerException(Throwable pSource) {
    super(pSource);
  }

  
  /**
   * Construct an ConsumerException from a string and another Throwable.
   */
  public ConsumerException(String pMsg, Throwable pSource) {
    super(pMsg, pSource);
  }

  //-------------------------------------
  // MEMBER METHOD(S)
  //-------------------------------------

  /**
   * Prints this <code>ConsumerException</code> and its stack trace (including
   * the stack trace of the root exception, if any) to the
   * standard error stream.
   */
  public void printStackTrace() {
    // Routes through the PrintStream overload so that the cause is printed there as well.
    printStackTrace(System.err);
  }

  /**
   * Prints this <code>ConsumerException</code> and its stack trace (including
   * the stack trace of the root exception, if any) to the specified
   * print stream.
   *
   * @param pStream The <code>PrintStream</code> to use for output
   */
  public void printStackTrace(PrintStream pStream) {
    // Throwable prints this exception's own trace and then, once, the trace of the cause, if any.
    super.printStackTrace(pStream);
  }

  
  /**
   * Prints this <code>ConsumerException</code> and its stack trace (including
   * the stack trace of the root exception, if any) to the specified
   * print writer.
   *
   * @param pWriter The <code>PrintWriter</code> to use for output
   */
  public void printStackTrace(PrintWriter pWriter) {
    // Same behavior as the PrintStream overload, for writers.
    super.printStackTrace(pWriter);
  }

  /**
   * Returns the string representation of this exception. This method
   * returns the <code>String</code> representation of the exception,
   * prepended with the <code>class</code> name to produce a readable
   * message. If present, it also adds the root cause exception's message.
   *
   * @return the string representation of this exception.
   */
  public String toString(){
    // Example: new ConsumerException("no producer", new IOException("timeout")) gives
    // "atg.wsrp.consumer.ConsumerException: no producer: SOURCE: java.io.IOException: timeout".
    Throwable rootCause = getCause();
    if (rootCause != null) {
      StringBuffer sb = new StringBuffer();
      sb.append(super.toString());
      sb.append(": SOURCE: ");
      sb.append(rootCause.toString());
      
      return sb.toString();
    }
    // With no cause, this is the standard Throwable form: the class name, then ": message" if a
    // message is set.
    return super.toString();
  }
}
