/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtil
{
  public static void writeInputStreamToOutputStream(InputStream in, OutputStream out, int bufferSize)
      throws IOException
  {
    byte[] buffer = new byte[bufferSize];
    for (int n = in.read(buffer); n >= 0; n = in.read(buffer))
    {
      out.write(buffer, 0, n);
    }
  }
}
