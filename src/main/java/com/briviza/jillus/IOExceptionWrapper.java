/*
 * Turns any exception into an IOException. When Throwable.initCause was found reflectively at
 * class load, the original is attached as cause; otherwise its class name is folded into the
 * message. A private check also tells whether an image uses a single-pixel packed sample model
 * with every band at most 8 bits.
 */
package com.briviza.jillus;

import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.SinglePixelPackedSampleModel;
import java.io.IOException;
import java.lang.reflect.Method;

public final class IOExceptionWrapper
{

  private static boolean hasSmallSamples(RenderedImage image)
  {
label0:
    {
      SampleModel model = image.getSampleModel();
      // Any other sample model gives false, while a packed model with zero bands gives true.
      if (!(model instanceof SinglePixelPackedSampleModel))
        break label0;
      for (int i = 0; i < model.getNumBands(); i++)
        if (model.getSampleSize(i) > 8)
          return false;

      return true;
    }
    return false;
  }

  public static final IOException wrap(Exception e)
  {
    IOException ioe;
    if (e != null)
    {
      if (e instanceof IOException)
      {
        ioe = (IOException)e;
      } else
      {
        if (initCause != null)
        {
          ioe = new IOException(e.getMessage());
          try
          {
            // A failure inside invoke is ignored, leaving the IOException with only the message.
            initCause.invoke(ioe, new Object[] {
              e
            });
          }
          catch (Exception exception) { }
        } else
        {
          // For example, an IllegalStateException with message "bad" becomes
          // "java.lang.IllegalStateException: bad".
          ioe = new IOException((new StringBuffer()).append(e.getClass().getName()).append(": ").append(e.getMessage()).toString());
        }
      }
    } else
    {
      // A null input yields an IOException with no message.
      ioe = new IOException();
    }
    return ioe;
  }

  public static Method initCause;
  public static Class throwableClass;

  // Looks up Throwable.initCause reflectively; stays null where it is unavailable
  static
  {
    try
    {
      Class ioExceptionClass = Class.forName("java.io.IOException");
      Class parameterTypes[] = new Class[1];
      if (throwableClass == null)
      {
        try
        {
          throwableClass = Class.forName("java.lang.Throwable");
        }
        catch (ClassNotFoundException notFound)
        {
          throw new NoClassDefFoundError(notFound.getMessage());
        }
        parameterTypes[0] = throwableClass;
      } else
      {
        parameterTypes[0] = throwableClass;
      }
      // Any lookup failure leaves initCause null, which sends wrap down the message-only branch.
      initCause = ioExceptionClass.getMethod("initCause", parameterTypes);
    }
    catch (Exception ex)
    {
      initCause = null;
    }
  }
}
